/*
 * Customizes the IM kit's conversation list. It hides the title bar and the no-network warning,
 * turns off pull-to-refresh and search, and paints pinned rows white. P2P and custom conversations
 * share one custom view type. getCustomItemView then draws rows whose body is P2P through a
 * recycled ViewHolder, preferring the contact profile from the shared LoginHelper IM kit. It
 * returns a 1x1 invisible view for any other body. Row times are formatted against the kit's
 * server clock.
 */
package com.zenlanor.qselect.im.custom;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.zenlanor.qselect.base.utils.DateUtils;
import com.zenlanor.qselect.im.LoginHelper;
import com.zenlanor.qselect.im.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 自定义会话列表UI：隐藏标题栏，单聊会话使用自定义的item布局
 */
public class ConversationListUICustomSample extends IMConversationListUI {
	private static final String TAG = "ALIIM";
	/**
	 * Has one entry, so the list is told there is exactly one custom view type, and its value 0 is
	 * what P2P and custom conversations map to.
	 */
	private final int[] viewTypeArray = {0};		//自定义itemview的类型列表，提供给listview

	public ConversationListUICustomSample(Pointcut pointcut) {
		super(pointcut);
	}
	//隐藏标题View
	@Override
	public boolean needHideTitleView(Fragment fragment){
		return true;
	}
	//隐藏无网络提示
	@Override
	public boolean needHideNullNetWarn(Fragment fragment){
		return true;
	}
	//关闭会话列表下拉刷新
	@Override
	public boolean getPullToRefreshEnabled() {
		return false;
	}
	//定义会话列表的置顶会话背景颜色，传递的是颜色值
	@Override
	public String getCustomTopConversationColor(){
		return "#ffffff";
	}
	//不支持会话列表搜索功能
	@Override
	public boolean enableSearchConversations(Fragment fragment){
		return false;
	}
	//告诉系统有几种自定义VIEW
	@Override
	public int getCustomItemViewTypeCount(){
		// Returns 1; this count must cover every value getCustomItemViewType can hand back from
		// viewTypeArray.
		return viewTypeArray.length;
	}
	// 取对应conversation的type
	@Override
	public int getCustomItemViewType(YWConversation conversation) {
		/** 自定义会话和单聊会话使用自定义的viewType */
		if(conversation.getConversationType() == YWConversationType.Custom
				|| conversation.getConversationType() == YWConversationType.P2P) {
			// getCustomItemView lays out only YWP2PConversationBody bodies, so any conversation of
			// this type with another body becomes the invisible placeholder.
			return viewTypeArray[0];
		} else {
			return super.getCustomItemViewType(conversation);
		}
	}


	@Override
	public View getCustomItemView(Fragment fragment, YWConversation conversation, View convertView, int viewType, final YWContactHeadLoadHelper headLoadHelper,
								  ViewGroup parent) {
		Context context = fragment.getContext();
		if(((conversation.getConversationBody()) instanceof YWP2PConversationBody)) {

			LayoutInflater inflater =  LayoutInflater.from(context);
			ViewHolder viewHolder;
			// A recycled view is reused only when it carries a ViewHolder tag; an untagged view,
			// such as the placeholder below, causes a fresh inflation.
			if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.conversation_item,
						parent, false);
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				viewHolder.content = (TextView) convertView.findViewById(R.id.content);
				viewHolder.photo = (SimpleDraweeView) convertView.findViewById(R.id.avatar);
				viewHolder.unRead = (TextView) convertView.findViewById(R.id.unread);
				viewHolder.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The cast is guarded by the instanceof check above.
			YWP2PConversationBody conversationBody = (YWP2PConversationBody)conversation.getConversationBody();
			String userId = conversationBody.getContact().getUserId();
			String appKey = conversationBody.getContact().getAppKey();
			//获取具体的contact实现
			IYWContact contact = LoginHelper.getInstance().getIMKit().getContactService().getContactProfileInfo(userId, appKey);
			//未缓存的联系人用会话自带的contact
			if (contact == null) {
				contact = conversationBody.getContact();
			}
			String content = conversation.getLatestContent();
			int unRead = conversation.getUnreadCount();
			String name = contact.getShowName();
			String photo = contact.getAvatarPath();
			//按服务器时间格式化最近消息时间
			String date = DateUtils.formatDateTime(conversation.getLatestTimeInMillisecond(), LoginHelper.getInstance().getIMKit().getIMCore().getServerTime());
			// Every field is written on each call, with both branches of the avatar and badge
			// setting a value, because a recycled row still shows the previous conversation's
			// data.
			viewHolder.name.setText(name);
			viewHolder.content.setText(content);
			if (!TextUtils.isEmpty(photo)){
				viewHolder.photo.setImageURI(Uri.parse(photo));
			}else {
				viewHolder.photo.setImageURI(Uri.parse("res:///" + R.drawable.icon_placeholder_head));
			}
			viewHolder.time.setText(date);
			// For example, 5 unread shows "5", 150 shows "99+", and 0 hides the badge; INVISIBLE
			// keeps its space so the row layout does not shift.
			if (unRead > 0) {
				viewHolder.unRead.setVisibility(View.VISIBLE);
				if (unRead > 99) {
					viewHolder.unRead.setText("99+");
				} else {
					viewHolder.unRead.setText(String.valueOf(unRead));
				}
			} else {
				viewHolder.unRead.setVisibility(View.INVISIBLE);
			}
		} else {
			// 非单聊会话返回一个不可见的占位View
			convertView = new View(fragment.getContext());
			// A 1x1 size keeps the placeholder almost without height. It gets no tag, so a later
			// P2P row handed this view as convertView inflates the real layout.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(1, 1);
			convertView.setLayoutParams(params);
			convertView.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated, not on every
	 * rebind.
	 */
	static class ViewHolder {
		TextView content;
		TextView unRead;
		TextView name;
		TextView time;
		SimpleDraweeView photo;
	}
}

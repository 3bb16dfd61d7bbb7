/*
 * Shows a list of users in a RecyclerView and turns taps on rows into chat, profile, follow and
 * unfollow actions. onBindViewHolder fills each row from mFriends and attaches shared listeners,
 * which read the row's User back from the view's tag. Which controls get wired depends on the
 * space mode and list type given to the constructor. Follow actions are handed to the owning
 * FriendListFragment, and notifyItemChanged(User) later applies the resulting relation change to
 * mFriends and tells the RecyclerView which rows moved or changed.
 */
package com.zenlanor.qselect.space.friendlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.im.LoginHelper;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.space.SpaceActivity;
import com.zenlanor.qselect.space.SpaceFragment;
import com.zenlanor.qselect.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.FriendViewHolder> {

    Context mContext;
    LayoutInflater mInflater;
    FriendPresenter mFriendPresenter;
    RecyclerView mParent;
    Fragment mFragment;
    User mUser;
    int mSpaceType;
    int mFriendType;

    /**
     * Null until setData or addData runs, and getItemCount treats null as an empty list. The list
     * object passed to setData is kept by reference, so later addAll, add and remove calls change
     * that same list.
     */
    List<User> mFriends;

    @Override
    public int getItemCount() {
        return mFriends == null ? 0 : mFriends.size();
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_friend, parent, false);
        return new FriendViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FriendViewHolder holder, int position) {
        // RecyclerView only binds positions below getItemCount, so position always indexes into
        // mFriends here.
        User user = mFriends.get(position);
        FrescoUtils.fillPicToView(holder.iv_photo, user.headimgurl);
        holder.tv_name.setText(user.nickname);
        // Holders are recycled, so the follow button is hidden on every bind and only the fans
        // branch shows it again. INVISIBLE keeps its space in the row layout.
        holder.iv_follow.setVisibility(View.INVISIBLE);
        // The photo is wired in every mode, including visitor mode. The tag is how mListener
        // recovers the User.
        holder.iv_photo.setTag(user);
        holder.iv_photo.setOnClickListener(mListener);
        // In visitor mode only the photo tap is attached; no follow button, long press or row tap.
        if (mSpaceType != SpaceFragment.MODEL_FRIEND) {
            // 非游客

            if (mFriendType == FriendListFragment.TYPE_FRIEND_FANS) {
                // 粉丝列表, 显示关注按钮
                holder.iv_follow.setVisibility(View.VISIBLE);
                // The icon follows the row's current isMyFriend flag, so a rebind after
                // notifyItemChanged switches it.
                if (user.isMyFriend()) {
                    holder.iv_follow.setImageResource(R.drawable.but_list_concern);
                } else {
                    holder.iv_follow.setImageResource(R.drawable.but_list_follow);
                }
                holder.iv_follow.setTag(user);
                holder.iv_follow.setOnClickListener(mListener);
            } else {
                // 关注列表
                holder.itemView.setTag(user); // 长按事件
                holder.itemView.setOnLongClickListener(mLongClickListener);

                // One tag serves both listeners. A row tap opens chat only if the inflated item
                // root has the id v_root, because mListener's switch checks that id.
                holder.itemView.setTag(user); // 点击事件
                holder.itemView.setOnClickListener(mListener);
            }
        }
    }

    // 长按删除关注事件
    View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            User friend = (User) v.getTag();
            // Only a FriendListFragment host can confirm a removal; under any other fragment the
            // long press does nothing.
            if (mFragment instanceof FriendListFragment) {
                ((FriendListFragment) mFragment).removeFriend(friend);
            }
            // Returning true consumes the long press, so the row's click listener does not also
            // fire.
            return true;
        }
    };

    // 其他事件
    View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each view wired to this listener gets a User tag in onBindViewHolder, so the cast
            // holds.
            User friend = (User) v.getTag();
            switch (v.getId()) {
                case R.id.v_root: // 与该用户聊天, 去聊天Activity
                    String target = friend.uid;
                    String appkey = LoginHelper.APP_KEY;
                    // The IM kit from the LoginHelper singleton builds the chat intent from the
                    // friend's uid and the app key.
                    Intent intent = LoginHelper.getInstance().getIMKit().getChattingActivityIntent(target, appkey);
                    mContext.startActivity(intent);
                    break;

                case R.id.iv_photo: // 去空间
                    // mUser is the user whose space the list belongs to, so tapping that user's
                    // own photo, for example in someone else's fans list, does nothing.
                    if (!friend.uid.equals(mUser.uid)) {
                        // The cast requires the constructor's context to be an Activity.
                        SpaceActivity.openSpacePage((Activity) mContext, friend);
                    }
                    break;

                case R.id.iv_follow: // 关注按钮
                    if (mFragment instanceof FriendListFragment) {
                        // The stored flag picks the action. A followed user goes to removeFriend,
                        // which asks for confirmation first; an unfollowed user goes to addFriend,
                        // which sends the request at once.
                        if (friend.isMyFriend()) {
                            // 如果当前已关注, 则删除关注用户
                            ((FriendListFragment) mFragment).removeFriend(friend);
                        } else {
                            // 如果当前未关注, 则添加关注用户
                            ((FriendListFragment) mFragment).addFriend(friend);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The list type comes before the space mode in the parameter list. The inflater is built from
     * the given context, so that context's theme applies to the inflated rows.
     */
    public FriendAdapter(RecyclerView parent, Context context, FriendPresenter presenter, Fragment fragment,
                         User user, int frinedType, int spaceType) {
        mContext = context;
        mParent = parent;
        mInflater = LayoutInflater.from(mContext);
        mFriendPresenter = presenter;
        mFragment = fragment;
        mUser = user;
        mSpaceType = spaceType;
        mFriendType = frinedType;
    }

    /**
     * Replaces the whole list and redraws every row; null leaves the list showing as empty.
     */
    public void setData(List<User> data) {
        mFriends = data;
        notifyDataSetChanged();
    }

    /**
     * With no list yet, the given list is adopted as-is; otherwise its items are appended in
     * place.
     */
    public void addData(List<User> data) {
        if (mFriends == null) {
            mFriends = data;
        } else {
            mFriends.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Overload taking a User, separate from RecyclerView's int version called inside. It applies
     * the friend's isMyFriend flag to the list. indexOf relies on User.equals, so matching depends
     * on how User defines equality.
     */
    public void notifyItemChanged(User friend) {
        LogUtils.d("notifyItemChanged");
        if (mFriends == null) {
            mFriends = new ArrayList<>();
        }
        int pos;
        // Fans list: the flag is copied onto the stored row, which is then redrawn. Example: fan A
        // sits at position 3 and an event arrives with A followed, so row 3's flag is set and its
        // icon switches to followed.
        if (mFriendType == FriendListFragment.TYPE_FRIEND_FANS) {
            LogUtils.d("notifyItemChanged 1");
            pos = mFriends.indexOf(friend);
            LogUtils.d("notifyItemChanged 1 --- pos:" + pos);
            if (pos != -1) { // 修改粉丝的关注状态
                if (friend.isMyFriend()) {
                    mFriends.get(pos).setIsMyFriend();
                } else {
                    mFriends.get(pos).setIsNoMyFriend();
                }
                notifyItemChanged(pos);
            }
        } else {
            LogUtils.d("notifyItemChanged 2");
            // Follow list: an unfollowed user is removed, and a followed user goes to the top.
            // Example: [B, C] with A followed becomes [A, B, C], with an insert at 0.
            if (!friend.isMyFriend()) {
                // 删除关注用户
                int index = mFriends.indexOf(friend);
                LogUtils.d("notifyItemChanged 2 --- pos:" + index);
                if (index == -1) {
                    LogUtils.d("get user relation change ,but we cant find friend in follow list");
                    return;
                }
                mFriends.remove(index);
                notifyItemRemoved(index);
            } else {
                // 添加关注用户
                mFriends.add(0, friend);
                notifyItemInserted(0);
            }
        }

        // Rebinds whichever row now holds friend. After a removal it is normally not found, so
        // nothing more happens.
        pos = mFriends.indexOf(friend);
        if (pos != -1) {
            notifyItemChanged(pos);
        }
    }

    /**
     * Returns the live list; the fragment uses it to check whether the follow list has become
     * empty.
     */
    public List<User> getData() {
        return mFriends;
    }

    /**
     * Looks up the three child views once per inflated row, so binding doesn't search the view
     * tree again.
     */
    public static class FriendViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        SimpleDraweeView iv_photo;
        ImageView iv_follow;

        public FriendViewHolder(View itemView) {
            super(itemView);
            iv_photo = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            iv_follow = (ImageView) itemView.findViewById(R.id.iv_follow);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}

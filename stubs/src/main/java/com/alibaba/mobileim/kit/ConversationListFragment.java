/*
 * Reads the account from the arguments that newInstance sets, and redraws the list on each
 * onItemUpdated from the conversation service. A conversation with no custom view type gets a
 * plain text row that shows only the contact's show name over its latest text, without the avatar
 * and time that the SDK's own rows show.
 */
package com.alibaba.mobileim.kit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

import java.util.List;

/**
 * Stand-in for the IM SDK's conversation list screen, built in code: the account's conversations,
 * each row made by the bound IMConversationListUI, a text when there are none, and a tap opens the
 * chat with that user.
 */
public class ConversationListFragment extends Fragment implements Pointcut, IYWConversationListener {

    private YWIMKit mIMKit;
    private BaseAdapter mAdapter;

    public static ConversationListFragment newInstance(String userId, String appKey) {
        ConversationListFragment fragment = new ConversationListFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putString("appKey", appKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mIMKit = YWAPI.getIMKitInstance(getArguments().getString("userId"), getArguments().getString("appKey"));
        final List<YWConversation> conversations = mIMKit.getConversationService().getConversationList();
        final IMConversationListUI listUI = AdviceBinder.createConversationListUI(this);
        final YWContactHeadLoadHelper headLoadHelper = new YWContactHeadLoadHelper();
        FrameLayout root = new FrameLayout(getContext());
        ListView list = new ListView(getContext());
        TextView empty = new TextView(getContext());
        empty.setText("暂无会话");
        empty.setGravity(Gravity.CENTER);
        root.addView(list);
        root.addView(empty);
        list.setEmptyView(empty);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return conversations.size();
            }

            @Override
            public YWConversation getItem(int position) {
                return conversations.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getViewTypeCount() {
                return listUI.getCustomItemViewTypeCount() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                int type = listUI.getCustomItemViewType(getItem(position));
                return type < 0 ? listUI.getCustomItemViewTypeCount() : type;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                YWConversation conversation = getItem(position);
                int type = listUI.getCustomItemViewType(conversation);
                if (type >= 0) {
                    return listUI.getCustomItemView(ConversationListFragment.this, conversation, convertView, type,
                            headLoadHelper, parent);
                }
                TextView row = convertView == null ? new TextView(getContext()) : (TextView) convertView;
                row.setPadding(32, 32, 32, 32);
                row.setText(conversation.getConversationBody().getContact().getShowName() + "\n"
                        + conversation.getLatestContent());
                return row;
            }
        };
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IYWContact contact = conversations.get(position).getConversationBody().getContact();
                startActivity(mIMKit.getChattingActivityIntent(contact.getUserId(), contact.getAppKey()));
            }
        });
        mIMKit.getConversationService().addConversationListener(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        mIMKit.getConversationService().removeConversationListener(this);
        super.onDestroyView();
    }

    @Override
    public void onItemUpdated() {
        mAdapter.notifyDataSetChanged();
    }
}

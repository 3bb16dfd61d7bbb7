/*
 * Reads the account and the other user from the extras that createIntent sets, and fills the list
 * only when the screen opens and after each send, because it does not listen for conversation
 * changes, unlike the SDK's chat screen, which also shows the messages that arrive.
 */
package com.alibaba.mobileim.kit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

/**
 * Stand-in for the IM SDK's chat screen, built in code: the messages sent to one user in this
 * conversation, a field and a send button. There is no server, so nothing comes back.
 */
public class ChattingActivity extends Activity {

    private IYWConversationService mConversationService;
    private String mTargetId;
    private String mTargetAppKey;
    private ArrayAdapter<String> mMessages;

    public static Intent createIntent(Context context, String userId, String appKey, String targetId,
                                      String targetAppKey) {
        return new Intent(context, ChattingActivity.class)
                .putExtra("userId", userId).putExtra("appKey", appKey)
                .putExtra("targetId", targetId).putExtra("targetAppKey", targetAppKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mConversationService = YWAPI.getIMKitInstance(intent.getStringExtra("userId"),
                intent.getStringExtra("appKey")).getConversationService();
        mTargetId = intent.getStringExtra("targetId");
        mTargetAppKey = intent.getStringExtra("targetAppKey");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setPadding(32, 32, 32, 32);
        title.setText(mTargetId);
        root.addView(title);
        ListView list = new ListView(this);
        mMessages = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(mMessages);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        final EditText input = new EditText(this);
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        bar.addView(send);
        root.addView(bar);
        setContentView(root);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (!TextUtils.isEmpty(text.trim())) {
                    mConversationService.sendP2PMessage(mTargetId, mTargetAppKey, text);
                    input.setText("");
                    showMessages();
                }
            }
        });
        showMessages();
    }

    private void showMessages() {
        mMessages.clear();
        YWConversation conversation = mConversationService.getP2PConversation(mTargetId, mTargetAppKey);
        if (conversation != null) {
            for (YWMessage message : conversation.getMessages()) {
                mMessages.add(message.getContent());
            }
        }
    }
}

package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM SDK's conversation service: the account's conversations, newest first, and
 * their listeners. There is no server: a conversation starts when the chat screen sends to a user,
 * and nothing arrives from others.
 */
public class IYWConversationService {

    private final List<YWConversation> mConversations = new ArrayList<>();
    private final List<IYWConversationListener> mListeners = new ArrayList<>();
    private IYWMessageLifeCycleListener mMessageLifeCycleListener;

    public List<YWConversation> getConversationList() {
        return mConversations;
    }

    public void addConversationListener(IYWConversationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeConversationListener(IYWConversationListener listener) {
        mListeners.remove(listener);
    }

    public void setMessageLifeCycleListener(IYWMessageLifeCycleListener listener) {
        mMessageLifeCycleListener = listener;
    }

    public YWConversation getP2PConversation(String userId, String appKey) {
        for (YWConversation conversation : mConversations) {
            IYWContact contact = conversation.getConversationBody().getContact();
            if (contact.getUserId().equals(userId) && contact.getAppKey().equals(appKey)) {
                return conversation;
            }
        }
        return null;
    }

    /**
     * Sends the text to the user through the message life-cycle listener, moves the conversation
     * to the top and tells the conversation listeners.
     */
    public void sendP2PMessage(String userId, String appKey, String content) {
        YWConversation conversation = getP2PConversation(userId, appKey);
        if (conversation == null) {
            conversation = new YWConversation(new YWP2PConversationBody(new IYWContact(userId, appKey)));
        }
        YWMessage message = new YWMessage(content);
        if (mMessageLifeCycleListener != null) {
            message = mMessageLifeCycleListener.onMessageLifeBeforeSend(conversation, message);
        }
        conversation.addMessage(message);
        mConversations.remove(conversation);
        mConversations.add(0, conversation);
        if (mMessageLifeCycleListener != null) {
            mMessageLifeCycleListener.onMessageLifeFinishSend(message, YWMessageType.SendState.sent);
        }
        for (IYWConversationListener listener : new ArrayList<>(mListeners)) {
            listener.onItemUpdated();
        }
    }
}

package com.alibaba.mobileim.contact;

/**
 * Stand-in for the IM SDK's listener to friend requests and their answers.
 */
public interface IYWContactOperateNotifyListener {

    void onVerifyAddRequest(IYWContact ywContact, String message);

    void onAcceptVerifyRequest(IYWContact ywContact);

    void onDenyVerifyRequest(IYWContact ywContact);

    void onSyncAddOKNotify(IYWContact ywContact);

    void onDeleteOKNotify(IYWContact ywContact);

    void onNotifyAddOK(IYWContact ywContact);
}

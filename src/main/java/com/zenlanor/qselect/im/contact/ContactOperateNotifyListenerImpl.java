/*
 * Implements every contact operation callback with an empty body: add requests with their message,
 * accepted or denied verification, sync-add, delete and add-success notices. None of them reads
 * its arguments or changes any state.
 */
package com.zenlanor.qselect.im.contact;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactOperateNotifyListener;

/**
 * 联系人操作通知监听器，各回调当前均为空实现。
 * @see IYWContactOperateNotifyListener
 */
public class ContactOperateNotifyListenerImpl implements
		IYWContactOperateNotifyListener {

	@Override
	public void onVerifyAddRequest(IYWContact ywContact, String message) {

	}

	@Override
	public void onAcceptVerifyRequest(IYWContact ywContact) {

	}

	@Override
	public void onDenyVerifyRequest(IYWContact ywContact) {

	}

	@Override
	public void onSyncAddOKNotify(IYWContact ywContact) {

	}

	@Override
	public void onDeleteOKNotify(IYWContact ywContact) {

	}

	@Override
	public void onNotifyAddOK(IYWContact ywContact) {

	}
}

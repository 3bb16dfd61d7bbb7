/*
 * Implements the contact cache update callback with an empty body, so a refresh of the current
 * user's friend cache triggers no work.
 */
package com.zenlanor.qselect.im.contact;

import com.alibaba.mobileim.contact.IYWContactCacheUpdateListener;

/**
 * 联系人资料缓存更新监听器，回调为onFriendCacheUpdate，当前为空实现。
 * @see IYWContactCacheUpdateListener
 */
public class ContactCacheUpdateListenerImpl implements
		IYWContactCacheUpdateListener {

	@Override
	public void onFriendCacheUpdate(String currentUserid, String currentAppkey) {
	}

}

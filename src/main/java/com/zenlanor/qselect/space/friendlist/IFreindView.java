/*
 * Callbacks a friend-list presenter uses to report the start, the result and the failure of a list
 * load, with refresh and paging flags.
 */
package com.zenlanor.qselect.space.friendlist;

import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.space.IBaseSpaceView;

import java.util.List;

public interface IFreindView extends IBaseSpaceView {

    void onGetFriendsBegin(boolean isRefresh, boolean isMore);

    void onGetFriends(List<User> friends, boolean isRefresh, boolean isMore, boolean hasMore);

    void onGetFriendsFailed(Throwable e, boolean isRefresh, boolean isMore);

}

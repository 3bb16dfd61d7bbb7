/*
 * Adds a callback that reports whether a user is a friend.
 */
package com.zenlanor.qselect.space;

public interface ISpaceView extends IBaseSpaceView {
    void onCheckFriendlyInfo(boolean isFriend);
}

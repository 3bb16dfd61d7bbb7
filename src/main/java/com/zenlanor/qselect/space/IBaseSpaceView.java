/*
 * Callbacks a space view receives when a follow or unfollow request succeeds or fails.
 */
package com.zenlanor.qselect.space;

import com.zenlanor.qselect.model.User;
import com.zenlanor.quick.mvp.MvpView;

public interface IBaseSpaceView extends MvpView{
    void onAddOrDeleteFreindSuccess(User friend);
    void onAddOrDeleteFreindFailed(Throwable e);
}

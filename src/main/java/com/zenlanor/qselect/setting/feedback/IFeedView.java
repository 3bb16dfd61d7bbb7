/*
 * Callbacks through which FeedPresenter reports the outcome of a feedback request.
 */
package com.zenlanor.qselect.setting.feedback;

import com.zenlanor.quick.mvp.MvpView;

public interface IFeedView extends MvpView {


    void showSuccess();

    void showError();


}

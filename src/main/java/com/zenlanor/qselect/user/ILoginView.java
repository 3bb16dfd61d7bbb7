/*
 * View callbacks for showing or hiding loading and showing an error message.
 */
package com.zenlanor.qselect.user;

import com.zenlanor.quick.mvp.MvpView;

public interface ILoginView extends MvpView {
    void showLoading();

    void hideLoading();

    void showError(String msg);
}

/*
 * Callbacks the account presenter uses to report upload and logout results.
 */
package com.zenlanor.qselect.user;

import com.zenlanor.quick.mvp.MvpView;

public interface IAccountView extends MvpView {
    void onUploadUserInfoSuccess();

    void onUploadUserInfoFailed(Throwable e);

    void onLogoutBegin();

    void onLogoutSuccess();
}

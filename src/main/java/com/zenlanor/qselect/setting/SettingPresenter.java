/*
 * Sends the logout request to the server through LoginApi; the outcome is never reported back to
 * the view.
 */
package com.zenlanor.qselect.setting;

import com.zenlanor.qselect.base.BaseSubscribe;
import com.zenlanor.qselect.base.net.RetrofitUtil;
import com.zenlanor.qselect.model.BaseModel;
import com.zenlanor.qselect.model.api.LoginApi;
import com.zenlanor.qselect.utils.ObUtils;
import com.zenlanor.qselect.utils.ParamUtils;
import com.zenlanor.quick.mvp.MvpBasePresenter;

import java.util.Map;

import rx.Observable;

public class SettingPresenter extends MvpBasePresenter<ISettingView> {

    LoginApi mLoginApi;

    public SettingPresenter(){
        mLoginApi = RetrofitUtil.createApi(LoginApi.class);
    }

    /**
     * Returns as soon as the subscription is made, before the request completes.
     */
    public void logout() {
        Map param = ParamUtils.buildLogoutParam();
        Observable<BaseModel> ob = mLoginApi.logout(param);
        ObUtils.transformOb(ob).subscribe(new BaseSubscribe<BaseModel>() {
            // Errors only print a stack trace. Unlike onNext, which defers to the base subscriber,
            // this handler does not call the base onError.
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(BaseModel generalModel) {
                super.onNext(generalModel);
            }
        });
    }
}

/*
 * Does the network work for the account screen. uploadUserInfo chains three steps: it gets a photo
 * URL, either by uploading the picked image through QiNiuUtils or by reusing the user's URL; it
 * sends the update; and on a success code it fetches the user detail. The first returned user,
 * given the sent user's token, replaces the stored login user, and a UserInfoChangeEvent is
 * posted. On any failure the stored user is reloaded from disk before the view is told. logout
 * shows loading on the view, calls the logout API, and on success clears the stored login and
 * posts a LogoutEvent.
 */
package com.zenlanor.qselect.user;

import android.net.Uri;

import com.zenlanor.qselect.base.BaseSubscribe;
import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.net.RetrofitUtil;
import com.zenlanor.qselect.base.net.ServerException;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.base.utils.QiNiuUtils;
import com.zenlanor.qselect.event.LogoutEvent;
import com.zenlanor.qselect.event.UserInfoChangeEvent;
import com.zenlanor.qselect.model.ArrayModel;
import com.zenlanor.qselect.model.BaseModel;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.model.api.LoginApi;
import com.zenlanor.qselect.model.api.UserApi;
import com.zenlanor.qselect.utils.AnalysisUtils;
import com.zenlanor.qselect.utils.ObUtils;
import com.zenlanor.qselect.utils.ParamUtils;
import com.zenlanor.quick.mvp.MvpBasePresenter;

import de.greenrobot.event.EventBus;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class AccountPresenter extends MvpBasePresenter<IAccountView> {
    private static final String TAG = "AccountPresenter";

    LoginApi mLoginApi;
    UserApi mUserApi;

    /**
     * Both API clients are created once per presenter.
     */
    public AccountPresenter() {
        mLoginApi = RetrofitUtil.createApi(LoginApi.class);
        mUserApi = RetrofitUtil.createApi(UserApi.class);
    }

    public void uploadUserInfo(Uri photoUri, final User user) {
        Observable<String> obPhotoUrl;
        if (photoUri == null) {
            // With no new photo, the existing URL is emitted directly, so the same flatMap chain
            // runs in both cases.
            obPhotoUrl = Observable.just(user.headimgurl);
        } else {
            obPhotoUrl = QiNiuUtils.upload(photoUri);
        }
        Observable<BaseModel> userOb = obPhotoUrl.flatMap(new Func1<String, Observable<BaseModel>>() {
            @Override
            public Observable<BaseModel> call(String url) {
                // Mutates the user the activity passed in: the constellation is derived from the
                // birthday, and area is cleared before the parameters are built.
                user.headimgurl = url;
                user.constellation = AnalysisUtils.getConstellationSNByBirthDay(user.birthday);
                user.area = "";
                Map<String, Object> param = ParamUtils.buildUpdateUserInfoParam(user);
                return mUserApi.updateUserInfo(param);
            }
        });

        Observable<ArrayModel<User>> detailOb = userOb.flatMap(new Func1<BaseModel, Observable<ArrayModel<User>>>() {
            @Override
            public Observable<ArrayModel<User>> call(BaseModel baseModel) {
                // A non-success code is thrown as a ServerException inside flatMap, so Rx skips
                // the detail fetch and delivers it to onError.
                if (baseModel.code != Constants.SERVER_CODE_SUCCESS) {
                    throw new ServerException(baseModel.msg, baseModel.code);
                }
                Map<String, Object> param = ParamUtils.buildGetUserDetailInfoParam();
                return mUserApi.getUserDetailInfo(param);
            }
        });

        ObUtils.transformOb(detailOb)
                .subscribe(new BaseSubscribe<ArrayModel<User>>() {
                    @Override
                    public void onNext(ArrayModel<User> data) {
                        // Only the first listed user is used, and it takes the token of the user
                        // that was sent.
                        data.list.get(0).token = user.token;
                        DataCenter.getDataCenter().saveLoginUser(data.list.get(0));
                        EventBus.getDefault().post(new UserInfoChangeEvent());
                        super.onNext(data);
                        // A callback is made only when a view is still attached.
                        if (isViewAttached()) {
                            getView().onUploadUserInfoSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        filterTokenError(e);
                        // Restores DataCenter's login user from disk, which the activity then
                        // reads back as its new baseline.
                        DataCenter.getDataCenter().revertUserInfoFromDisk();
                        e.printStackTrace();
                        super.onError(e);
                        if (isViewAttached()) {
                            getView().onUploadUserInfoFailed(e);
                        }
                    }
                });
    }

    public void logout() {
        // The view shows loading before the request is sent.
        getView().onLogoutBegin();
        Map<String, Object> param = ParamUtils.buildLogoutParam();
        Observable<BaseModel> ob = mLoginApi.logout(param);
        ObUtils.transformOb(ob).subscribe(new BaseSubscribe<BaseModel>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                LogUtils.e("logout failed !" + e.getMessage());
            }

            @Override
            public void onNext(BaseModel data) {
                super.onNext(data);
                // Clears the stored login, notifies subscribers through the event bus, and then
                // tells the view.
                DataCenter.getDataCenter().logout();
                EventBus.getDefault().post(new LogoutEvent());
                if (isViewAttached()) {
                    getView().onLogoutSuccess();
                }
            }
        });
    }
}

/*
 * Registers the authorized social user with the server and then syncs that user's answered
 * questions into local storage. register chains saveUser and getDoneQuestionGid with RxJava: the
 * first user returned becomes the login user in DataCenter, and its uid drives the question
 * request. On receiving the answers, the Hawk store is wiped and refilled with the user and each
 * answered question before DataCenter keeps the list. The result reaches LoginActivity as a
 * LoginEvent on EventBus or through showError on the attached view.
 */
package com.zenlanor.qselect.user;

import com.zenlanor.qselect.base.BaseSubscribe;
import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.net.RetrofitUtil;
import com.zenlanor.qselect.base.net.ServerException;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.event.LoginEvent;
import com.zenlanor.qselect.model.ArrayModel;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.model.api.LoginApi;
import com.zenlanor.qselect.model.api.QuestionApi;
import com.zenlanor.qselect.utils.ObUtils;
import com.zenlanor.qselect.utils.ParamUtils;
import com.zenlanor.quick.mvp.MvpBasePresenter;
import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class LoginPresenter extends MvpBasePresenter<ILoginView> {
    /**
     * Both API clients are created once per presenter and reused by each register call.
     */
    LoginApi loginApi = RetrofitUtil.createApi(LoginApi.class);
    QuestionApi mQueApi = RetrofitUtil.createApi(QuestionApi.class);

    public void register(String accessToken, String refreshToken, int userType, String expires_in, User user) {
        Map param = ParamUtils.buildRegisteParam(accessToken, refreshToken, userType, expires_in, user);

        Observable<ArrayModel<Question>> obAnswer = loginApi.saveUser(param).flatMap(new Func1<ArrayModel<User>, Observable<ArrayModel<Question>>>() {
            @Override
            public Observable<ArrayModel<Question>> call(ArrayModel<User> data) {
                try {
                    // An empty or null user list, or any failure while saving the user, lands in
                    // the catch and becomes ServerException 300204, which onError treats as a
                    // failed login.
                    User user = data.list.get(0);
                    LogUtils.d("user login success :" + user);
                    DataCenter.getDataCenter().saveLoginUser(user);
                    Map param = ParamUtils.buildCommonUidParam(user.uid);
                    return mQueApi.getDoneQuestionGid(param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                throw new ServerException("login failed!", 300204);
            }
        }).doOnNext(new Action1<ArrayModel<Question>>() {
            @Override
            public void call(ArrayModel<Question> data) {
                // A null payload skips the local sync but still reaches onNext, so LoginEvent is
                // posted with nothing stored.
                if (data == null || data.list == null) {
                    return;
                }
                LogUtils.d("sync user answer success :" + data.list);
                //把用户数据保存到本地
                Hawk.deleteAll();
                Hawk.put(Constants.HAWK_KEY_USER, DataCenter.getDataCenter().getLoginUser());
                for (Question q : data.list) {
                    // The stored selected value is one less than the server's: a 3 from the server
                    // is saved as 2. The decrement changes the same objects that saveUserAnswers
                    // then receives.
                    q.selected = q.selected - 1;
                    Hawk.put(Constants.MY_QUESTION_ANSWERD_PREFIX + q.gid, q);
                }
                DataCenter.getDataCenter().saveUserAnswers(data.list);
            }
        });
        ObUtils.transformOb(obAnswer).subscribe(new BaseSubscribe<ArrayModel<Question>>() {
            @Override
            public void onNext(ArrayModel<Question> questionArrayModel) {
                super.onNext(questionArrayModel);
                EventBus.getDefault().post(new LoginEvent());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Code 300204, or any error before a user was saved, counts as a failed login. It
                // logs out and shows an error, and the screen stays open. An error after the save
                // (such as no answers to sync) still posts LoginEvent, so the screen closes as on
                // success.
                if (e instanceof ServerException && ((ServerException) e)._errorCode == 300204
                        || !DataCenter.getDataCenter().isLogin()) {
                    DataCenter.getDataCenter().logout();
                    if (isViewAttached()) {
                        getView().showError("登录失败...");
                    }
                } else {
                    EventBus.getDefault().post(new LoginEvent());
                }
            }
        });
    }
}

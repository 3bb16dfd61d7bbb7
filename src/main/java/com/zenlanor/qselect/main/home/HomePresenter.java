/*
 * Loads the home screen for IHomeView in one Rx chain: a token check (or a stubbed success for
 * guests), then the home questions, then recommended topics, with each result pushed to the view
 * as it arrives. Separately, getMostMatchFriend uploads the questions, caches the best-matching
 * user in Hawk under KEY_MOST_MATCH_FRIEND and posts a HomeEvent on EventBus. The two methods
 * share that cache entry: loading questions deletes it when a logged-in user's set is not all
 * over, and getMostMatchFriend writes it back. Login state comes from the shared DataCenter, which
 * the token check can change by logging out.
 */
package com.zenlanor.qselect.main.home;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zenlanor.qselect.base.BaseSubscribe;
import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.net.RetrofitUtil;
import com.zenlanor.qselect.event.HomeEvent;
import com.zenlanor.qselect.model.ArrayModel;
import com.zenlanor.qselect.model.BaseModel;
import com.zenlanor.qselect.model.DataModel;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.Topic;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.model.api.ChannelApi;
import com.zenlanor.qselect.model.api.QuestionApi;
import com.zenlanor.qselect.model.api.TimestampApi;
import com.zenlanor.qselect.model.api.UserApi;
import com.zenlanor.qselect.utils.ObUtils;
import com.zenlanor.qselect.utils.ParamUtils;
import com.zenlanor.qselect.utils.QuestionUtils;
import com.zenlanor.quick.mvp.MvpBasePresenter;
import com.orhanobut.hawk.Hawk;
import com.umeng.socialize.utils.Log;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class HomePresenter extends MvpBasePresenter<IHomeView> {

    /**
     * Process-wide login state; both methods read it, and getHomeQuetions may clear it through
     * logout.
     */
    DataCenter mDataCenter = DataCenter.getDataCenter();

    TimestampApi mTimeApi;
    UserApi mUserApi;
    QuestionApi mQueApi;
    ChannelApi mChannelApi;

    /**
     * Each API is built once per presenter through RetrofitUtil and reused by every request.
     */
    public HomePresenter() {
        mTimeApi = RetrofitUtil.createApi(TimestampApi.class);
        mUserApi = RetrofitUtil.createApi(UserApi.class);
        mQueApi = RetrofitUtil.createApi(QuestionApi.class);
        mChannelApi = RetrofitUtil.createApi(ChannelApi.class);
    }

    /**
     * Results reach the view in order: onGetHomeQuestionsBegin, then onGetHomeQuestions, then
     * onGetHomeRecommandTopics. An error from either request ends the chain in
     * onGetHomeQuestionsFailed instead, so a topics failure can follow questions that were already
     * shown. isRefresh is only passed through to each callback.
     */
    public void getHomeQuetions(final boolean isRefresh) {
        getView().onGetHomeQuestionsBegin(isRefresh);
        Observable<BaseModel> checkTokenOb = null;
        if (mDataCenter.isLogin()) {
            Map param = ParamUtils.buildCheckTokenParam();
            checkTokenOb = mUserApi.checkToken(param);
        } else {
            // Guests skip the network check. SERVER_CODE_SUCCESS matches a valid token, so the
            // flatMap below takes the success path.
            checkTokenOb = Observable.just(new BaseModel(Constants.SERVER_CODE_SUCCESS, "SUCCESS"));
        }
        Observable<ArrayModel<Question>> questionsOb = checkTokenOb.flatMap(new Func1<BaseModel, Observable<ArrayModel<Question>>>() {
            @Override
            public Observable<ArrayModel<Question>> call(BaseModel checkModel) {
                // A null result or any other code only logs out locally. Questions still load, so
                // an expired token falls back to guest mode instead of failing.
                if (checkModel == null || checkModel.code != Constants.SERVER_CODE_SUCCESS) {
                    Log.i("test", "check user token invalid!");
                    mDataCenter.logout();
                }
                return mQueApi.getHomeQuestions();
            }
        }).doOnNext(new Action1<ArrayModel<Question>>() {
            @Override
            public void call(ArrayModel<Question> questionArrayModel) {
                // Each question list is held for 800 ms before it is processed or handed to the
                // view.
                SystemClock.sleep(800);
                // Rechecked here rather than captured earlier, because the token check above may
                // have just logged the user out; answers are merged and the cache checked only for
                // a logged-in user.
                if (DataCenter.getDataCenter().isLogin()) {
                    QuestionUtils.fillQuestionAnswer(questionArrayModel.list);
                    boolean allOver = QuestionUtils.checkQusetionSetAllOver(questionArrayModel.list);
                    // When checkQusetionSetAllOver reports false, the cached best match is
                    // dropped; getMostMatchFriend is what writes it again.
                    if (!allOver) {
                        Hawk.delete(Constants.KEY_MOST_MATCH_FRIEND);
                    }
                }
            }
        });
        Observable<ArrayModel<Topic>> topicsOb = ObUtils.transformOb(questionsOb)
                .flatMap(new Func1<ArrayModel<Question>, Observable<ArrayModel<Topic>>>() {
                    @Override
                    public Observable<ArrayModel<Topic>> call(ArrayModel<Question> questionArrayModel) {
                        // Questions are delivered from inside this flatMap, so the view gets them
                        // before the topics request starts; the isViewAttached guard drops them if
                        // the view has gone.
                        if (isViewAttached())
                            getView().onGetHomeQuestions(isRefresh, questionArrayModel);
                        return ObUtils.transformOb(mChannelApi.getRecommandTopics());
                    }
                });

        topicsOb.subscribe(new BaseSubscribe<ArrayModel<Topic>>() {
            @Override
            public void onNext(ArrayModel<Topic> data) {
                super.onNext(data);
                if (isViewAttached())
                    getView().onGetHomeRecommandTopics(data.list);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isViewAttached())
                    getView().onGetHomeQuestionsFailed(e, isRefresh);
            }
        });
    }

    /**
     * Does nothing for guests. The save response is not inspected: the match request runs after
     * the save emits, using the current user id. Only a user with a non-empty uid is cached and
     * announced, and errors go to BaseSubscribe's default onError alone.
     */
    public void getMostMatchFriend(List<Question> questions) {
        if (DataCenter.getDataCenter().isLogin()) {
            Map param = ParamUtils.buildSaveHomeAllQuestionsParam(questions);
            Observable<BaseModel> ob = mQueApi.saveHomeAllQuestions(param);
            Observable<DataModel<User>> matchOb = ob.flatMap(new Func1<BaseModel, Observable<DataModel<User>>>() {
                @Override
                public Observable<DataModel<User>> call(BaseModel baseModel) {
                    return mQueApi.getMostMatchFriend(ParamUtils.buildCommonUidParam(DataCenter.getDataCenter().getUserID()));
                }
            });
            ObUtils.transformOb(matchOb)
                    .subscribe(new BaseSubscribe<DataModel<User>>() {
                        @Override
                        public void onNext(DataModel<User> data) {
                            super.onNext(data);
                            if (data.data != null && !TextUtils.isEmpty(data.data.uid)) {
                                Hawk.put(Constants.KEY_MOST_MATCH_FRIEND, data.data);
                                HomeEvent event = new HomeEvent();
                                // EVENT_HOME_GET_MOST_MATCH tells subscribers a new match was
                                // cached.
                                event.eventType = HomeEvent.EVENT_HOME_GET_MOST_MATCH;
                                EventBus.getDefault().post(event);
                            }
                        }
                    });
        }
    }
}

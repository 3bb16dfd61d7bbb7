/*
 * Loads a user's follow or fan list and reports it through the attached IFreindView. Each load
 * calls onGetFriendsBegin right away, then subscribes to the API observable through
 * ObUtils.transformOb and passes the list or the error on only while the view is still attached.
 * getMostMatchFriend is separate: for the logged-in user it stores the best match in Hawk and
 * posts a HomeEvent. mUserApi comes from BaseSpacePresenter.
 */
package com.zenlanor.qselect.space.friendlist;

import android.text.TextUtils;

import com.zenlanor.qselect.base.BaseSubscribe;
import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.net.RetrofitUtil;
import com.zenlanor.qselect.event.HomeEvent;
import com.zenlanor.qselect.model.ArrayModel;
import com.zenlanor.qselect.model.DataModel;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.model.api.QuestionApi;
import com.zenlanor.qselect.space.BaseSpacePresenter;
import com.zenlanor.qselect.utils.ObUtils;
import com.zenlanor.qselect.utils.ParamUtils;
import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

import java.util.Map;

import rx.Observable;

public class FriendPresenter extends BaseSpacePresenter<IFreindView> {

    /**
     * Used in this class only by getMostMatchFriend.
     */
    private QuestionApi mQueApi = RetrofitUtil.createApi(QuestionApi.class);

    /** 获取用户我关注的列表 */
    public void getUserAttentionList(User user, final boolean isRefresh) {
        // Called without an isViewAttached check, so a view must be attached when a load starts.
        getView().onGetFriendsBegin(isRefresh, false);

        Map param = ParamUtils.buildCommonUidParam(user.uid);

        Observable<ArrayModel<User>> ob = mUserApi.getUserAttentionFriends(param);

        ObUtils.transformOb(ob)
                .subscribe(new BaseSubscribe<ArrayModel<User>>() {
                    @Override
                    public void onNext(ArrayModel<User> data) {
                        super.onNext(data);
                        if (isViewAttached()) {
                            // isMore and hasMore are always false, so the whole list arrives at
                            // once with no paging.
                            getView().onGetFriends(data.list, isRefresh, false, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isViewAttached()) {
                            getView().onGetFriendsFailed(e, isRefresh, false);
                        }
                    }
                });
    }

    /** 获取用户的粉丝列表 */
    public void getUserFans(User user, final boolean isRefresh) {
        // Same flow as getUserAttentionList, but against the fans endpoint.
        getView().onGetFriendsBegin(isRefresh, false);

        Map param = ParamUtils.buildCommonUidParam(user.uid);

        Observable<ArrayModel<User>> ob = mUserApi.getUserFans(param);

        ObUtils.transformOb(ob)
                .subscribe(new BaseSubscribe<ArrayModel<User>>() {
                    @Override
                    public void onNext(ArrayModel<User> data) {
                        super.onNext(data);
                        if (isViewAttached()) {
                            getView().onGetFriends(data.list, isRefresh, false, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isViewAttached()) {
                            getView().onGetFriendsFailed(e, isRefresh, false);
                        }
                    }
                });
    }

    /***
     * 获取最匹配的好友
     */
    public void getMostMatchFriend() {
        Observable<DataModel<User>> matchOb = mQueApi.getMostMatchFriend(ParamUtils.buildCommonUidParam(DataCenter.getDataCenter().getUserID()));
        ObUtils.transformOb(matchOb).subscribe(new BaseSubscribe<DataModel<User>>() {
            @Override
            public void onNext(DataModel<User> data) {
                super.onNext(data);
                // Stores and announces a match only when the response has a user with a non-empty
                // uid; otherwise nothing is stored and no event is posted.
                if (data.data != null && !TextUtils.isEmpty(data.data.uid)) {
                    // 一致性最高的
                    Hawk.put(Constants.KEY_MOST_MATCH_FRIEND, data.data);
                    HomeEvent event = new HomeEvent();
                    event.eventType = HomeEvent.EVENT_HOME_GET_MOST_MATCH;
                    EventBus.getDefault().post(event);
                }
            }
        });
    }
}

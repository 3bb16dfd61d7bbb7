/*
 * Shared presenter base for space screens: it follows or unfollows a user through UserApi and
 * reports back to a view implementing IBaseSpaceView. Subclasses inherit mUserApi and the
 * attached-view checks of MvpBasePresenter.
 */
package com.zenlanor.qselect.space;

import com.zenlanor.qselect.base.BaseSubscribe;
import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.net.RetrofitUtil;
import com.zenlanor.qselect.model.BaseModel;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.model.api.UserApi;
import com.zenlanor.qselect.utils.ObUtils;
import com.zenlanor.qselect.utils.ParamUtils;
import com.zenlanor.quick.mvp.MvpBasePresenter;

import java.util.Map;

import rx.Observable;

public class BaseSpacePresenter<V extends IBaseSpaceView> extends
        MvpBasePresenter<V> {

    /**
     * Each presenter instance creates its own UserApi through RetrofitUtil.
     */
    protected UserApi mUserApi = RetrofitUtil
            .createApi(UserApi.class);

    /**
     * 关注或取消关注某个用户
     *
     * @param flag 0 关注 1 取消关注
     */
    public void addOrDeleteFriend(final User friend, final int flag){
        Map param = ParamUtils.buildAddOrDeleteFriendParam(
                DataCenter.getDataCenter().getUserID(), friend.uid, flag);
        Observable<BaseModel> ob = mUserApi.addOrDeleteFreind(param);
        ObUtils.transformOb(ob).subscribe(new BaseSubscribe() {
            @Override
            public void onNext(BaseModel data) {
                super.onNext(data);
                // Results that arrive after the view detaches are dropped here, though
                // super.onNext still runs first.
                if(isViewAttached()){
                    // Only Constants.ADD_FRIEND_FLAG counts as a follow; any other flag value
                    // marks the user unfollowed. The same User object is changed in place and
                    // handed back to the view.
                    if (flag == Constants.ADD_FRIEND_FLAG) {
                        friend.setIsMyFriend();
                    } else {
                        friend.setIsNoMyFriend();
                    }
                    getView().onAddOrDeleteFreindSuccess(friend);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(isViewAttached()){
                    getView().onAddOrDeleteFreindFailed(e);
                }
            }
        });
    }
}

/*
 * Asks the server whether the logged-in user and a given user are friends. It uses the two uids
 * and the Rx pipeline from ObUtils. A positive answer is also marked on the User object passed in,
 * which SpaceFragment keeps as mUser. The result always goes to the view's onCheckFriendlyInfo,
 * with errors reported as not a friend.
 */
package com.zenlanor.qselect.space;

import com.zenlanor.qselect.base.BaseSubscribe;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.model.DataModel;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.utils.ObUtils;
import com.zenlanor.qselect.utils.ParamUtils;

import java.util.Map;

import rx.Observable;

public class SpacePresenter extends BaseSpacePresenter<ISpaceView> {

    public void checkUserIsMyFriend(final User user) {
        Map<String, String> param = ParamUtils.buildCheckUserIsMyFriendParam(DataCenter.getDataCenter().getUserID(), user.uid);
        Observable<DataModel<User>> ob = mUserApi.checkUserIsMyFreind(param);
        ObUtils.transformOb(ob).subscribe(new BaseSubscribe<DataModel<User>>() {
            @Override
            public void onNext(DataModel<User> data) {
                super.onNext(data);

                // Only a true result changes the User; a false one leaves its friend flag as it
                // was.
                boolean isMyFriend = data.data.isMyFriend();
                if (isMyFriend) {
                    user.setIsMyFriend();
                }

                getView().onCheckFriendlyInfo(isMyFriend);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                // On error the view may already be gone, so the presenter checks before reporting
                // false.
                if (!isViewAttached()) {
                    return;
                }

                getView().onCheckFriendlyInfo(false);
            }
        });
    }
}

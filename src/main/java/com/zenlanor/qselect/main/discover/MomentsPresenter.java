/*
 * Fetches moments page by page with a cursor, the dsid of the last row received, and reports to
 * the attached IMomentsView. An mLastId of -1 means no page yet, so the call uses a first-page
 * endpoint; otherwise it uses a "more" endpoint. Each endpoint comes in a general form and a
 * per-user form, chosen by whether setCurUser gave a user. The begin, success and failure
 * callbacks all receive isRefresh and whether this request was for a next page.
 */
package com.zenlanor.qselect.main.discover;

import com.zenlanor.qselect.base.BaseSubscribe;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.net.RetrofitUtil;
import com.zenlanor.qselect.model.ArrayMoment;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.model.api.MomentApi;
import com.zenlanor.qselect.model.questionset.Moment;
import com.zenlanor.qselect.utils.ObUtils;
import com.zenlanor.qselect.utils.ParamUtils;
import com.zenlanor.quick.mvp.MvpBasePresenter;

import java.util.Map;

import rx.Observable;

public class MomentsPresenter extends MvpBasePresenter<IMomentsView>{

    /**
     * Cursor for the next page; -1 before any page and after a refresh.
     */
    private int mLastId = -1;
    MomentApi mMomentApi;

    User mUser;

    public MomentsPresenter() {
        super();
        mMomentApi = RetrofitUtil.createApi(MomentApi.class);
    }

    public void getMoments(final boolean isRefresh) {
        if (isRefresh) {
            mLastId = -1;
        }
        // isMore is judged before the request, so a call made while the cursor is still -1 counts
        // as a first load.
        getView().onGetMomentsBegin(isRefresh, mLastId != -1);
        String uid = DataCenter.getDataCenter().getUserID();
        if (mUser != null) {
            uid = mUser.uid;
        }
        Map param = ParamUtils.buildGetMomentsParams(uid, mLastId);
        Observable<ArrayMoment> ob;
        if (mLastId == -1) {
            if (mUser == null) {
                ob = mMomentApi.getMoments(param);
            } else {
                ob = mMomentApi.getMomentsByUser(param);
            }
        } else {
            if (mUser == null) {
                ob = mMomentApi.getMoreMoments(param);
            } else {
                ob = mMomentApi.getMoreMomentsByUser(param);
            }
        }
        ObUtils.transformOb(ob).subscribe(new BaseSubscribe<ArrayMoment>() {
            @Override
            public void onNext(ArrayMoment data) {
                super.onNext(data);
                if (isViewAttached()) {
                    if (mUser != null) {
                        // On a user's page every row is rewritten to show that user, and state
                        // follows templateTag: 0 becomes 2 and any other tag becomes 3, which the
                        // adapter uses to pick the screen a tap opens.
                        for (Moment m : data.list) {
                            m.uid = mUser.uid;
                            m.nickname = mUser.nickname;
                            m.headimgurl = mUser.headimgurl;
                            if (m.templateTag == 0) {
                                m.state = 2;
                            } else {
                                m.state = 3;
                            }
                        }
                    }
                    // A full page is taken as 20 rows, so hasMore is true only then; e.g. 20 rows
                    // keep paging on, while 13 rows end it. The cursor moves only after this call,
                    // so isMore still describes this request.
                    getView().onGetMoments(data, isRefresh, mLastId != -1, data.list.size() == 20);
                    // An empty batch leaves the cursor where it was.
                    if (data.list.size() > 0) {
                        mLastId = data.list.get(data.list.size() - 1).dsid;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The cursor stays unchanged on failure, so a retry asks for the same page.
                if (isViewAttached()) {
                    getView().onGetMomentsFailed(e, isRefresh, mLastId != -1);
                }
            }
        });
    }

    public void setCurUser(User curUser) {
        this.mUser = curUser;
    }
}

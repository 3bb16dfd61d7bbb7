/*
 * Loads a channel's topics page by page, using the gid of the last topic received as a cursor. The
 * value -1 means there is no cursor and selects the first-page endpoint; any other value selects
 * the follow-on endpoint. mLastId is the only state shared between calls, so the order in which
 * results arrive decides which page comes next. Results reach the view only while it is attached.
 */
package com.zenlanor.qselect.main.topic;

import com.zenlanor.qselect.base.BaseSubscribe;
import com.zenlanor.qselect.base.net.RetrofitUtil;
import com.zenlanor.qselect.model.ArrayModel;
import com.zenlanor.qselect.model.Topic;
import com.zenlanor.qselect.model.api.ChannelApi;
import com.zenlanor.qselect.utils.ObUtils;
import com.zenlanor.qselect.utils.ParamUtils;
import com.zenlanor.quick.mvp.MvpBasePresenter;

import java.util.Map;

import rx.Observable;

public class ChannelPresenter extends MvpBasePresenter<IChannelView> {

    /**
     * Stays -1 until a non-empty page arrives while a view is attached.
     */
    private int mLastId = -1;

    ChannelApi mChannelApi;

    public ChannelPresenter() {
        mChannelApi = RetrofitUtil.createApi(ChannelApi.class);
    }

    public void getChannelTopics(final boolean isRefresh, int fsid) {
        // A refresh starts over from the first page; a failed one gives the earlier cursor back.
        final int lastId = mLastId;
        if (isRefresh) {
            mLastId = -1;
        }

        // isMore here means a cursor exists, so a next page will be requested.
        getView().onGetChannelTopicsBegin(isRefresh, mLastId != -1);

        Map param = ParamUtils.buildGetChannelTopicsParam(mLastId, fsid);
        Observable<ArrayModel<Topic>> ob;
        if (mLastId == -1) {
            ob = mChannelApi.getChannelTopics(param);
        } else {
            ob = mChannelApi.getChannelMoreTopics(param);
        }

        ObUtils.transformOb(ob).subscribe(new BaseSubscribe<ArrayModel<Topic>>() {
            @Override
            public void onNext(ArrayModel<Topic> data) {
                super.onNext(data);

                if (isViewAttached()) {
                    // hasMore is true only when exactly 10 topics arrived; 7 topics, for example,
                    // mark the last page. isMore is read before the cursor moves below.
                    getView().onGetChannelTopics(data, isRefresh, mLastId != -1, data.list.size
                            () == 10 ? true : false);

                    // An empty page leaves the cursor where it was.
                    if (data.list.size() > 0) {
                        mLastId = data.list.get(data.list.size() - 1).gid;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isViewAttached()) {
                    getView().onGetChannelTopicsFailed(e, isRefresh, mLastId != -1);
                }
                // A failed refresh restores the earlier cursor even when no view is attached, so
                // paging continues from where it stood.
                if (isRefresh) {
                    mLastId = lastId;
                }
            }
        });
    }
}

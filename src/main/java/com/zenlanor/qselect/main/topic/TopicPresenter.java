/*
 * Fetches every channel in one request and reports begin, then success or failure, to the view.
 * Success and failure are delivered only while the view is attached, but begin is sent at once, so
 * a view must be attached when getAllChannels is called.
 */
package com.zenlanor.qselect.main.topic;

import com.zenlanor.qselect.base.BaseSubscribe;
import com.zenlanor.qselect.base.net.RetrofitUtil;
import com.zenlanor.qselect.model.ArrayModel;
import com.zenlanor.qselect.model.Channel;
import com.zenlanor.qselect.model.api.ChannelApi;
import com.zenlanor.qselect.utils.ObUtils;
import com.zenlanor.quick.mvp.MvpBasePresenter;

import rx.Observable;

public class TopicPresenter extends MvpBasePresenter<ITopicView> {
    ChannelApi mApi;

    public TopicPresenter() {
        mApi = RetrofitUtil.createApi(ChannelApi.class);
    }

    public void getAllChannels() {
        getView().onGetChannelBegin();

        Observable<ArrayModel<Channel>> ob = mApi.getAllChannels();

        ObUtils.transformOb(ob).subscribe(new BaseSubscribe<ArrayModel<Channel>>() {
            @Override
            public void onNext(ArrayModel<Channel> data) {
                super.onNext(data);

                if (isViewAttached()) {
                    getView().onGetChannel(data.list);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isViewAttached()) {
                    getView().onGetChannelFailed(e);
                }
            }
        });
    }
}

/*
 * Wraps an Observable so that, until the server time has been synced, the server timestamp is
 * fetched and stored first and the original stream starts only after it. Either way sTransformer
 * is composed onto the result.
 */
package com.zenlanor.qselect.utils;

import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.net.RetrofitUtil;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.model.DataModel;
import com.zenlanor.qselect.model.Timestamp;
import com.zenlanor.qselect.model.api.TimestampApi;
import com.zenlanor.quick.mvp.rx.scheduler.AndroidSchedulerTransformer;

import rx.Observable;
import rx.functions.Func1;

public class ObUtils {
    private static AndroidSchedulerTransformer sTransformer = new AndroidSchedulerTransformer();

    public static Observable transformOb(Observable org) {
        Observable observable;

        // The flag is read when transformOb is called, not on subscription, so an Observable built
        // before a sync still fetches the time.
        if (!DataCenter.getDataCenter().initTimeSuccess()) {
            TimestampApi timeApi = RetrofitUtil.createApi(TimestampApi.class);

            Observable<DataModel<Timestamp>> timeOb = timeApi.getServerTime();
            Observable orgNew = timeOb.flatMap(new Func1<DataModel<Timestamp>, Observable<?>>() {
                @Override
                public Observable<?> call(DataModel<Timestamp> timestampDataModel) {
                    // A failed store, including a null data field, is only logged and org still
                    // runs; an error from getServerTime itself ends the stream before org is
                    // subscribed.
                    try {
                        DataCenter.getDataCenter().setServerTime(timestampDataModel.data.timestamp);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.d("sync server time failed !");
                    }

                    return org;
                }
            });

            observable = orgNew.compose(sTransformer);
        } else {
            observable = org.compose(sTransformer);
        }

        return observable;
    }
}

package com.zenlanor.qselect.model.api;

import com.zenlanor.qselect.model.DataModel;
import com.zenlanor.qselect.model.Timestamp;

import retrofit.http.GET;

import rx.Observable;

/**
 * 功能描述:获取服务器时间的接口
 *
 */
public interface TimestampApi {
    //获取服务器时间
    @GET("/api/v1/config/time")
    Observable<DataModel<Timestamp>> getServerTime();
}

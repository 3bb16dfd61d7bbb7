package com.zenlanor.qselect.model.api;

import com.zenlanor.qselect.model.DataModel;
import com.zenlanor.qselect.model.QiNiuToken;

import retrofit.http.POST;

import rx.Observable;

/**
 * 功能描述:获取七牛票据的接口
 *
 */
public interface QiNiuApi {
    //获取七牛token
    @POST("/api/v1/upToken")
    Observable<DataModel<QiNiuToken>> getQNToken();
}

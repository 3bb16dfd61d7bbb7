/*
 * Declares one Retrofit GET for network images; skip, top and k become the sn, pn and q query
 * parameters.
 */
package com.zenlanor.qselect.model.api;

import com.zenlanor.qselect.model.NetImageList;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface NetImageApi {
    //获取网络图片
    @GET("j?ie=utf-8&src=hao_360so")
    Observable<NetImageList> getImages(@Query("sn") int skip, @Query("pn") int top, @Query("q") String k);
}

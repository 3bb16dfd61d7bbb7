/*
 * Declares Retrofit POST calls that each take a Map request body and emit an ArrayMoment
 * Observable; the paths pair a first-page call with a show-more call, once for follow lists and
 * once for footprint lists.
 */
package com.zenlanor.qselect.model.api;

import com.zenlanor.qselect.model.ArrayMoment;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

/**
 * 功能描述:动态列表提问接口
 */
public interface MomentApi {
    //获取最新的
    @POST("/api/v1/sns/getFollowDynamicStateList")
    Observable<ArrayMoment> getMoments(@Body Map map);

    //获取最新的
    @POST("/api/v1/sns/getFootprintList")
    Observable<ArrayMoment> getMomentsByUser(@Body Map map);


    //获取更多
    @POST("/api/v1/sns/showMoreDynamicStates")
    Observable<ArrayMoment> getMoreMoments(@Body Map map);

    //获取更多
    @POST("/api/v1/sns/showMoreFootprints")
    Observable<ArrayMoment> getMoreMomentsByUser(@Body Map map);

    /**
     * Posts under the ques path, unlike the sns calls above, yet returns the same ArrayMoment.
     */
    @POST("/api/v1/ques/myUgc")
    Observable<ArrayMoment> getMyProducts(@Body Map map);
}

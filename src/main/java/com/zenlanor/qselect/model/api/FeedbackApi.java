/*
 * Declares one Retrofit call that posts a feedback Map as the request body and emits a BaseModel
 * Observable.
 */
package com.zenlanor.qselect.model.api;

import com.zenlanor.qselect.model.BaseModel;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

/**
 * 功能描述:反馈接口
 *
 */
public interface FeedbackApi {
    @POST("/api/v1/user/feedback")
    Observable<BaseModel> feedback(@Body Map map);
}

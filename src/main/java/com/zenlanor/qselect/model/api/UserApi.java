/*
 * Declares Retrofit calls for token checks, profiles, follow lists and friendships; each takes a
 * Map as the request body and emits a BaseModel, ArrayModel or DataModel wrapper through an RxJava
 * Observable.
 */
package com.zenlanor.qselect.model.api;

import com.zenlanor.qselect.model.ArrayModel;
import com.zenlanor.qselect.model.BaseModel;
import com.zenlanor.qselect.model.DataModel;
import com.zenlanor.qselect.model.User;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.PUT;

import rx.Observable;

public interface UserApi {
    //是否是有用的token
    @POST("/api/v1/isToken")
    Observable<BaseModel> checkToken(@Body Map map);

    @POST("/api/v1/user/info")
    Observable<ArrayModel<User>> getUserDetailInfo(@Body Map map);

    /**
     * Shares its path with getUserDetailInfo; only the HTTP method, PUT here and POST there,
     * separates the two calls.
     */
    @PUT("/api/v1/user/info")
    Observable<BaseModel> updateUserInfo(@Body Map map);
    /**
     * Follows and followers use separate paths, with the same Map body and User list result.
     */
    @POST("/api/v1/user/findFollows")
    Observable<ArrayModel<User>> getUserAttentionFriends(@Body Map map);
    @POST("/api/v1/user/findFollowers")
    Observable<ArrayModel<User>> getUserFans(@Body Map map);

    @POST("/api/v1/sns/isFriend")
    Observable<DataModel<User>> checkUserIsMyFreind(@Body Map map);

    @POST("/api/v1/sns/addOrDelFriend")
    Observable<BaseModel> addOrDeleteFreind(@Body Map map);

    /**
     * 基本资料
     */
    @POST("/api/v1/user/baseinfo")
    Observable<ArrayModel<User>> getUserBaseInfo(@Body Map map);

    /**
     * 个性标签
     */
    @POST("/api/v1/user/baseUserProperty")
    Observable<ArrayModel<User>> getUserProperty(@Body Map map);
}

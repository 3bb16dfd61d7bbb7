package com.zenlanor.qselect.model.api;

import com.zenlanor.qselect.model.ArrayModel;
import com.zenlanor.qselect.model.BaseModel;
import com.zenlanor.qselect.model.User;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

/**
 * 功能描述:登录接口
 *
 */
public interface LoginApi {
    //保存用户信息
    @POST("/api/v1/login")
    Observable<ArrayModel<User>> saveUser(@Body Map map);

    //注销
    @POST("/api/v1/logout")
    Observable<BaseModel> logout(@Body Map map);
}

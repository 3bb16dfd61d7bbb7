/*
 * Declares Retrofit POST endpoints that return channel or topic lists as RxJava Observables; the
 * two topic-list calls send a Map as the request body, and the other two send no body.
 */
package com.zenlanor.qselect.model.api;

import com.zenlanor.qselect.model.ArrayModel;
import com.zenlanor.qselect.model.Channel;
import com.zenlanor.qselect.model.Topic;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

public interface ChannelApi {
    //获取所有频道
    @POST("/api/v1/menu/allNavigationMenus")
    Observable<ArrayModel<Channel>> getAllChannels();

    //获取某类推荐圈子
    @POST("/api/v1/menus/getGroupsListByFsid")
    Observable<ArrayModel<Topic>> getChannelTopics(@Body Map map);

    //获取某类推荐圈子下的更多圈子
    @POST("/api/v1/menus/showMoreGroupsByFsid")
    Observable<ArrayModel<Topic>> getChannelMoreTopics(@Body Map map);

    //获取首页推荐圈子
    @POST("/api/v1/ads/getRotationGroup")
    Observable<ArrayModel<Topic>> getRecommandTopics();
}

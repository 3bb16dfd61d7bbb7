package com.zenlanor.qselect.model.api;

import com.zenlanor.qselect.model.ArrayModel;
import com.zenlanor.qselect.model.Comment;
import com.zenlanor.qselect.model.DataModel;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

/**
 * 功能描述:评论接口类
 */
public interface CommentApi {



    //对资源评论
    @POST("/api/v1/menus/saveComment")
    Observable<DataModel<Comment>> addNewComment(@Body Map params);

    //获取评论列表
    @POST("/api/v1/menus/commentList")
    Observable<ArrayModel<Comment>> getComments(@Body Map params);

    //获取更多评论
    @POST("/api/v1/menus/showMoreComments")
    Observable<ArrayModel<Comment>> getMoreComments(@Body Map params);
}

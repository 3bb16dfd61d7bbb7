package com.zenlanor.qselect.model.api;

import com.zenlanor.qselect.model.questionset.QuestionSet;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

/**
 * 功能描述:获取问卷模板内容的接口
 */
public interface QuestionSetApi {
    //获取模板1的问卷内容
    @POST("/api/v1/ques/getQuestions1")
    Observable<QuestionSet> getTemplate1QuestionSet(@Body Map map);

    //获取模板4未登录的问卷内容
    @POST("/api/v1/ques/getQuestions4")
    Observable<QuestionSet> getLogoutTemplate4QuestionSet(@Body Map map);

    //获取模板5未登录的问卷内容
    @POST("/api/v1/ques/getQuestions5")
    Observable<QuestionSet> getLogoutTemplate5QuestionSet(@Body Map map);

    //获取模板通用的问卷内容
    @POST("/api/v1/ques/getQuestions")
    Observable<QuestionSet> getQuestionSet(@Body Map map);

    //获取模板4登录的问卷内容
    @POST("/api/v1/ques/getQuestionsQxuser4")
    Observable<QuestionSet> getLoginTemplate4QuestionSet(@Body Map map);

    //获取模板5登录的问卷内容
    @POST("/api/v1/ques/getQuestionsQxuser5")
    Observable<QuestionSet> getLoginTemplate5QuestionSet(@Body Map map);

    //获取足迹中模板5的问卷内容
    @POST("/api/v1/ques/getQuestionsFromUserfoot5")
    Observable<QuestionSet> getQuestionSetInZuji(@Body Map map);

}

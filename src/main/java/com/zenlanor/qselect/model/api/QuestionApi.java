package com.zenlanor.qselect.model.api;

import com.zenlanor.qselect.model.ArrayModel;
import com.zenlanor.qselect.model.ArrayQselect;
import com.zenlanor.qselect.model.BaseModel;
import com.zenlanor.qselect.model.DataModel;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.User;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

/**
 * 功能描述:获取问卷圈子相关的接口
 */
public interface QuestionApi {
    //获取自己创建的圈子
    @POST("/api/v1/user/userMainPage")
    Observable<ArrayQselect> getUserCreateQselect(@Body Map map);

    //获取自己回答的圈子
    @POST("/api/v1/user/userHistory")
    Observable<ArrayQselect> getUserAnswerQselect(@Body Map map);

    //获取某个关注下的问题列表
    @POST("/api/v1/ques/communityGroupList")
    Observable<ArrayModel<Question>> getGroupQuestions();

    //获取首页圈子
    @POST("/api/v1/ques/getEssentialGroups")
    Observable<ArrayModel<Question>> getHomeQuestions();

    //首页把问题列表缓存到服务器
    @POST("/api/v1/sns/storeT0results")
    Observable<BaseModel> saveHomeAllQuestions(@Body Map map);

    //获取更多圈子
    @POST("/api/v1/ques/showMoreGroups")
    Observable<ArrayModel<Question>> getGroupMoreQuestions(@Body Map map);

    //获取圈子问题
    @POST("/api/v1/ques/getT0")
    Observable<DataModel<Question>> getSingleQuestionDetail(@Body Map map);
    //根据问题id推荐最匹配用户
    @POST("/api/v1/sns/getRecommendUser")
    Observable<DataModel<User>> getMostMatchFriend( @Body Map params);

    //提交问题答案
    @POST("/api/v1/ques/saveHistory")
    Observable<BaseModel> uploadResult(@Body Map map);
    //提交问题答案
    @POST("/api/v1/ques/saveHistoryFromUser5")
    Observable<BaseModel> uploadResultFromZuji(@Body Map map);
    //点赞
    @POST("/api/v1/menus/praiseOrCancel")
    Observable<BaseModel> doLikeQuestion(@Body Map map);

    //举报
    @POST("/api/v1/ques/countOption")
    Observable<BaseModel> reportQuestion(@Body Map map);

    //创建问题
    @POST("/api/v1/menus/createEssentialGroup")
    Observable<DataModel<Question>> createQuestion(@Body Map map);

    //获取已经做过的问题
    @POST("/api/v1/sns/getDoneQuestionGid")
    Observable<ArrayModel<Question>> getDoneQuestionGid(@Body Map map);

    //根据动态的问题id获取问题内容
    @POST("/api/v1/ques/getT0ByFollowDynamic")
    Observable<DataModel<Question>> getQuestionInfoByMoment(@Body Map map);
}

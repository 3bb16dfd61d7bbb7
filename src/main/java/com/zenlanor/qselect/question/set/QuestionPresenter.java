/*
 * Loads a topic's question set from the server and reports to the attached IQuestionView.
 * getQuestionSetByTopic signals the start and builds the request parameters. It then chooses one
 * of six API calls from the topic's templateTag, the login state and isFromZuji, and subscribes
 * through ObUtils.transformOb. The result or error reaches the view only if the view is still
 * attached.
 */
package com.zenlanor.qselect.question.set;

import com.zenlanor.qselect.base.BaseSubscribe;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.net.RetrofitUtil;
import com.zenlanor.qselect.model.DataModel;
import com.zenlanor.qselect.model.Timestamp;
import com.zenlanor.qselect.model.Topic;
import com.zenlanor.qselect.model.api.QuestionSetApi;
import com.zenlanor.qselect.model.api.TimestampApi;
import com.zenlanor.qselect.model.questionset.QuestionSet;
import com.zenlanor.qselect.utils.ObUtils;
import com.zenlanor.qselect.utils.ParamUtils;
import com.zenlanor.quick.mvp.MvpBasePresenter;
import com.umeng.socialize.utils.Log;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class QuestionPresenter extends MvpBasePresenter<IQuestionView> {

    QuestionSetApi mQueSetApi;
    TimestampApi mTimeApi;
    DataCenter mDataCenter;

    public QuestionPresenter(){
        mQueSetApi = RetrofitUtil.createApi(QuestionSetApi.class);
        mTimeApi = RetrofitUtil.createApi(TimestampApi.class);
        mDataCenter = DataCenter.getDataCenter();
    }

    /**
     * The begin callback fires before any attachment check, so the view must be attached when this
     * is called. isReset goes into the request parameters.
     */
    public void getQuestionSetByTopic(Topic topic,boolean isReset){

        getView().onGetQuestionsByTopicBegin();
        Map param = ParamUtils.buildGetQuestionsParam(topic.gid, DataCenter.getDataCenter().getUserID(),isReset);
        // Template 4 reached through isFromZuji adds the sharing user's id as uid.
        if(topic.isFromZuji && topic.templateTag == 4){
            param.put("uid",topic.fromUserId);
        }

        Observable<QuestionSet> ob;
        // Template 4, and template 5 without isFromZuji, choose the login or logout endpoint from
        // DataCenter's login state.
        if (topic.templateTag == 4) {
            if(DataCenter.getDataCenter().isLogin()){
                ob = mQueSetApi.getLoginTemplate4QuestionSet(param);
            }else{
                ob = mQueSetApi.getLogoutTemplate4QuestionSet(param);
            }
        }else if(topic.templateTag == 5 && !topic.isFromZuji){
            if(DataCenter.getDataCenter().isLogin()){
                ob = mQueSetApi.getLoginTemplate5QuestionSet(param);
            }else{
                ob = mQueSetApi.getLogoutTemplate5QuestionSet(param);
            }
        }else if(topic.templateTag == 5 && topic.isFromZuji){
            // Shared template 5 replaces the whole parameter map, so the parameters built above
            // are not sent.
            param = ParamUtils.buildGetQuestionsInZujiParam(topic.gid, topic.fromUserId,DataCenter.getDataCenter().getUserID());
            ob = mQueSetApi.getQuestionSetInZuji(param);
        }else{
            // Every other template, including 1, uses the template 1 endpoint.
            ob = mQueSetApi.getTemplate1QuestionSet(param);
        }

        if(!mDataCenter.initTimeSuccess()){
            mTimeApi.getServerTime().map(new Func1<DataModel<Timestamp>, String>() {
                @Override
                public String call(DataModel<Timestamp> timestampDataModel) {
                    Log.i("test","call  timestampDataModel to  string");
                    return timestampDataModel.data.timestamp;
                }
            });
        }else{
            Observable.just("");
        }


        ObUtils.transformOb(ob).subscribe(new BaseSubscribe<QuestionSet>() {
            @Override
            public void onNext(QuestionSet data) {
                Log.i("test","getQuestionSetByGid:" + data);
                super.onNext(data);
                // Results that arrive after the view detaches are dropped.
                if(isViewAttached()){
                    boolean done = data.isDone();
                    if(done){
                        // A finished set takes its group name from the stored result.
                        data.setGroupName(data.myResult.groupName);
                    }
                    getView().onGetQuestionsByTopic(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                super.onError(e);
                if(isViewAttached()){
                    getView().onGetQuestionsByTopicFailed(e);
                }
            }
        });

    }

}

/*
 * Uploads quiz answers to the server in the background. Each intent is handled by onHandleIntent
 * on the IntentService worker thread. It reads the action and the payload extras, builds a
 * parameter map with ParamUtils, and subscribes to the matching QuestionApi call. Outcomes are
 * only logged; nothing is returned to the sender and nothing is retried.
 */
package com.zenlanor.qselect.service;

import android.app.IntentService;
import android.content.Intent;

import com.zenlanor.qselect.base.BaseSubscribe;
import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.base.net.RetrofitUtil;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.model.BaseModel;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.Topic;
import com.zenlanor.qselect.model.api.QuestionApi;
import com.zenlanor.qselect.model.questionset.QuestionSet;
import com.zenlanor.qselect.utils.ParamUtils;

import java.io.Serializable;
import java.util.Map;

import rx.Observable;

public class UploadAnswerService extends IntentService{

    /**
     * Created once in the constructor and reused for every intent this service instance handles.
     */
    QuestionApi mQueApi;

    public UploadAnswerService() {
        super("UploadAnswerService");
        mQueApi = RetrofitUtil.createApi(QuestionApi.class);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        final String action = intent.getAction();

        // For the single-answer action, the DATA_KEY_QUESTION extra is an Integer id, and it goes
        // to reportQuestion rather than uploadResult.
        if(action.equals(Constants.ACTION_SERVICE_UPLOAD_ANSWER_SINGLE)){
            final int qaid = (Integer)intent.getSerializableExtra(Constants.DATA_KEY_QUESTION);

            Map param = ParamUtils.buildReportQuestionParam(qaid);
            Observable<BaseModel> ob = mQueApi.reportQuestion(param);
            // Success and failure only write a debug log with the id, after the base subscriber's
            // handler has run.
            ob.subscribe(new BaseSubscribe<BaseModel>(){

                @Override
                public void onNext(BaseModel generalModel) {
                    super.onNext(generalModel);

                    LogUtils.d("upload question answer success :"+qaid);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);

                    LogUtils.d("upload question answer failed :"+qaid);
                }
            });
        }

        if(action.equals(Constants.ACTION_SERVICE_UPLOAD_ANSWER_SET)){
            // The same DATA_KEY_QUESTION extra holds either a whole QuestionSet or, in any other
            // case, a single Question.
            final Serializable payload = intent.getSerializableExtra(Constants.DATA_KEY_QUESTION);

            Map param = null;
            Topic topic = null;


            // Only a QuestionSet payload reads the topic extra. A single Question leaves topic
            // null, which always leads to the plain uploadResult endpoint below.
            if(payload instanceof QuestionSet){
                topic = (Topic)intent.getSerializableExtra(Constants.REQUEST_DATA_KEY_TOPIC);
                param = ParamUtils.buildUploadResultParam((QuestionSet)payload,topic);

            }else{
                topic = null;
                param = ParamUtils.buildSingleUploadResultParam((Question) payload);
            }


            Observable<BaseModel> ob = null;
            // uploadResultFromZuji is chosen only when all three conditions hold. For example, a
            // topic with isFromZuji true and templateTag 4 still goes to uploadResult.
            if(topic!=null && topic.isFromZuji && topic.templateTag == 5){
                ob = mQueApi.uploadResultFromZuji(param);

            }else{
                ob = mQueApi.uploadResult(param);
            }


            ob.subscribe(new BaseSubscribe<BaseModel>(){

                @Override
                public void onNext(BaseModel generalModel) {
                    super.onNext(generalModel);

                    LogUtils.d("upload question answer success :"+payload);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);

                    LogUtils.d("upload question answer failed :"+payload);
                }
            });
        }

    }
}

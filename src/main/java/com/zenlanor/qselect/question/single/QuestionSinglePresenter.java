/*
 * Loads one question for the activity and sends likes. Both go through QuestionApi, and
 * ObUtils.transformOb prepares each Observable before a BaseSubscribe subscriber gets the result.
 * Callbacks reach the view only while it is still attached. Like results are only logged.
 */
package com.zenlanor.qselect.question.single;

import com.zenlanor.qselect.base.BaseSubscribe;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.net.RetrofitUtil;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.model.BaseModel;
import com.zenlanor.qselect.model.DataModel;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.api.QuestionApi;
import com.zenlanor.qselect.utils.ObUtils;
import com.zenlanor.qselect.utils.ParamUtils;
import com.zenlanor.quick.mvp.MvpBasePresenter;

import java.util.Map;

import rx.Observable;

public class QuestionSinglePresenter extends MvpBasePresenter<IQuestionSingleView> {
    QuestionApi mQueApi;

    /**
     * Each presenter builds its own QuestionApi instance through RetrofitUtil.
     */
    public QuestionSinglePresenter() {
        mQueApi = RetrofitUtil.createApi(QuestionApi.class);
    }

    /**
     * Calls onGetQuestionBegin on the view before it checks whether the view is attached.
     */
    public void getQuestion(int gid, String fid) {
        getView().onGetQuestionBegin();
        Map params;
        Observable<DataModel<Question>> ob;
        // When fid is the logged-in user's id, the user's own question detail is requested.
        // Otherwise the question is fetched through the moment, with the viewer's id, fid and gid.
        if (fid.equals(DataCenter.getDataCenter().getUserID())) {
            params = ParamUtils.buildCommonUGIDParams(fid, gid);
            ob = mQueApi.getSingleQuestionDetail(params);
        } else {
            params = ParamUtils.buildGetQuestionDetailByMomentParams(DataCenter.getDataCenter().getUserID(), fid, gid);
            ob = mQueApi.getQuestionInfoByMoment(params);
        }
        ObUtils.transformOb(ob)
                .subscribe(new BaseSubscribe<DataModel<Question>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The check keeps a failure that arrives after the view detaches from
                        // reaching it.
                        if (isViewAttached())
                            getView().onGetQuestionFailed(e);
                    }

                    @Override
                    public void onNext(DataModel<Question> dataModel) {
                        super.onNext(dataModel);
                        if (isViewAttached()) {
                            Question q = dataModel.data;
                            // shift the received indices down by one
                            q.selected--;
                            q.followSelected--;
                            // The participant count is the sum of the first two option counts. For
                            // example, counts of 3 and 5 give 8, no matter what participateNum the
                            // response carried.
                            int count = q.getOptions().get(0).count;
                            count += q.getOptions().get(1).count;
                            q.participateNum = count;
                            getView().onGetQuestion(q);
                        }
                    }
                });
    }

    /**
     * Sends the like with parameters built from q. Neither success nor failure is reported to the
     * view, so the local count the activity raised stays as it is.
     */
    public void likeQuestion(final Question q) {
        Map params = ParamUtils.buildDoLikeQuestionParam(q);
        Observable<BaseModel> ob = mQueApi.doLikeQuestion(params);
        ObUtils.transformOb(ob)
                .subscribe(new BaseSubscribe<BaseModel>() {
                    @Override
                    public void onNext(BaseModel baseModel) {
                        super.onNext(baseModel);
                        // String.valueOf keeps the log line built even when q is null.
                        LogUtils.d("do like question success :"+String.valueOf(q));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.d("do like question failed :"+String.valueOf(q));
                    }
                });
    }
}

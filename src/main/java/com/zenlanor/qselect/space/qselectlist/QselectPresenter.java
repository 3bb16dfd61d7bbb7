/*
 * Fetches a user's created or answered questions through QuestionApi, adjusts each question in
 * doOnNext, and hands the result to the attached IQselectView. Each load first calls
 * onGetQselectBegin, then either onGetQselect or onGetQselectFailed with the same isRefresh flag,
 * passing false for isMore and hasMore. Results that arrive after the view detaches are dropped.
 * likeQuestion sends a like and only logs the outcome.
 */
package com.zenlanor.qselect.space.qselectlist;

import com.zenlanor.qselect.base.BaseSubscribe;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.net.RetrofitUtil;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.model.ArrayQselect;
import com.zenlanor.qselect.model.BaseModel;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.model.api.QuestionApi;
import com.zenlanor.qselect.utils.ObUtils;
import com.zenlanor.qselect.utils.ParamUtils;
import com.zenlanor.qselect.utils.QuestionUtils;
import com.zenlanor.quick.mvp.MvpBasePresenter;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class QselectPresenter extends MvpBasePresenter<IQselectView> {

    /**
     * Created once per presenter and shared by all three requests.
     */
    QuestionApi mQueApi = RetrofitUtil.createApi(QuestionApi.class);

    public void getUserAnswerdQselects(final User user,final boolean isRefresh) {
        // Called before the request is made, so a view must be attached when a load starts.
        getView().onGetQselectBegin(isRefresh,false);
        Map param = ParamUtils.buildCommonUidParam(user.uid);
        Observable<ArrayQselect> ob = mQueApi.getUserAnswerQselect(param);
        ObUtils.transformOb(ob.doOnNext(new Action1<ArrayQselect>() {
            @Override
            public void call(ArrayQselect qselect) {
                // A null response or list passes through unchanged; each question needs at least
                // two options, since options 0 and 1 are both read.
                if(qselect==null||qselect.list==null)return;
                for (Question q:qselect.list){
                    // Map the chosen option's seqId to its index (0 or 1)
                    q.selected=q.selected==q.getOptions().get(0).seqId?0:1;
                    // participateNum is the sum of both option counts; counts of 3 and 5 give 8.
                    int count=q.getOptions().get(0).count;
                    q.participateNum = q.getOptions().get(1).count+count;
                }
            }
        })).subscribe(new BaseSubscribe<ArrayQselect>() {
            @Override
            public void onNext(ArrayQselect data) {
                super.onNext(data);
                // The isViewAttached check skips callbacks that arrive after the fragment has
                // detached.
                if (isViewAttached()){
                    getView().onGetQselect(data,isRefresh,false,false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isViewAttached())getView().onGetQselectFailed(e,isRefresh,false);
            }
        });
    }

    public void getUserCreatedQselects(final User user,final boolean isRefresh){
        getView().onGetQselectBegin(isRefresh,false);
        Map param = ParamUtils.buildCommonUidParam(user.uid);
        Observable<ArrayQselect> ob = mQueApi.getUserCreateQselect(param).doOnNext(new Action1<ArrayQselect>() {
            @Override
            public void call(ArrayQselect qselect) {
                if(qselect==null||qselect.list==null)return;
                // Only a logged-in user has answers to fill in, so guests skip this step.
                if(DataCenter.getDataCenter().isLogin()){
                    QuestionUtils.fillQuestionAnswer(qselect.list);
                }
                // Same participation sum as in the answered list: option counts of 2 and 4 give 6.
                for (Question q:qselect.list){
                    int count=q.getOptions().get(0).count;
                    q.participateNum = q.getOptions().get(1).count+count;
                }
            }
        });
        ObUtils.transformOb(ob).subscribe(new BaseSubscribe<ArrayQselect>() {
            @Override
            public void onNext(ArrayQselect data) {
                super.onNext(data);
                if (isViewAttached()){
                    getView().onGetQselect(data,isRefresh,false,false);
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isViewAttached())getView().onGetQselectFailed(e,isRefresh,false);
            }
        });
    }

    /**
     * Success and failure are only logged; the view is never told the result.
     */
    public void likeQuestion(final Question q) {
        Map param = ParamUtils.buildDoLikeQuestionParam(q);
        Observable<BaseModel> ob = mQueApi.doLikeQuestion(param);
        ObUtils.transformOb(ob).subscribe(new BaseSubscribe<BaseModel>() {
            @Override
            public void onNext(BaseModel data) {
                super.onNext(data);
                LogUtils.d("do like question success :" + q);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtils.d("do like question failed :" + q);
            }
        });
    }

}

/*
 * Loads the group question list page by page, using mLastId as the cursor: -1 requests the first
 * page, and any other value requests the page after that gid. For a logged-in user, answers are
 * filled into each result before the view sees it. Results and errors reach the view only while it
 * is attached. likeQuestion sends a like and only logs the outcome.
 */
package com.zenlanor.qselect.main.group;

import com.zenlanor.qselect.base.BaseSubscribe;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.net.RetrofitUtil;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.model.ArrayModel;
import com.zenlanor.qselect.model.BaseModel;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.api.QuestionApi;
import com.zenlanor.qselect.utils.ObUtils;
import com.zenlanor.qselect.utils.ParamUtils;
import com.zenlanor.qselect.utils.QuestionUtils;
import com.zenlanor.quick.mvp.MvpBasePresenter;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class GroupPresenter extends MvpBasePresenter<IGroupView> {
    private int mLastId = -1; // 已加载的最后一个题目的gid
    QuestionApi mQueApi;

    public GroupPresenter() {
        mQueApi = RetrofitUtil.createApi(QuestionApi.class);
    }

    /**
     * isRefresh resets the cursor. For example, after a page ending at gid 42, a call with false
     * asks for more after 42, while a call with true asks for the first page.
     */
    public void getGroupQuestion(final boolean isRefresh) {
        if (isRefresh) {
            mLastId = -1;
        }
        getView().onGetGroupQuestionsBegin(isRefresh, mLastId != -1);
        Observable<ArrayModel<Question>> ob;
        if (mLastId == -1) {
            ob = mQueApi.getGroupQuestions();
        } else {
            Map param = ParamUtils.buildGetMoreGroupQuestionsParam(mLastId);
            ob = mQueApi.getGroupMoreQuestions(param);
        }
        // doOnNext runs inside the chain, so the subscriber receives the list with answers already
        // filled in.
        ob = ObUtils.transformOb(ob.doOnNext(new Action1<ArrayModel<Question>>() {
            @Override
            public void call(ArrayModel<Question> questionArrayModel) {
                if (DataCenter.getDataCenter().isLogin()) {
                    QuestionUtils.fillQuestionAnswer(questionArrayModel.list);
                }
            }
        }));
        ob.subscribe(new BaseSubscribe<ArrayModel<Question>>() {
            @Override
            public void onNext(ArrayModel<Question> data) {
                super.onNext(data);
                if (isViewAttached()) {
                    // isMore is read before the cursor moves, so it describes this request;
                    // hasMore is always passed as true.
                    getView().onGetGroupQuestions(data, isRefresh, mLastId != -1, true);
                    if (data.list.size() > 0) {
                        // An empty page leaves the cursor unchanged, so the next load-more sends
                        // the same request again.
                        mLastId = data.list.get(data.list.size() - 1).gid;
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isViewAttached()) {
                    // The cursor is not changed on error, so a retry asks for the same page.
                    getView().onGetGroupQuestionsFailed(e, isRefresh, mLastId != -1);
                }
            }
        });
    }

    /**
     * Neither result is passed to the view; success and failure only write a log line with the
     * question.
     */
    public void likeQuestion(final Question q) {
        Map param = ParamUtils.buildDoLikeQuestionParam(q);
        Observable<BaseModel> ob = mQueApi.doLikeQuestion(param);
        ob = ObUtils.transformOb(ob);
        ob.subscribe(new BaseSubscribe() {
            @Override
            public void onNext(BaseModel data) {
                super.onNext(data);
                LogUtils.d("do like question success :" + String.valueOf(q));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtils.d("do like question failed :" + String.valueOf(q));
            }
        });
    }
}

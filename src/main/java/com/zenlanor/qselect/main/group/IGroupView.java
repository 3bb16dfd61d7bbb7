/*
 * Defines the callbacks GroupPresenter uses to report the progress, results and failures of group
 * question loads, plus callbacks for like outcomes.
 */
package com.zenlanor.qselect.main.group;

import com.zenlanor.qselect.model.ArrayModel;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.quick.mvp.MvpView;

public interface IGroupView extends MvpView {
    void onGetGroupQuestionsBegin(boolean isRefresh, boolean isMore);
    void onGetGroupQuestions(ArrayModel<Question> ques, boolean isRefresh,boolean isMore, boolean hasMore);
    void onGetGroupQuestionsFailed(Throwable e, boolean isRefresh, boolean isMore);
    void onDolikeSuccess();
    void onDolikeFailed(Throwable e);
}

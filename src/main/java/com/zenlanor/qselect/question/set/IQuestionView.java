/*
 * View callbacks for loading a question set by topic: one call at the start, then either the
 * loaded set or the failure.
 */
package com.zenlanor.qselect.question.set;

import com.zenlanor.qselect.model.questionset.QuestionSet;
import com.zenlanor.quick.mvp.MvpView;

public interface IQuestionView extends MvpView {
    public void onGetQuestionsByTopicBegin();
    public void onGetQuestionsByTopic(QuestionSet result);
    public void onGetQuestionsByTopicFailed(Throwable e);
}

/*
 * Callbacks a view gets when loading one Question begins, succeeds or fails.
 */
package com.zenlanor.qselect.question.single;

import com.zenlanor.qselect.model.Question;
import com.zenlanor.quick.mvp.MvpView;

public interface IQuestionSingleView extends MvpView {
    void onGetQuestionBegin();
    void onGetQuestion(Question question);
    void onGetQuestionFailed(Throwable e);
}

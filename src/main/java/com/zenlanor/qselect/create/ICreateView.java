/*
 * Callbacks CreatePresenter makes: begin before uploading, then exactly one of success or failure.
 */
package com.zenlanor.qselect.create;

import com.zenlanor.qselect.model.Question;
import com.zenlanor.quick.mvp.MvpView;

public interface ICreateView extends MvpView {

  void onCreateQuestionBegin();

  void onCreateQuestionSucces(Question question);

  void onCreateQuetionFailed(Throwable e);
}

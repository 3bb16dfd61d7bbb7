/*
 * Callbacks HomePresenter drives during a home load: Begin first, then questions, then either
 * recommended topics or a failure, each carrying the same isRefresh flag.
 */
package com.zenlanor.qselect.main.home;

import com.zenlanor.qselect.model.ArrayModel;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.Topic;
import com.zenlanor.quick.mvp.MvpView;

import java.util.List;

public interface IHomeView extends MvpView {

    void onGetHomeQuestionsBegin(boolean isRefresh);

    void onGetHomeQuestions(boolean isRefresh, ArrayModel<Question> model);

    void onGetHomeQuestionsFailed(Throwable e, boolean isRefresh);

    void onGetHomeRecommandTopics(List<Topic> list);

}

/*
 * Callbacks the presenter uses to report a topic load: begin, then either success with the data
 * and whether more pages remain, or failure. isRefresh marks a pull-to-refresh and isMore a
 * follow-on page.
 */
package com.zenlanor.qselect.main.topic;

import com.zenlanor.qselect.model.ArrayModel;
import com.zenlanor.qselect.model.Topic;
import com.zenlanor.quick.mvp.MvpView;

public interface IChannelView extends MvpView {

    void onGetChannelTopicsBegin(boolean isRefresh, boolean isMore);

    void onGetChannelTopics(ArrayModel<Topic> data, boolean isRefresh, boolean isMore, boolean
            hasMore);

    void onGetChannelTopicsFailed(Throwable e, boolean isRefresh, boolean isMore);
}

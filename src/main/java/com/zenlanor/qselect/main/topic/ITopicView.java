/*
 * Callbacks for loading the channel list: begin, then either the channels or the error.
 */
package com.zenlanor.qselect.main.topic;

import com.zenlanor.qselect.model.Channel;
import com.zenlanor.quick.mvp.MvpView;

import java.util.List;

public interface ITopicView extends MvpView {
    void onGetChannelBegin();

    void onGetChannel(List<Channel> data);

    void onGetChannelFailed(Throwable e);
}

/*
 * Callbacks a question-list view receives while loading a page: start, success with the batch and
 * a has-more flag, and failure.
 */
package com.zenlanor.qselect.space.qselectlist;

import com.zenlanor.qselect.model.ArrayQselect;
import com.zenlanor.quick.mvp.MvpView;

/**
 * 问题列表view接口
 */
public interface IQselectView extends MvpView {
    void onGetQselectBegin(boolean isRefresh, boolean isMore);

    void onGetQselect(ArrayQselect array, boolean isRefresh, boolean isMore, boolean hasMore);

    void onGetQselectFailed(Throwable throwable, boolean isRefresh, boolean isMore);
}

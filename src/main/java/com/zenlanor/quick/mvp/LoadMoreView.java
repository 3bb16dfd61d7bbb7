/*
 * A view contract that adds paging to loading, content and error: turning load-more on or off, its
 * spinner and error, refresh, and appending data.
 */
package com.zenlanor.quick.mvp;

import com.zenlanor.quick.mvp.lce.MvpLceView;

public interface LoadMoreView<M> extends MvpLceView<M> {
    void enableLoadmore();
    void disableLoadmore();
    void showMoreLoading();
    void showLoadMoreError(Throwable error);
    void refresh();
    void addMoreData(final M data);
}

/*
 * Lists the five display states a load-more view can be in, plus setters that record each one with
 * the content, error or pull-to-refresh flag needed to show it again.
 */
package com.zenlanor.quick.mvp;

import com.zenlanor.quick.mvp.viewstate.ViewState;

public interface LoadMoreViewState<D, V extends LoadMoreView<D>> extends ViewState<V> {
    int STATE_SHOW_LOADING = 0;
    int STATE_SHOW_CONTENT = 1;
    int STATE_SHOW_LOADMORE = 2;
    int STATE_SHOW_ERROR = 3;
    int STATE_SHOW_LOADMORE_ERROR = 4;

    void setStateShowContent(D data);
    void setStateShowError(Throwable e, boolean pullToRefresh);
    void setStateShowLoading(boolean pullToRefresh);
    void setStateShowLoadmore();
    void setStateShowLoadmoreError(Throwable e);
}

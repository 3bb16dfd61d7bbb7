/*
 * Extends the plain delegate callback with view-state access: creating, getting and setting the
 * state, a flag set and read while a restore is in progress, and notices for a fresh or restored
 * state.
 */
package com.zenlanor.quick.mvp.delegate;

import com.zenlanor.quick.mvp.MvpPresenter;
import com.zenlanor.quick.mvp.MvpView;
import com.zenlanor.quick.mvp.viewstate.ViewState;

public interface MvpViewStateDelegateCallback<V extends MvpView, P extends MvpPresenter<V>> extends MvpDelegateCallback<V, P> {
    ViewState<V> createViewState();

    void setRestoringViewState(boolean restoringViewState);

    ViewState<V> getViewState();

    void setViewState(ViewState<V> mvpViewState);

    boolean isRestoringViewState();

    void onNewViewStateInstance();

    void onViewStateInstanceRestored(boolean instanceStateRetained);
}

/*
 * Attach and detach hooks that a view group forwards to its MVP delegate.
 */
package com.zenlanor.quick.mvp.delegate;

import com.zenlanor.quick.mvp.MvpPresenter;
import com.zenlanor.quick.mvp.MvpView;

public interface ViewGroupMvpDelegate<V extends MvpView, P extends MvpPresenter<V>> {

    void onAttachedToWindow();

    void onDetachedFromWindow();
}

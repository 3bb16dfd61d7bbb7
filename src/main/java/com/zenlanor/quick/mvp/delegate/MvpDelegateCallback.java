/*
 * Empty interface typed by a view and that view's presenter.
 */
package com.zenlanor.quick.mvp.delegate;

import com.zenlanor.quick.mvp.MvpPresenter;
import com.zenlanor.quick.mvp.MvpView;

public interface MvpDelegateCallback<V extends MvpView, P extends MvpPresenter<V>> {
}

/*
 * Holds the attached view only through a weak reference, so getView returns null after detachView
 * or once the view has been collected; detachView ignores retainInstance.
 */
package com.zenlanor.quick.mvp;

import java.lang.ref.WeakReference;

public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    private WeakReference<V> viewRef;

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<V>(view);
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    @Override
    public void detachView(boolean retainInstance) {
        viewRef = null;
    }
}

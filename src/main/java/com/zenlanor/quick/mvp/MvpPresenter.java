/*
 * A presenter bound to one view type, which is attached and later detached.
 */
package com.zenlanor.quick.mvp;

public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView(boolean retainInstance);

}

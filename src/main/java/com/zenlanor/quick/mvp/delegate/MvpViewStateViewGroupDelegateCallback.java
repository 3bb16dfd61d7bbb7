/*
 * Adds hooks that let a view group's delegate call the superclass versions of saving and restoring
 * instance state.
 */
package com.zenlanor.quick.mvp.delegate;

import android.os.Parcelable;

import com.zenlanor.quick.mvp.MvpPresenter;
import com.zenlanor.quick.mvp.MvpView;

public interface MvpViewStateViewGroupDelegateCallback<V extends MvpView, P extends MvpPresenter<V>> extends MvpViewStateDelegateCallback<V, P> {

    void superOnRestoreInstanceState(Parcelable state);

    Parcelable superOnSaveInstanceState();
}

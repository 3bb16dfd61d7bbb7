package com.zenlanor.quick.mvp.viewstate;

import com.zenlanor.quick.mvp.MvpView;

/**
 * The state of a view that outlives the view itself.
 */
public interface ViewState<V extends MvpView> {
}

package com.zenlanor.quick.mvp.lce;

import com.zenlanor.quick.mvp.MvpView;

/**
 * A view that shows loading, content of type M, or an error.
 */
public interface MvpLceView<M> extends MvpView {
}

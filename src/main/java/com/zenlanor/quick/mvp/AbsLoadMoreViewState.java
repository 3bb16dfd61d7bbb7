/*
 * Empty abstract base that binds a ViewState to a LoadMoreView with data D.
 */
package com.zenlanor.quick.mvp;

import com.zenlanor.quick.mvp.viewstate.ViewState;

public abstract class AbsLoadMoreViewState<D, V extends LoadMoreView<D>> implements ViewState<V> {
}

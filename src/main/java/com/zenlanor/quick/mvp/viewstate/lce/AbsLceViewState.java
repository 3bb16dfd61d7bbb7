/*
 * Empty abstract base binding a ViewState to an MvpLceView of D.
 */
package com.zenlanor.quick.mvp.viewstate.lce;

import com.zenlanor.quick.mvp.lce.MvpLceView;
import com.zenlanor.quick.mvp.viewstate.ViewState;

public abstract class AbsLceViewState<D, V extends MvpLceView<D>> implements ViewState<V> {
}

/*
 * An empty subclass that reuses AbsLceViewState for an activity's loading, content and error view.
 */
package com.zenlanor.quick.mvp;

import com.zenlanor.quick.mvp.lce.MvpLceView;
import com.zenlanor.quick.mvp.viewstate.lce.AbsLceViewState;

public class LoadMoreActivityViewState<D, V extends MvpLceView<D>> extends AbsLceViewState<D, V> {

}

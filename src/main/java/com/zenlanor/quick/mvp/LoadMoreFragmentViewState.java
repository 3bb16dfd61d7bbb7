/*
 * Builds a load-more view state for a fragment and marks that fragment to be retained across
 * configuration changes.
 */
package com.zenlanor.quick.mvp;

import android.support.v4.app.Fragment;

public class LoadMoreFragmentViewState<D, V extends LoadMoreView<D>> extends AbsLoadMoreViewState<D, V> {
    public LoadMoreFragmentViewState(Fragment fragment) {
        if (fragment != null) {
            fragment.setRetainInstance(true);
        }
    }
}

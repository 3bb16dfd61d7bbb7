/*
 * Binds and clears the three views MomentsFragment marks with @Bind. bind looks each one up by id
 * in the source and casts it to the field's type, and findRequiredView fails if an id is missing.
 * unbind sets the same fields back to null so the fragment stops holding views that are gone.
 */
package com.zenlanor.qselect.main.discover;

import android.view.View;

import butterknife.ButterKnife;

import com.zenlanor.qselect.R;

public class MomentsFragment$$ViewBinder<T extends MomentsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ptr_container, "field 'ptr_container'");
        target.ptr_container = finder.castView(view, R.id.ptr_container, "field 'ptr_container'");
        view = finder.findRequiredView(source, R.id.rv_moments, "field 'rv_moments'");
        target.rv_moments = finder.castView(view, R.id.rv_moments, "field 'rv_moments'");
        view = finder.findRequiredView(source, R.id.v_root, "field 'v_root'");
        target.v_root = finder.castView(view, R.id.v_root, "field 'v_root'");
    }

    @Override
    public void unbind(final T target) {
        target.ptr_container = null;
        target.rv_moments = null;
        target.v_root = null;
    }
}

/*
 * Binds GroupFragment's five views from the layout: each is looked up as a required view, and the
 * three fields with a specific type are cast through the finder while the two plain View fields
 * take the view as found. unbind clears the same five fields.
 */
package com.zenlanor.qselect.main.group;

import android.view.View;

import butterknife.ButterKnife;

import com.zenlanor.qselect.R;


public class GroupFragment$$ViewBinder<T extends GroupFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name is the label the finder uses to describe this view if the lookup
        // or cast fails.
        view = finder.findRequiredView(source, R.id.v_status_bar, "field 'v_status_bar'");
        target.v_status_bar = view;
        view = finder.findRequiredView(source, R.id.ptr_container, "field 'ptr_container'");
        target.ptr_container = finder.castView(view, R.id.ptr_container, "field 'ptr_container'");
        view = finder.findRequiredView(source, R.id.rv_group, "field 'rv_group'");
        target.rv_group = finder.castView(view, R.id.rv_group, "field 'rv_group'");
        view = finder.findRequiredView(source, R.id.fl_content, "field 'fl_content'");
        target.fl_content = finder.castView(view, R.id.fl_content, "field 'fl_content'");
        view = finder.findRequiredView(source, R.id.iv_create, "field 'iv_create'");
        target.iv_create = view;
    }

    /**
     * Nulls every field that bind set, so the fragment holds no reference to a destroyed view
     * hierarchy.
     */
    @Override public void unbind(T target) {
        target.v_status_bar = null;
        target.ptr_container = null;
        target.rv_group = null;
        target.fl_content = null;
        target.iv_create = null;
    }
}

/*
 * Butter Knife binder for FriendListFragment. bind finds the three views by id in source and
 * assigns them to the target's fields, and findRequiredView fails if any id is absent from the
 * layout. unbind nulls the same fields so the fragment drops its view references.
 */
package com.zenlanor.qselect.space.friendlist;

import android.view.View;

import butterknife.ButterKnife;

import com.zenlanor.qselect.R;

public class FriendListFragment$$ViewBinder<T extends FriendListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ptr_container, "field 'ptr_container'");
        target.ptr_container = finder.castView(view, R.id.ptr_container, "field 'ptr_container'");
        view = finder.findRequiredView(source, R.id.rv_friends, "field 'rv_friends'");
        target.rv_friends = finder.castView(view, R.id.rv_friends, "field 'rv_friends'");
        view = finder.findRequiredView(source, R.id.v_root, "field 'v_root'");
        target.v_root = finder.castView(view, R.id.v_root, "field 'v_root'");
    }

    @Override
    public void unbind(T target) {
        target.ptr_container = null;
        target.rv_friends = null;
        target.v_root = null;
    }
}

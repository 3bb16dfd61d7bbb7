/*
 * Binds the four view fields of MyFriendListFragment from a layout source and clears them again.
 * bind looks up each id as a required view and casts it to the field's declared type. unbind nulls
 * the same four fields so the fragment keeps no views after teardown.
 */
package com.zenlanor.qselect.main.discover;

import android.view.View;

import butterknife.ButterKnife;

import com.zenlanor.qselect.R;

public class MyFriendListFragment$$ViewBinder<T extends MyFriendListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent, and the quoted field name goes into that
        // error message.
        view = finder.findRequiredView(source, R.id.ptr_container, "field 'ptr_container'");
        target.ptr_container = finder.castView(view, R.id.ptr_container, "field 'ptr_container'");
        view = finder.findRequiredView(source, R.id.rv_friends, "field 'rv_friends'");
        target.rv_friends = finder.castView(view, R.id.rv_friends, "field 'rv_friends'");
        view = finder.findRequiredView(source, R.id.v_root, "field 'v_root'");
        target.v_root = finder.castView(view, R.id.v_root, "field 'v_root'");
        view = finder.findRequiredView(source, R.id.set_search, "field 'set_search'");
        target.set_search = finder.castView(view, R.id.set_search, "field 'set_search'");
    }

    @Override
    public void unbind(T target) {
        // Each field set in bind is cleared here, so any field added to bind needs a matching
        // line.
        target.ptr_container = null;
        target.rv_friends = null;
        target.v_root = null;
        target.set_search = null;
    }
}

/*
 * Fills the fragment's three annotated view fields from the inflated layout and clears them again.
 * bind looks up each id as a required view and casts it to the field's type, and unbind sets all
 * three fields to null so the fragment holds no views after its own view is gone.
 */
package com.zenlanor.qselect.space.qselectlist;

import android.view.View;

import butterknife.ButterKnife;

import com.zenlanor.qselect.R;

public class QselectFragment$$ViewBinder<T extends QselectFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_container, "field 'ptr_container'");
    target.ptr_container = finder.castView(view, R.id.ptr_container, "field 'ptr_container'");
    view = finder.findRequiredView(source, R.id.rv_qselect, "field 'rv_qselect'");
    target.rv_qselect = finder.castView(view, R.id.rv_qselect, "field 'rv_qselect'");
    view = finder.findRequiredView(source, R.id.v_root, "field 'v_root'");
    target.v_root = finder.castView(view, R.id.v_root, "field 'v_root'");
  }

  @Override public void unbind(T target) {
    target.ptr_container = null;
    target.rv_qselect = null;
    target.v_root = null;
  }
}

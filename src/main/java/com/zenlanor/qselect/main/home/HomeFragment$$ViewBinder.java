/*
 * Binds HomeFragment's four view fields from the inflated layout and clears them again.
 * findRequiredView looks up each id with a field description used in its error, and castView
 * converts the view to the field's declared type. v_status_bar is a plain View, so it needs no
 * cast. unbind sets all four fields back to null.
 */
package com.zenlanor.qselect.main.home;

import android.view.View;

import butterknife.ButterKnife;

import com.zenlanor.qselect.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.v_status_bar, "field 'v_status_bar'");
    target.v_status_bar = view;
    view = finder.findRequiredView(source, R.id.ptr_container, "field 'ptr_container'");
    target.ptr_container = finder.castView(view, R.id.ptr_container, "field 'ptr_container'");
    view = finder.findRequiredView(source, R.id.rv_home, "field 'rv_home'");
    target.rv_home = finder.castView(view, R.id.rv_home, "field 'rv_home'");
    view = finder.findRequiredView(source, R.id.fl_content, "field 'fl_content'");
    target.fl_content = finder.castView(view, R.id.fl_content, "field 'fl_content'");
  }

  @Override
  public void unbind(T target) {
    target.v_status_bar = null;
    target.ptr_container = null;
    target.rv_home = null;
    target.fl_content = null;
  }
}

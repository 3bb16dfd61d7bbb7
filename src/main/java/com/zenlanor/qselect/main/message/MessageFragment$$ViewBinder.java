/*
 * Binds the five views MessageFragment declares with @Bind: bind looks each up by id with
 * findRequiredView, which fails if one is missing, and casts those held in typed fields; unbind
 * nulls the same five fields.
 */
package com.zenlanor.qselect.main.message;

import android.view.View;

import butterknife.ButterKnife;

import com.zenlanor.qselect.R;

public class MessageFragment$$ViewBinder<T extends MessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_status, "field 'fl_status'");
    target.fl_status = finder.castView(view, R.id.fl_status, "field 'fl_status'");
    view = finder.findRequiredView(source, R.id.fl_content, "field 'fl_content'");
    target.fl_content = finder.castView(view, R.id.fl_content, "field 'fl_content'");
    view = finder.findRequiredView(source, R.id.v_status_bar, "field 'v_status_bar'");
    // v_status_bar and v_warn_unlogin are declared as plain View, so no cast is needed.
    target.v_status_bar = view;
    view = finder.findRequiredView(source, R.id.v_warn_unlogin, "field 'v_warn_unlogin'");
    target.v_warn_unlogin = view;
    view = finder.findRequiredView(source, R.id.bt_login, "field 'bt_login'");
    target.bt_login = finder.castView(view, R.id.bt_login, "field 'bt_login'");
  }

  /**
   * Only clears references, so the fragment stops holding its old views.
   */
  @Override public void unbind(T target) {
    target.fl_status = null;
    target.fl_content = null;
    target.v_status_bar = null;
    target.v_warn_unlogin = null;
    target.bt_login = null;
  }
}

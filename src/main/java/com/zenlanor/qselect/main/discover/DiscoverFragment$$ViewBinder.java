/*
 * Binds six DiscoverFragment view fields by id and clears them on unbind. Every lookup is
 * required, so a missing id makes binding fail. Fields typed as View subclasses go through
 * castView, while v_status_bar and bt_login are plain Views and are assigned directly.
 */
package com.zenlanor.qselect.main.discover;

import android.view.View;

import butterknife.ButterKnife;

import com.zenlanor.qselect.R;

public class DiscoverFragment$$ViewBinder<T extends DiscoverFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_discover, "field 'vp_discover'");
    target.vp_discover = finder.castView(view, R.id.vp_discover, "field 'vp_discover'");
    view = finder.findRequiredView(source, R.id.v_status_bar, "field 'v_status_bar'");
    target.v_status_bar = view;
    view = finder.findRequiredView(source, R.id.v_indicator, "field 'v_indicator'");
    target.v_indicator = finder.castView(view, R.id.v_indicator, "field 'v_indicator'");
    view = finder.findRequiredView(source, R.id.v_content, "field 'v_content'");
    target.v_content = finder.castView(view, R.id.v_content, "field 'v_content'");
    view = finder.findRequiredView(source, R.id.v_warn_unlogin, "field 'v_warn_unlogin'");
    target.v_warn_unlogin = finder.castView(view, R.id.v_warn_unlogin, "field 'v_warn_unlogin'");
    view = finder.findRequiredView(source, R.id.bt_login, "field 'bt_login'");
    target.bt_login = view;
  }

  @Override
  public void unbind(T target) {
    // Nulling all six fields keeps the fragment from holding views after its view is destroyed.
    target.vp_discover = null;
    target.v_status_bar = null;
    target.v_indicator = null;
    target.v_content = null;
    target.v_warn_unlogin = null;
    target.bt_login = null;
   }
}

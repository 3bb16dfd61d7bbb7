/*
 * Connects SettingActivity's button and switch fields to views found in the source. It sends
 * clicks from five views to the single onViewClick, which tells them apart by view id.
 */
package com.zenlanor.qselect.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenlanor.qselect.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so the layout must
    // contain every id listed here. The description string names the field or method in that
    // failure.
    view = finder.findRequiredView(source, R.id.bt_logout, "field 'bt_logout' and method 'onViewClick'");
    target.bt_logout = finder.castView(view, R.id.bt_logout, "field 'bt_logout'");
    // The debouncing listener drops a click that follows too closely on a previous one, so a fast
    // double tap on logout reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.v_im_notify, "field 'v_im_notify'");
    target.v_im_notify = finder.castView(view, R.id.v_im_notify, "field 'v_im_notify'");
    view = finder.findRequiredView(source, R.id.v_im_sound, "field 'v_im_sound'");
    target.v_im_sound = finder.castView(view, R.id.v_im_sound, "field 'v_im_sound'");
    view = finder.findRequiredView(source, R.id.v_im_verbert, "field 'v_im_verbert'");
    target.v_im_verbert = finder.castView(view, R.id.v_im_verbert, "field 'v_im_verbert'");
    // These three views are bound only for clicks. No field keeps them, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.fl_feed, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_praise, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_aboutus, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.bt_logout = null;
    target.v_im_notify = null;
    target.v_im_sound = null;
    target.v_im_verbert = null;
  }
}

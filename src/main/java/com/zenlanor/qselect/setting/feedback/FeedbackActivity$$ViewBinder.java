/*
 * Binds FeedbackActivity's two text fields to their views and sends clicks from the back icon and
 * the commit button to onViewClick.
 */
package com.zenlanor.qselect.setting.feedback;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenlanor.qselect.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id must exist in the layout; otherwise findRequiredView fails with the given
    // description.
    view = finder.findRequiredView(source, R.id.et_feed_content, "field 'et_feed_content'");
    target.et_feed_content = finder.castView(view, R.id.et_feed_content, "field 'et_feed_content'");
    view = finder.findRequiredView(source, R.id.et_feed_mobile, "field 'et_feed_mobile'");
    target.et_feed_mobile = finder.castView(view, R.id.et_feed_mobile, "field 'et_feed_mobile'");
    // Back and commit are bound only for clicks and are not stored as fields. Their debouncing
    // listeners keep a quick double tap on commit from reaching onViewClick twice.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_commit, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_feed_content = null;
    target.et_feed_mobile = null;
  }
}

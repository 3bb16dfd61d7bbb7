/*
 * Looks up the status-bar spacer, the tab indicator, the channel pager and the content container
 * by id in the source and assigns them to the fragment's fields. The lookup fails if any of them
 * is absent. unbind clears all four fields.
 */
package com.zenlanor.qselect.main.topic;

import android.view.View;

import butterknife.ButterKnife;

import com.zenlanor.qselect.R;

public class TopicFragment$$ViewBinder<T extends TopicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.v_status_bar, "field 'v_status_bar'");
    // The spacer field is a plain View, so it needs no cast.
    target.v_status_bar = view;
    view = finder.findRequiredView(source, R.id.v_indicator, "field 'v_indicator'");
    target.v_indicator = finder.castView(view, R.id.v_indicator,"field 'v_indicator'" );
    view = finder.findRequiredView(source, R.id.vp_channel, "field 'vp_channel'");
    target.vp_channel = finder.castView(view, R.id.vp_channel,"field 'vp_channel'" );
    view = finder.findRequiredView(source, R.id.v_content, "field 'v_content'");
    target.v_content = finder.castView(view, R.id.v_content,"field 'v_content'" );
  }

  @Override
  public void unbind(T target) {
    target.v_status_bar = null;
    target.v_indicator = null;
    target.vp_channel = null;
    target.v_content = null;
  }
}

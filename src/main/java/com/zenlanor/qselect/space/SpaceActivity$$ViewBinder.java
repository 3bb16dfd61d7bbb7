/*
 * Binds the bt_chatting button into SpaceActivity on bind and nulls it on unbind; findRequiredView
 * makes binding fail if the layout lacks that id.
 */
package com.zenlanor.qselect.space;

import android.view.View;

import butterknife.ButterKnife;

import com.zenlanor.qselect.R;

public class SpaceActivity$$ViewBinder<T extends com.zenlanor.qselect.space.SpaceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_chatting, "field 'bt_chatting'");
    target.bt_chatting = finder.castView(view, R.id.bt_chatting, "field 'bt_chatting'");
  }

  @Override public void unbind(T target) {
    target.bt_chatting = null;
  }
}

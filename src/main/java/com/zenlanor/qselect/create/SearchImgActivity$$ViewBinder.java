/*
 * Binds SearchImgActivity's four view fields to their layout ids and connects the back icon to
 * onViewClick. unbind clears the four field references.
 */
package com.zenlanor.qselect.create;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenlanor.qselect.R;

public class SearchImgActivity$$ViewBinder<T extends SearchImgActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout has no view with this id, so each bound field must
    // exist in the layout.
    view = finder.findRequiredView(source, R.id.v_root, "field 'v_root'");
    target.v_root = finder.castView(view, R.id.v_root, "field 'v_root'");
    view = finder.findRequiredView(source, R.id.rv_imgs, "field 'rv_imgs'");
    target.rv_imgs = finder.castView(view, R.id.rv_imgs, "field 'rv_imgs'");
    view = finder.findRequiredView(source, R.id.set_search, "field 'set_search'");
    target.set_search = finder.castView(view, R.id.set_search, "field 'set_search'");
    view = finder.findRequiredView(source, R.id.fl_content, "field 'fl_content'");
    target.fl_content = finder.castView(view, R.id.fl_content, "field 'fl_content'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    // DebouncingOnClickListener drops clicks that come in quick succession, so fast taps make one
    // onViewClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the back icon keeps its click listener.
   */
  @Override public void unbind(T target) {
    target.v_root = null;
    target.rv_imgs = null;
    target.set_search = null;
    target.fl_content = null;
  }
}

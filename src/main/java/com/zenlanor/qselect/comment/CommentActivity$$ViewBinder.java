/*
 * Wires CommentActivity's annotated fields to the views in its inflated layout and clears them
 * again. bind looks up each required id in the source, casts it to the field's declared type and
 * stores it. unbind nulls the same six fields, so the activity stops holding those views.
 */
package com.zenlanor.qselect.comment;

import android.view.View;

import butterknife.ButterKnife;

import com.zenlanor.qselect.R;

public class CommentActivity$$ViewBinder<T extends com.zenlanor.qselect.comment.CommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_container, "field 'ptr_container'");
    target.ptr_container = finder.castView(view, R.id.ptr_container, "field 'ptr_container'");
    view = finder.findRequiredView(source, R.id.rv_comment, "field 'rv_comment'");
    target.rv_comment = finder.castView(view, R.id.rv_comment, "field 'rv_comment'");
    view = finder.findRequiredView(source, R.id.fl_status, "field 'fl_status'");
    target.fl_status = finder.castView(view, R.id.fl_status, "field 'fl_status'");
    view = finder.findRequiredView(source, R.id.et_comment, "field 'et_comment'");
    target.et_comment = finder.castView(view, R.id.et_comment, "field 'et_comment'");
    view = finder.findRequiredView(source, R.id.bt_send, "field 'bt_send'");
    target.bt_send = finder.castView(view, R.id.bt_send, "field 'bt_send'");
    // iv_back is declared as a plain View, so the looked-up view is stored without a cast.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = view;
  }

  @Override public void unbind(T target) {
    target.ptr_container = null;
    target.rv_comment = null;
    target.fl_status = null;
    target.et_comment = null;
    target.bt_send = null;
    target.iv_back = null;
  }
}

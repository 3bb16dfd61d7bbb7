/*
 * Connects LoginActivity's view fields to the views of its layout and clears them again. bind
 * looks up each of the eight ids in the source, checks that it is present and casts it to the
 * field's type. unbind sets the same eight fields to null, so the activity holds no view
 * references after it.
 */
package com.zenlanor.qselect.user;

import android.view.View;

import butterknife.ButterKnife;

import com.zenlanor.qselect.R;

// Generated code from Butter Knife. Do not modify!
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from the source, so the layout must contain every
   * one of these ids; the error text names the field that could not be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_close, "field 'iv_close'");
    target.iv_close = finder.castView(view, R.id.iv_close, "field 'iv_close'");
    view = finder.findRequiredView(source, R.id.tv_wechat, "field 'tv_wechat'");
    target.tv_wechat = finder.castView(view, R.id.tv_wechat, "field 'tv_wechat'");
    view = finder.findRequiredView(source, R.id.tv_qq, "field 'tv_qq'");
    target.tv_qq = finder.castView(view, R.id.tv_qq, "field 'tv_qq'");
    view = finder.findRequiredView(source, R.id.tv_sina, "field 'tv_sina'");
    target.tv_sina = finder.castView(view, R.id.tv_sina, "field 'tv_sina'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'iv_bg'");
    target.iv_bg = finder.castView(view, R.id.iv_bg, "field 'iv_bg'");
    view = finder.findRequiredView(source, R.id.iv_front, "field 'iv_front'");
    target.iv_front = finder.castView(view, R.id.iv_front, "field 'iv_front'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
    target.ll_content = finder.castView(view, R.id.ll_content, "field 'll_content'");
    view = finder.findRequiredView(source, R.id.v_root, "field 'v_root'");
    target.v_root = finder.castView(view, R.id.v_root, "field 'v_root'");
  }

  /**
   * Nulls the fields in the same order bind set them; any new binding added to bind needs its
   * matching line here.
   */
  @Override public void unbind(T target) {
    target.iv_close = null;
    target.tv_wechat = null;
    target.tv_qq = null;
    target.tv_sina = null;
    target.iv_bg = null;
    target.iv_front = null;
    target.ll_content = null;
    target.v_root = null;
  }
}

/*
 * Connects the views of the fragment_space layout to the matching fields of a SpaceFragment, using
 * ButterKnife's Finder. bind looks up each id in source and stores the result in the target's
 * field. unbind clears the same fields. Each findRequiredView call carries a field description,
 * which ButterKnife uses in its error when the id is not found.
 */
package com.zenlanor.qselect.space;

import android.view.View;

import butterknife.ButterKnife;

import com.zenlanor.qselect.R;

public class SpaceFragment$$ViewBinder<T extends com.zenlanor.qselect.space.SpaceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fields typed plain View get the found view directly. Typed fields go through castView, so a
    // view of the wrong class fails here with the field named, not later at first use.
    view = finder.findRequiredView(source, R.id.v_root, "field 'v_root'");
    target.v_root = view;
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_topview, "field 'v_header'");
    target.v_header = finder.castView(view, R.id.id_stickynavlayout_topview, "field 'v_header'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'iv_bg'");
    target.iv_bg = finder.castView(view, R.id.iv_bg, "field 'iv_bg'");
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'");
    target.iv_photo = finder.castView(view, R.id.iv_photo, "field 'iv_photo'");
    view = finder.findRequiredView(source, R.id.iv_setting, "field 'iv_setting'");
    target.iv_setting = finder.castView(view, R.id.iv_setting, "field 'iv_setting'");
    view = finder.findRequiredView(source, R.id.iv_follow, "field 'iv_follow'");
    target.iv_follow = finder.castView(view, R.id.iv_follow, "field 'iv_follow'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_viewpager, "field 'v_pager'");
    target.v_pager = finder.castView(view, R.id.id_stickynavlayout_viewpager, "field 'v_pager'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_indicator, "field 'v_indicator'");
    target.v_indicator = finder.castView(view, R.id.id_stickynavlayout_indicator, "field 'v_indicator'");
    view = finder.findRequiredView(source, R.id.v_postion, "field 'v_postion'");
    target.v_postion = view;
    view = finder.findRequiredView(source, R.id.v_warn_unlogin, "field 'v_warn_unlogin'");
    target.v_warn_unlogin = view;
    view = finder.findRequiredView(source, R.id.bt_login, "field 'bt_login'");
    target.bt_login = view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = view;
  }

  /**
   * Nulls every one of the thirteen fields that bind sets, so the fragment keeps no views from a
   * layout that has been torn down. A field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.v_root = null;
    target.v_header = null;
    target.iv_bg = null;
    target.iv_photo = null;
    target.iv_setting = null;
    target.iv_follow = null;
    target.tv_name = null;
    target.v_pager = null;
    target.v_indicator = null;
    target.v_postion = null;
    target.v_warn_unlogin = null;
    target.bt_login = null;
    target.iv_back = null;
  }
}

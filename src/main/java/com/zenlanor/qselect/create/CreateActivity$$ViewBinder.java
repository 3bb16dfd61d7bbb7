/*
 * Binds the nine view fields of a CreateActivity to views found by resource id in the given
 * source, and clears them again on unbind. For each field, bind looks the view up with
 * findRequiredView and then casts it into the field. The quoted field name is passed along so that
 * a lookup or cast failure can name the field involved.
 */
package com.zenlanor.qselect.create;

import android.view.View;

import butterknife.ButterKnife;

import com.zenlanor.qselect.R;

public class CreateActivity$$ViewBinder<T extends CreateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls reuses the local view variable, so the order of the pairs does not matter;
   * every id must exist in the layout, because findRequiredView is the required variant of the
   * lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.bt_commit, "field 'bt_commit'");
    target.bt_commit = finder.castView(view, R.id.bt_commit, "field 'bt_commit'");
    view = finder.findRequiredView(source, R.id.iv_option_1, "field 'iv_option_1'");
    target.iv_option_1 = finder.castView(view, R.id.iv_option_1, "field 'iv_option_1'");
    view = finder.findRequiredView(source, R.id.iv_option_2, "field 'iv_option_2'");
    target.iv_option_2 = finder.castView(view, R.id.iv_option_2, "field 'iv_option_2'");
    view = finder.findRequiredView(source, R.id.tv_select_1, "field 'tv_select_1'");
    target.tv_select_1 = finder.castView(view, R.id.tv_select_1, "field 'tv_select_1'");
    view = finder.findRequiredView(source, R.id.tv_select_2, "field 'tv_select_2'");
    target.tv_select_2 = finder.castView(view, R.id.tv_select_2, "field 'tv_select_2'");
    view = finder.findRequiredView(source, R.id.fl_option_1, "field 'fl_option_1'");
    target.fl_option_1 = finder.castView(view, R.id.fl_option_1, "field 'fl_option_1'");
    view = finder.findRequiredView(source, R.id.fl_option_2, "field 'fl_option_2'");
    target.fl_option_2 = finder.castView(view, R.id.fl_option_2, "field 'fl_option_2'");
    view = finder.findRequiredView(source, R.id.et_question, "field 'et_question'");
    target.et_question = finder.castView(view, R.id.et_question, "field 'et_question'");
  }

  /**
   * Nulls exactly the fields that bind assigns, so the activity stops holding its views; a field
   * added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.bt_commit = null;
    target.iv_option_1 = null;
    target.iv_option_2 = null;
    target.tv_select_1 = null;
    target.tv_select_2 = null;
    target.fl_option_1 = null;
    target.fl_option_2 = null;
    target.et_question = null;
  }
}

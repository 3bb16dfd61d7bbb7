/*
 * Binds five views from QuestionSetActivity's layout to its fields and clears them again. bind
 * looks up each id in source and casts it to the field's type, and unbind sets the same fields
 * back to null.
 */
package com.zenlanor.qselect.question.set;

import android.view.View;

import butterknife.ButterKnife;

import com.zenlanor.qselect.R;

public class QuestionSetActivity$$ViewBinder<T extends QuestionSetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids fails here instead of leaving a
   * null field. The quoted text names that field in the failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.rv_questions, "field 'rv_questions'");
    target.rv_questions = finder.castView(view, R.id.rv_questions, "field 'rv_questions'");
    view = finder.findRequiredView(source, R.id.fl_content, "field 'fl_content'");
    target.fl_content = finder.castView(view, R.id.fl_content, "field 'fl_content'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'iv_share'");
    target.iv_share = finder.castView(view, R.id.iv_share, "field 'iv_share'");
  }

  /**
   * Must null exactly the fields that bind sets, so the target stops holding views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.tv_title = null;
    target.rv_questions = null;
    target.fl_content = null;
    target.iv_share = null;
  }
}

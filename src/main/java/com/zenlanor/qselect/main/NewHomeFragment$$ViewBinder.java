/*
 * Binds the four NewHomeFragment view fields to views found by id and clears them again. bind
 * requires each view to exist, casts it to the field's type where needed, and unbind nulls every
 * field so the fragment keeps no views after its view is gone.
 */
package com.zenlanor.qselect.main;

import android.view.View;

import butterknife.ButterKnife;

import com.zenlanor.qselect.R;

public class NewHomeFragment$$ViewBinder<T extends NewHomeFragment> implements ButterKnife.ViewBinder<T> {
   @Override
   public void bind(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.vp_home, "field 'vp_home'");
      target.vp_home = finder.castView(view, R.id.vp_home, "field 'vp_home'");
      view = finder.findRequiredView(source, R.id.v_status_bar, "field 'v_status_bar'");
      // v_status_bar is declared as a plain View, so it is assigned without castView.
      target.v_status_bar = view;
      view = finder.findRequiredView(source, R.id.v_indicator, "field 'v_indicator'");
      target.v_indicator = finder.castView(view, R.id.v_indicator, "field 'v_indicator'");
      view = finder.findRequiredView(source, R.id.v_content, "field 'v_content'");
      target.v_content = finder.castView(view, R.id.v_content, "field 'v_content'");
   }

   @Override
   public void unbind(T target) {
      target.vp_home = null;
      target.v_status_bar = null;
      target.v_indicator = null;
      target.v_content = null;
   }
}

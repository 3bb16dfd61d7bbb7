/*
 * Connects WorkFragment's three view fields to views found by id in its layout, and clears them
 * again on unbind.
 */
package com.zenlanor.qselect.space.worklist;

import android.view.View;

import butterknife.ButterKnife;

import com.zenlanor.qselect.R;


public class WorkFragment$$ViewBinder<T extends WorkFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws when the id is absent, quoting the field name, so a layout
		// missing any of these ids cannot bind.
		view = finder.findRequiredView(source, R.id.ptr_container, "field 'ptr_container'");
		target.ptr_container = finder.castView(view, R.id.ptr_container, "field 'ptr_container'");
		view = finder.findRequiredView(source, R.id.rv_work, "field 'rv_work'");
		target.rv_work = finder.castView(view, R.id.rv_work, "field 'rv_work'");
		view = finder.findRequiredView(source, R.id.v_root, "field 'v_root'");
		target.v_root = finder.castView(view, R.id.v_root, "field 'v_root'");
	}

	@Override
	public void unbind(T target) {
		target.ptr_container = null;
		target.rv_work = null;
		target.v_root = null;
	}
}

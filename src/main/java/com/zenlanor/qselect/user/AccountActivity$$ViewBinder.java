/*
 * Binds the thirteen views of the account screen into the fields of the target activity. bind
 * looks up each id with findRequiredView and casts the view to the field's declared type. unbind
 * clears the same thirteen fields.
 */
package com.zenlanor.qselect.user;

import android.view.View;

import com.zenlanor.qselect.R;

public class AccountActivity$$ViewBinder<T extends com.zenlanor.qselect.user.AccountActivity> implements butterknife.ButterKnife.ViewBinder<T> {
	/**
	 * The description string passed with each id names the target field. ButterKnife uses it in
	 * the error it raises when a required view is absent.
	 */
	@Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The local view is reused for every lookup. castView turns it into whatever type the
		// target field declares, such as LinearLayout for v_root or SimpleDraweeView for iv_photo.
		view = finder.findRequiredView(source, R.id.v_root, "field 'v_root'");
		target.v_root = finder.castView(view, R.id.v_root, "field 'v_root'");
		view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
		target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
		view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'");
		target.iv_photo = finder.castView(view, R.id.iv_photo, "field 'iv_photo'");
		view = finder.findRequiredView(source, R.id.et_nickname, "field 'et_nickname'");
		target.et_nickname = finder.castView(view, R.id.et_nickname, "field 'et_nickname'");
		view = finder.findRequiredView(source, R.id.fl_nickname, "field 'fl_nickname'");
		target.fl_nickname = finder.castView(view, R.id.fl_nickname, "field 'fl_nickname'");
		view = finder.findRequiredView(source, R.id.tv_area, "field 'tv_area'");
		target.tv_area = finder.castView(view, R.id.tv_area, "field 'tv_area'");
		view = finder.findRequiredView(source, R.id.fl_area, "field 'fl_area'");
		target.fl_area = finder.castView(view, R.id.fl_area, "field 'fl_area'");
		view = finder.findRequiredView(source, R.id.tv_age, "field 'tv_age'");
		target.tv_age = finder.castView(view, R.id.tv_age, "field 'tv_age'");
		view = finder.findRequiredView(source, R.id.fl_age, "field 'fl_age'");
		target.fl_age = finder.castView(view, R.id.fl_age, "field 'fl_age'");
		view = finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'");
		target.tv_sex = finder.castView(view, R.id.tv_sex, "field 'tv_sex'");
		view = finder.findRequiredView(source, R.id.fl_sex, "field 'fl_sex'");
		target.fl_sex = finder.castView(view, R.id.fl_sex, "field 'fl_sex'");
		view = finder.findRequiredView(source, R.id.bt_logout, "field 'bt_logout'");
		target.bt_logout = finder.castView(view, R.id.bt_logout, "field 'bt_logout'");
		view = finder.findRequiredView(source, R.id.fl_photo, "field 'fl_photo'");
		target.fl_photo = finder.castView(view, R.id.fl_photo, "field 'fl_photo'");
	}

	/**
	 * Sets every field that bind filled back to null, so the activity no longer references those
	 * views. The fields must not be read after this.
	 */
	@Override public void unbind(T target) {
		target.v_root = null;
		target.iv_back = null;
		target.iv_photo = null;
		target.et_nickname = null;
		target.fl_nickname = null;
		target.tv_area = null;
		target.fl_area = null;
		target.tv_age = null;
		target.fl_age = null;
		target.tv_sex = null;
		target.fl_sex = null;
		target.bt_logout = null;
		target.fl_photo = null;
	}
}

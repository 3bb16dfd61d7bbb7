/*
 * Settings-screen view contract; it adds no methods beyond MvpView.
 */
package com.zenlanor.qselect.setting;

import com.zenlanor.quick.mvp.MvpView;

public interface ISettingView extends MvpView {
}

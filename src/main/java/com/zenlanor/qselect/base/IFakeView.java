package com.zenlanor.qselect.base;

import com.zenlanor.quick.mvp.MvpView;

/**
 * The view type of screens that need no presenter logic (see FakePresenter).
 */
public interface IFakeView extends MvpView {
}

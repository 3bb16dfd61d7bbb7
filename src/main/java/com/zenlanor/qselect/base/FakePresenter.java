/*
 * Presenter with no behavior of its own, typed to IFakeView.
 */
package com.zenlanor.qselect.base;

import com.zenlanor.quick.mvp.MvpBasePresenter;

public class FakePresenter extends MvpBasePresenter<IFakeView> {
}

/*
 * Activity base that builds its presenter in onCreate and attaches the activity as the view, binds
 * views with ButterKnife each time a layout id is set, and detaches the presenter in onDestroy.
 */
package com.zenlanor.quick.mvp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends FragmentActivity {

    protected P presenter;

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // The unchecked cast relies on each subclass also implementing V.
        presenter.attachView((V) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(false);
    }
}

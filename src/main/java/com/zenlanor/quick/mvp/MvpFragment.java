/*
 * Fragment base that inflates getLayoutRes, then in onViewCreated binds views, creates the
 * presenter only if it does not exist yet, and attaches itself as the view. onDestroyView detaches
 * the presenter, passing along whether the fragment is retained, and unbinds the views.
 */
package com.zenlanor.quick.mvp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment {

    protected P presenter;

    protected abstract int getLayoutRes();

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // A presenter that already exists is reused when the view is recreated, for example when
        // the fragment instance was retained.
        if (presenter == null) {
            presenter = createPresenter();
        }
        presenter.attachView((V) this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView(getRetainInstance());
        // Unbinding comes after detaching, so the presenter is no longer attached once the bound
        // views are released.
        ButterKnife.unbind(this);
    }
}

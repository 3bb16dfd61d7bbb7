/*
 * Fragment lifecycle hooks, from attach through view creation and destruction to detach, that a
 * fragment forwards to its MVP delegate. The delegate is typed by the view and the presenter it
 * manages, and each hook mirrors the fragment method of the same name.
 */
package com.zenlanor.quick.mvp.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenlanor.quick.mvp.MvpPresenter;
import com.zenlanor.quick.mvp.MvpView;

public interface FragmentMvpDelegate<V extends MvpView, P extends MvpPresenter<V>> {

    void onCreate(Bundle saveInstanceState);

    void onAttach(Activity activity);

    void onActivityCreated(Bundle savedInstanceState);

    void onViewCreated(View view, @Nullable Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onSaveInstanceState(Bundle outState);

    void onStop();

    void onDestroyView();

    void onDestroy();

    void onDetach();
}

/*
 * Lifecycle callbacks that an activity forwards to an MVP delegate, each mirroring the activity
 * method of the same name, including saving instance state into the outgoing Bundle.
 */
package com.zenlanor.quick.mvp.delegate;

import android.os.Bundle;

import com.zenlanor.quick.mvp.MvpPresenter;
import com.zenlanor.quick.mvp.MvpView;

public interface ActivityMvpDelegate<V extends MvpView, P extends MvpPresenter<V>> {

    void onCreate(Bundle savedInstanceState);

    void onPostCreate(Bundle savedInstanceState);

    void onContentChanged();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);
}

/*
 * Stores the running Application in a static field during onCreate, so getInstance returns null
 * until then.
 */
package com.zenlanor.quick;

import android.app.Application;

public class QuickApplication extends Application {
    private static QuickApplication sInstance;

    public static QuickApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}

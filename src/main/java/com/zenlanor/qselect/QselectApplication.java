package com.zenlanor.qselect;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.NetWorkReceiver;
import com.zenlanor.qselect.im.InitHelper;
import com.zenlanor.quick.QuickApplication;

public class QselectApplication extends QuickApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        // Hawk is initialised here and the logged-in user read back from it.
        DataCenter.getDataCenter();
        registerReceiver(new NetWorkReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The IM starts with the app; it logs in only when a user is logged in.
        InitHelper.initYWSDK(this, null);
    }
}

/*
 * Turns connectivity broadcasts into online/offline callbacks. Each broadcast recomputes the state
 * from ConnectivityManager and notifies listeners only when it differs from the last state seen.
 * The listener list and that state are static, so every receiver shares them for the life of the
 * process.
 */
package com.zenlanor.qselect.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenlanor.quick.QuickApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered for connectivity changes by the application; tells its listeners when the network
 * comes or goes.
 */
public class NetWorkReceiver extends BroadcastReceiver {

    public interface NetWorkListener {
        void onNetStatusChanged(boolean isOnline);
    }

    private static final List<NetWorkListener> sListeners = new ArrayList<>();
    /**
     * Starts as online, so a first broadcast while connected notifies no one.
     */
    private static boolean sOnline = true;

    public static void registListener(NetWorkListener listener) {
        // Registering the same listener twice keeps one entry, so it is called once per change.
        if (!sListeners.contains(listener)) sListeners.add(listener);
    }

    public static void unRegistListener(NetWorkListener listener) {
        sListeners.remove(listener);
    }

    public static boolean isNetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) QuickApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one not yet connected, counts as offline.
        return info != null && info.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean online = isNetAvailable();
        if (online == sOnline) return;
        sOnline = online;
        // Loops over a copy, so a listener may register or unregister from inside its callback.
        for (NetWorkListener listener : new ArrayList<>(sListeners)) {
            listener.onNetStatusChanged(online);
        }
    }
}

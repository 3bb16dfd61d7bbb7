package com.alibaba.wxlib.util;

import android.app.Application;
import android.os.Build;

/**
 * Stand-in for the IM SDK's system helper: the application that YWAPI.init hands in, and the main
 * process check.
 */
public class SysUtil {

    private static Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    /**
     * A process of its own is named "package:name"; the main process has the bare package name.
     * Before Android 9 the name cannot be read without a context, and the app runs in one process.
     */
    public static boolean isMainProcess() {
        return Build.VERSION.SDK_INT < 28 || !String.valueOf(Application.getProcessName()).contains(":");
    }
}

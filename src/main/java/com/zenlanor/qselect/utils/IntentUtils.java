/*
 * Helpers around the activity and package managers: checking whether an intent resolves,
 * inspecting running tasks and processes for this app's state, and launching the market page or
 * the package installer. Methods without a Context use QuickApplication.getInstance(), an
 * application context, which is why the launches add FLAG_ACTIVITY_NEW_TASK.
 */
package com.zenlanor.qselect.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.zenlanor.quick.QuickApplication;

import java.util.List;

public class IntentUtils {
    /**
     * MATCH_DEFAULT_ONLY keeps only activities accepting CATEGORY_DEFAULT, the ones an implicit
     * startActivity can reach; showPraiseMe checks this before launching.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Walks tasks in the order returned, most recent first, and picks the first whose base
     * activity class name contains this package name. Returns that task's top activity class name,
     * or null when none matches.
     */
    public static String getMyTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appTask = am.getRunningTasks(Integer.MAX_VALUE);
        ActivityManager.RunningTaskInfo myTask = null;

        for (ActivityManager.RunningTaskInfo task : appTask) {
            String baseActivityClassName = task.baseActivity.getClassName();
            if (baseActivityClassName != null && baseActivityClassName.contains(context.getPackageName())) {
                myTask = task;
                break;
            }
        }
        return myTask == null ? null : myTask.topActivity.getClassName();
    }

    /**
     * An empty task list leaves the result false.
     */
    public static boolean isMyAppRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appTask = am.getRunningTasks(Integer.MAX_VALUE);
        boolean hasTask = false;
        // Only the first (most recent) task is checked
        for (ActivityManager.RunningTaskInfo task : appTask) {
            Log.i("test", "id :" + task.id + " base Intent " + task.baseActivity.getClassName());
            String className = task.baseActivity.getClassName();
            hasTask = className.contains(context.getPackageName());
            break;
        }
        return hasTask;
    }

    public static String getRunningActivityName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads the top activity of the most recent task; get(0) throws IndexOutOfBoundsException
        // if no task is returned.
        return am.getRunningTasks(1).get(0).topActivity.getClassName();
    }

    /**
     * Counts only a process named exactly as the package, not one with a ":name" suffix, and only
     * at IMPORTANCE_FOREGROUND. A null process list gives false.
     */
    public static boolean isAppOnForeground() {

        ActivityManager activityManager = (ActivityManager) QuickApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = QuickApplication.getInstance().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when the most recent task's top activity belongs to another package; false when there
     * are no tasks or this app is on top.
     */
    public static boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) QuickApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(QuickApplication.getInstance().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static void showPraiseMe() {
        // The market: URI opens this app's details page in an installed store; if no activity
        // handles it, a long toast is shown instead.
        String praiseMarket = "market://details?id=" + QuickApplication.getInstance().getPackageName();
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse(praiseMarket));
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isIntentAvailable(QuickApplication.getInstance(), marketIntent)) {
            QuickApplication.getInstance().startActivity(marketIntent);
        } else {
            Toast.makeText(QuickApplication.getInstance(), "未能找到可用的应用市场",
                    Toast.LENGTH_LONG).show();
        }
    }

    public static void showInstallApk(Uri fileUri) {
        // Unlike showPraiseMe, no resolve check is made, so startActivity throws
        // ActivityNotFoundException when nothing handles the APK type.
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setDataAndType(fileUri,
                "application/vnd.android.package-archive");
        // This flag is needed for the same reason, because the installer is started from the
        // application context; the installer also needs leave to read a content URI.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        QuickApplication.getInstance().startActivity(installIntent);
    }
}

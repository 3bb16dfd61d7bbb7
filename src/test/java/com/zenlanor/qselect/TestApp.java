package com.zenlanor.qselect;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.net.RetrofitUtil;
import com.zenlanor.qselect.base.utils.SharedPreferencesUtils;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.model.api.LoginApi;
import com.zenlanor.qselect.utils.ParamUtils;
import com.zenlanor.stubs.BackendStub;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Test support: the backend stand-in for the whole run with the app's settings pointed at it, a
 * fresh DataCenter for each test's Application, a login through the backend, and waiting for the
 * app's background work on the main looper.
 */
public final class TestApp {
    private static BackendStub sBackend;
    private static String sBase;

    /** Call first in each test (before an activity starts). */
    public static BackendStub start() throws Exception {
        if (sBackend == null) {
            sBackend = new BackendStub();
            sBase = sBackend.start();
        }
        // Each Robolectric sandbox has its own stand-in: point the JVM-wide settings at this one.
        System.setProperty("qselect.api_base_url", sBase);
        System.setProperty("qselect.image_search_url", sBase + "imgsearch/");
        System.setProperty("qselect.upload_url", sBase + "upload");
        // Singletons built for an earlier test's Application are built again for this one (a new
        // event bus, so that an earlier test's screens hear no later test's events).
        for (Class<?> c : new Class<?>[]{DataCenter.class, SharedPreferencesUtils.class, EventBus.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        return sBackend;
    }

    /** Logs the user with this union id in through the backend, as LoginPresenter keeps it. */
    public static User login(String unionid) {
        User info = new User();
        info.unionid = unionid;
        info.nickname = unionid;
        User user = RetrofitUtil.createApi(LoginApi.class)
                .saveUser(ParamUtils.buildRegisteParam("token", "refresh", 1, "7200", info))
                .toBlocking().first().list.get(0);
        DataCenter.getDataCenter().saveLoginUser(user);
        return user;
    }

    /**
     * Runs the main looper's due tasks with the clock moved a millisecond after each, so that a
     * self-posting animation (the pull-to-refresh header's scroll) ends; idle() never returns
     * while one runs.
     */
    public static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 20000 && !looper.isIdle(); i++) {
            looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
    }

    /**
     * Runs the main looper with the clock moving a frame a step, also while nothing is due, so
     * that animations and delayed tasks (a pull to refresh and its scrolls) end.
     */
    public static void animateUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            if (looper.isIdle()) Thread.sleep(5); else looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            if (System.currentTimeMillis() > end) fail("timed out waiting");
        }
    }

    /** Runs the main looper until the condition holds (background replies arrive through it). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            Thread.sleep(10);
        }
    }

    /** The text of the TextView with this id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

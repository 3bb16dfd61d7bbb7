/*
 * Opens settings from the space tab of the main screen and checks its notification switches, its
 * rows that start other screens, and logout. The feedback and about screens it opens are checked
 * too. The click helper lets the main looper run after each tap so that the next click is taken,
 * and next builds whichever activity the caller started last after checking its class. The logout
 * check waits on the BackendStub db until the user's token is gone.
 */
package com.zenlanor.qselect.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.TestApp;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.main.MainActivity;
import com.zenlanor.qselect.setting.about.AboutActivity;
import com.zenlanor.qselect.setting.feedback.FeedbackActivity;
import com.zenlanor.stubs.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings from the own space's settings icon, and the feedback and about screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Clicks and lets the main looper run, so that the next debounced click is taken. */
    static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        TestApp.waitUntil(() -> true);
    }

    /** Builds the activity that the caller started last, checking its class. */
    static <T extends Activity> T next(Activity caller, Class<T> cls) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its views are ready when
        // it is returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The space tab of the main screen, and its settings icon. */
    static SettingActivity openSettings(MainActivity main) throws Exception {
        click(main, R.id.tab_space);
        main.getCurFragment().getView().findViewById(R.id.iv_setting).performClick();
        return next(main, SettingActivity.class);
    }

    static MainActivity startLoggedIn(String unionid) {
        TestApp.login(unionid);
        // Calling onCreate again runs the application's startup for the user just logged in,
        // before the main screen is built.
        RuntimeEnvironment.getApplication().onCreate();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void switchesAreKeptTheRowsOpenTheirScreensAndLogoutLogsOut() throws Exception {
        BackendStub backend = TestApp.start();
        MainActivity main = startLoggedIn("union-settings");
        final String uid = DataCenter.getDataCenter().getUserID();
        SettingActivity settings = openSettings(main);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.bt_logout).getVisibility());
        // Sound is on by default. Turning notifications off disables the sound switch.
        assertTrue(((Switch) settings.findViewById(R.id.v_im_sound)).isChecked());
        settings.findViewById(R.id.v_im_notify).performClick();
        assertFalse(settings.findViewById(R.id.v_im_sound).isEnabled());

        settings = openSettings(main);
        // Reopening settings shows the stored state: notifications, sound and vibration are off,
        // and vibration is disabled.
        assertFalse(((Switch) settings.findViewById(R.id.v_im_notify)).isChecked());
        assertFalse(((Switch) settings.findViewById(R.id.v_im_sound)).isChecked());
        assertFalse(((Switch) settings.findViewById(R.id.v_im_verbert)).isChecked());
        assertFalse(settings.findViewById(R.id.v_im_verbert).isEnabled());

        click(settings, R.id.fl_aboutus);
        next(settings, AboutActivity.class);
        click(settings, R.id.fl_feed);
        next(settings, FeedbackActivity.class);
        // An activity is registered for the market link, so the praise row's intent can resolve.
        // Its start is then read from the application's shadow.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenlanor.qselect"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "a.market";
        store.activityInfo.name = "a.market.Details";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
        click(settings, R.id.fl_praise);
        // The started intent carries the market link itself.
        assertEquals(market.getData(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());

        click(settings, R.id.bt_logout);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(DataCenter.getDataCenter().isLogin());
        // After logout the button is hidden on the same settings screen.
        assertEquals(View.GONE, settings.findViewById(R.id.bt_logout).getVisibility());
        // The wait polls the backend's users for this uid until its token is removed. It returns
        // false while no user with this uid is found.
        TestApp.waitUntil(() -> {
            for (int i = 0; i < backend.db.getAsJsonArray("users").size(); i++) {
                JsonObject u = backend.db.getAsJsonArray("users").get(i).getAsJsonObject();
                if (u.get("uid").getAsString().equals(uid)) return !u.has("token");
            }
            return false;
        });
        // The space tab then shows the logged-out name.
        assertEquals("请登录", ((TextView) main.getCurFragment().getView().findViewById(R.id.tv_name)).getText());
    }

    @Test
    public void feedbackIsSentOnlyWithContentAndBackWithTextAsksFirst() throws Exception {
        BackendStub backend = TestApp.start();
        MainActivity main = startLoggedIn("union-feedback");
        SettingActivity settings = openSettings(main);
        click(settings, R.id.fl_feed);
        final FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        JsonArray sent = backend.db.getAsJsonArray("feedback");
        int before = sent.size();

        click(feedback, R.id.tv_commit);
        // With empty content a toast appears and no feedback entry is added.
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, sent.size());

        ((EditText) feedback.findViewById(R.id.et_feed_content)).setText("More colours, please");
        ((EditText) feedback.findViewById(R.id.et_feed_mobile)).setText("13800000000");
        click(feedback, R.id.tv_commit);
        // Sending is asynchronous, so the test waits for the activity to finish before reading the
        // toast and the new entry.
        TestApp.waitUntil(() -> feedback.isFinishing());
        assertEquals("您的反馈已经收到", ShadowToast.getTextOfLatestToast());
        // The newest feedback is the last entry, holding the content, the phone number and the
        // current user's id.
        JsonObject last = sent.get(sent.size() - 1).getAsJsonObject();
        assertEquals("More colours, please", last.get("content").getAsString());
        assertEquals("13800000000", last.get("mobile").getAsString());
        assertEquals(DataCenter.getDataCenter().getUserID(), last.get("uid").getAsString());

        click(settings, R.id.fl_feed);
        FeedbackActivity again = next(settings, FeedbackActivity.class);
        ((EditText) again.findViewById(R.id.et_feed_content)).setText("half a thought");
        again.onBackPressed();
        // Back with unsent text opens a confirmation dialog instead of finishing; the activity
        // finishes only after the positive button is tapped.
        assertFalse(again.isFinishing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() throws Exception {
        TestApp.start();
        // No user logs in here, so the about screen is reached from the space tab of a logged-out
        // start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingActivity settings = openSettings(main);
        click(settings, R.id.fl_aboutus);
        AboutActivity about = next(settings, AboutActivity.class);
        // The version line joins the app name and its version name.
        assertEquals("Qselect 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }
}

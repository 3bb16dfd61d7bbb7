package com.zenlanor.qselect.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.JsonObject;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.TestApp;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.net.RetrofitUtil;
import com.zenlanor.qselect.create.CreateActivity;
import com.zenlanor.qselect.main.MainActivity;
import com.zenlanor.qselect.main.group.GroupFragment;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.api.LoginApi;
import com.zenlanor.stubs.BackendStub;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Log in from the screens that ask for it: the sign-in stand-in, the backend's login, the screen closing. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Builds the login screen that the caller started, taps the view and waits until it closes. */
    public static LoginActivity tapAndClose(Activity caller, int viewId) throws Exception {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.findViewById(viewId).performClick();
        TestApp.waitUntil(() -> {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            return login.isFinishing();
        });
        return login;
    }

    @Test
    public void logInSendsTheProfileRestoresAnswersAndOpensTheTarget() throws Exception {
        BackendStub backend = TestApp.start();
        int users = backend.db.getAsJsonArray("users").size();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_message).performClick();
        TestApp.waitUntil(() -> true);
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_warn_unlogin).getVisibility());

        // Closing without choosing leaves the user logged out.
        main.findViewById(R.id.bt_login).performClick();
        tapAndClose(main, R.id.iv_close);
        assertFalse(DataCenter.getDataCenter().isLogin());

        main.findViewById(R.id.bt_login).performClick();
        LoginActivity login = tapAndClose(main, R.id.tv_wechat);
        assertTrue(DataCenter.getDataCenter().isLogin());
        assertEquals(users + 1, backend.db.getAsJsonArray("users").size());
        JsonObject user = backend.db.getAsJsonArray("users").get(users).getAsJsonObject();
        assertEquals(DataCenter.getDataCenter().getUserID(), user.get("uid").getAsString());
        assertEquals(DataCenter.getDataCenter().getLoginUser().nickname, user.get("nickname").getAsString());
        assertEquals("2", user.get("userType").getAsString());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The IM follows the login: the messages tab leaves its prompt.
        TestApp.waitUntil(() -> main.findViewById(R.id.v_warn_unlogin).getVisibility() == View.GONE);

        // The same person answered question 1 elsewhere, logs out, and logs in again from the
        // community page's create button, which asks for the create screen after login.
        JsonObject answer = new JsonObject();
        answer.addProperty("by", user.get("uid").getAsString());
        answer.addProperty("gid", 1);
        answer.addProperty("templateTag", 0);
        answer.addProperty("answer", "2");
        backend.db.getAsJsonArray("history").add(answer);
        DataCenter.getDataCenter().logout();
        main.findViewById(R.id.tab_home).performClick();
        TestApp.waitUntil(() -> true);
        GroupFragment group = null;
        for (Fragment f : main.getCurFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof GroupFragment) group = (GroupFragment) f;
        }
        group.getView().findViewById(R.id.iv_create).performClick();
        login = tapAndClose(main, R.id.tv_wechat);
        assertEquals(users + 1, backend.db.getAsJsonArray("users").size());
        Question restored = DataCenter.getDataCenter().getUserAnswers().get(0);
        assertEquals(1, restored.gid);
        assertEquals(1, restored.selected);
        assertEquals(CreateActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedSaveOfTheUserKeepsTheScreenOpenAndTheUserLoggedOut() throws Exception {
        TestApp.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_message).performClick();
        TestApp.waitUntil(() -> true);
        main.findViewById(R.id.bt_login).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        String working = System.getProperty("qselect.api_base_url");
        System.setProperty("qselect.api_base_url", "http://127.0.0.1:1/");
        login.getPresenter().loginApi = RetrofitUtil.createApi(LoginApi.class);
        System.setProperty("qselect.api_base_url", working);

        login.findViewById(R.id.tv_wechat).performClick();
        TestApp.waitUntil(() -> "登录失败...".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertFalse(login.isFinishing());
        assertFalse(DataCenter.getDataCenter().isLogin());
    }
}

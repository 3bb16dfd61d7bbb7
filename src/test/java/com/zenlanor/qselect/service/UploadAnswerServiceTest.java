/*
 * Starts UploadAnswerService through both of its intent actions and runs it as the manifest
 * resolves each intent. The test checks that the single action adds one to the option's count and
 * that the set action saves the answer in history. The static helpers runStartedServices and
 * history are also used by the screen tests to run the services the app started and to read the
 * saved answers.
 */
package com.zenlanor.qselect.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenlanor.qselect.TestApp;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.model.api.QuestionApi;
import com.zenlanor.qselect.base.net.RetrofitUtil;
import com.zenlanor.qselect.utils.ParamUtils;
import com.zenlanor.stubs.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** UploadAnswerService: both actions reach it through the manifest and send what they are handed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)     // the same sandbox, so the same backend stand-in, as the screens' tests
public class UploadAnswerServiceTest {

    /** Runs each service the app started, as the manifest resolves its intent. */
    public static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent i;
        // Robolectric only records started services, so this loop drains that queue. It also runs
        // services started while it is looping.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            ResolveInfo found = app.getPackageManager().resolveService(i, 0);
            // The package manager resolves each intent to a service name, which is loaded by name
            // and then created and started with flags 0 and startId 1.
            Class<? extends Service> c = Class.forName(found.serviceInfo.name).asSubclass(Service.class);
            Robolectric.buildService(c, i).create().startCommand(0, 1);
        }
    }

    /** The stored answer of this user on this question or set, or null. */
    public static JsonObject history(BackendStub backend, String by, int gid) {
        for (JsonElement e : backend.db.getAsJsonArray("history")) {
            JsonObject h = e.getAsJsonObject();
            // Entries without a by field are skipped, and the first entry matching both user and
            // gid wins.
            if (h.has("by") && by.equals(h.get("by").getAsString()) && h.get("gid").getAsInt() == gid) return h;
        }
        return null;
    }

    @Test
    public void bothActionsCountTheOptionAndSaveTheAnswer() throws Exception {
        final BackendStub backend = TestApp.start();
        final User me = TestApp.login("union-j7-upload");
        Question q = RetrofitUtil.createApi(QuestionApi.class)
                .getSingleQuestionDetail(ParamUtils.buildCommonUGIDParams(me.uid, 5)).toBlocking().first().data;
        final JsonObject option = backend.db.getAsJsonArray("questions").get(4).getAsJsonObject()
                .getAsJsonArray("optionsAndNums").get(1).getAsJsonObject();
        final int before = option.get("count").getAsInt();
        // selected is 0-based, so option 1 is later saved as answer 2.
        q.selected = 1;
        Application app = RuntimeEnvironment.getApplication();
        app.startService(new Intent("com.qselect.action.upload_answer_single")
                .putExtra("data_key_question", q.getOptions().get(1).qaid).setPackage(app.getPackageName()));
        app.startService(new Intent("com.qselect.action.upload_answer_set")
                .putExtra("data_key_question", q).setPackage(app.getPackageName()));
        runStartedServices();

        // Both uploads run asynchronously, so the wait requires the count to rise by one and the
        // history entry to appear.
        TestApp.waitUntil(() -> option.get("count").getAsInt() == before + 1 && history(backend, me.uid, 5) != null);
        assertEquals("2", history(backend, me.uid, 5).get("answer").getAsString());
    }
}

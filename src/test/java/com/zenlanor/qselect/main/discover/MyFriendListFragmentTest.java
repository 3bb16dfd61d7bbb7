/*
 * Tests the followed users' list on the discover tab's first page, seeding follows straight into
 * the BackendStub's JSON db. The first test covers pinyin order with one letter header per section
 * and the best-match line. It goes on through search narrowing, opening a user's space, a
 * long-press unfollow confirmed in a dialog, and a pull to refresh that picks up a follow added
 * meanwhile. The second test adds users whose names start with digits, checks they share a '#'
 * header, and removes them again. The tall screen qualifier lets all rows be attached at once,
 * which rows needs because it reads only attached children. follow is shared with the moments
 * test.
 */
package com.zenlanor.qselect.main.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.TestApp;
import com.zenlanor.qselect.main.MainActivity;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.space.SpaceActivity;
import com.zenlanor.qselect.widget.SearchEditText;
import com.zenlanor.stubs.BackendStub;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The discover tab's first page: the users one follows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class MyFriendListFragmentTest {
    /**
     * The list under test; rows and row read its attached children.
     */
    private RecyclerView mList;

    @Test
    public void followedUsersSortSearchMatchOpenUnfollowAndRefresh() throws Exception {
        BackendStub backend = TestApp.start();
        User me = TestApp.login("union-j10-follows");
        // Five follows, which give the five rows asserted below.
        for (String other : new String[]{"1101", "1102", "1103", "1003", "1002"}) {
            follow(backend, me.uid, other);
        }
        for (JsonElement u : backend.db.getAsJsonArray("users")) {
            if (me.uid.equals(u.getAsJsonObject().get("uid").getAsString())) {
                // Only the logged-in user's stub record gets a t0 value, set before the activity
                // starts.
                u.getAsJsonObject().addProperty("t0", "122");
            }
        }
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_discover).performClick();
        TestApp.waitUntil(() -> main.findViewById(R.id.rv_friends) != null);
        mList = (RecyclerView) main.findViewById(R.id.rv_friends);
        final TextView match = (TextView) main.findViewById(R.id.tv_match);
        // Waits for all five rows and the match line together, as both come after backend replies.
        TestApp.waitUntil(() -> rows().size() == 5 && match.isShown());

        // sorted by pinyin, a letter header on each section's first row
        assertEquals("[B 白雪, Ben, C Cara, L 李娜, Z 张伟]", rows().toString());
        // the best match, asked for because none was kept
        assertEquals("Ben", ((TextView) ((View) match.getParent()).findViewById(R.id.tv_name)).getText());
        assertEquals("你们匹配度达到100%，互相认识一下吧", match.getText().toString());

        SearchEditText search = (SearchEditText) main.findViewById(R.id.set_search);
        // Two letters narrow the list to the single Z row.
        search.getEditText().setText("zw");
        // The main looper is advanced a second of fake time so the filter's posted work runs
        // before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[Z 张伟]", rows().toString());
        row("Z 张伟").performClick();
        Intent space = shadowOf(main).getNextStartedActivity();
        assertEquals(SpaceActivity.class.getName(), space.getComponent().getClassName());
        // The search hit is user 1101, so the Z row belongs to it.
        assertEquals("1101", ((User) space.getSerializableExtra("hawk_user_key")).uid);

        search.getEditText().setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A long press asks through a MaterialDialog; only its positive button sends the unfollow.
        row("L 李娜").performLongClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        TestApp.waitUntil(() -> rows().size() == 4);
        assertEquals("[B 白雪, Ben, C Cara, Z 张伟]", rows().toString());
        // The stub's follow to 1102 is gone, so the removed L row was user 1102.
        assertFalse(follows(backend, me.uid, "1102"));

        // A follow added in the stub alone shows only after the refresh.
        follow(backend, me.uid, "1001");
        final PtrFrameLayout ptr = (PtrFrameLayout) mList.getParent();
        final int top = ptr.getContentView().getTop();
        ptr.autoRefresh();
        // Waits for five rows, the refresh to end and the header to return to the content's old
        // top.
        TestApp.animateUntil(() -> rows().size() == 5 && !ptr.isRefreshing() && ptr.getContentView().getTop() == top);
        assertTrue(rows().contains("A Ann"));
    }

    @Test
    public void namesWithoutALetterKeepTheirOrderUnderTheHashHeader() throws Exception {
        BackendStub backend = TestApp.start();
        User me = TestApp.login("union-j27-hash");
        JsonArray users = backend.db.getAsJsonArray("users");
        int before = users.size();
        for (String name : new String[]{"1st", "2nd", "3rd"}) {
            // Each new user copies the first stub user with only uid, unionid and nickname
            // changed. The uid is "127" plus the name's first character, so "1st" gives "1271".
            JsonObject u = users.get(0).getAsJsonObject().deepCopy();
            u.addProperty("uid", "127" + name.charAt(0));
            u.addProperty("unionid", "union-j27-" + name);
            u.addProperty("nickname", name);
            users.add(u);
            follow(backend, me.uid, "127" + name.charAt(0));
        }
        // The finally block shrinks the users array back to its old size, removing the copies
        // added here.
        try {
            final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.tab_discover).performClick();
            TestApp.waitUntil(() -> main.findViewById(R.id.rv_friends) != null);
            mList = (RecyclerView) main.findViewById(R.id.rv_friends);
            TestApp.waitUntil(() -> rows().size() == 3);
            // Names that start with a digit share one '#' header, shown only on the first of them.
            assertEquals("[# 1st, 2nd, 3rd]", rows().toString());
        } finally {
            while (users.size() > before) users.remove(before);
        }
    }

    /** The rows shown, each as "catalog name" where its letter header shows. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < mList.getChildCount(); i++) {
            View row = mList.getChildAt(i);
            TextView catalog = (TextView) row.findViewById(R.id.tv_catalog);
            // Children without tv_catalog are skipped, so an index in this list can differ from
            // the child index.
            if (catalog == null) continue;
            String name = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
            // A hidden header leaves just the name, as for each section's later rows.
            rows.add(catalog.getVisibility() == View.VISIBLE ? catalog.getText() + " " + name : name);
        }
        return rows;
    }

    private View row(String text) {
        // The +1 steps over the one child that rows skips before the user rows. A string not found
        // gives -1 and so child 0.
        return mList.getChildAt(rows().indexOf(text) + 1);
    }

    static void follow(BackendStub backend, String uid, String other) {
        JsonObject f = new JsonObject();
        f.addProperty("uid", uid);
        f.addProperty("followUid", other);
        // Locked on the backend, as in MomentsFragmentTest, while the follows array changes.
        synchronized (backend) {
            backend.db.getAsJsonArray("follows").add(f);
        }
    }

    private static boolean follows(BackendStub backend, String uid, String other) {
        for (JsonElement e : backend.db.getAsJsonArray("follows")) {
            JsonObject f = e.getAsJsonObject();
            // Both uid and followUid must match. Duplicates do not matter, since the first match
            // returns true.
            if (f.get("uid").getAsString().equals(uid) && f.get("followUid").getAsString().equals(other)) return true;
        }
        return false;
    }
}

/*
 * Tests the community page, the home tab's third pager page, against a BackendStub. The first test
 * covers paging, refresh, a like and a vote. The second covers the buttons that open other
 * screens. openCommunity switches the home pager to item 2, takes the third child fragment and
 * waits for its question list. row finds a question's row by gid through HomeFragmentTest.row,
 * which scrolls it into view. community and question read the stub's JSON, so the asserts compare
 * the UI with the backend's data.
 */
package com.zenlanor.qselect.main.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.TestApp;
import com.zenlanor.qselect.comment.CommentActivity;
import com.zenlanor.qselect.create.CreateActivity;
import com.zenlanor.qselect.main.MainActivity;
import com.zenlanor.qselect.main.home.HomeFragmentTest;
import com.zenlanor.qselect.share.ShareActivity;
import com.zenlanor.qselect.space.SpaceActivity;
import com.zenlanor.qselect.user.LoginActivity;
import com.zenlanor.stubs.BackendStub;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** The community page, the home tab's third page. */
@RunWith(RobolectricTestRunner.class)
public class GroupFragmentTest {

    static GroupFragment openCommunity(MainActivity main) throws Exception {
        TestApp.waitUntil(() -> main.findViewById(R.id.vp_home) != null);
        ((ViewPager) main.findViewById(R.id.vp_home)).setCurrentItem(2);
        // Child fragment 2 is taken as the community page, matching the pager item just set.
        final GroupFragment group = (GroupFragment) main.getCurFragment().getChildFragmentManager()
                .getFragments().get(2);
        // mQuestions stays null until the first reply is loaded.
        TestApp.waitUntil(() -> group.mAdapter.mQuestions != null);
        return group;
    }

    static View row(GroupFragment group, int gid) {
        for (int i = 0; i < group.mAdapter.mQuestions.size(); i++) {
            if (group.mAdapter.mQuestions.get(i).gid == gid) {
                // Returns the row at the question's list index, or null when no loaded question
                // has that gid.
                return HomeFragmentTest.row(group.rv_group, i);
            }
        }
        return null;
    }

    @Test
    public void theListLoadsMoreAndRefreshesAndAVoteAndALikeReachTheBackend() throws Exception {
        final BackendStub backend = TestApp.start();
        TestApp.login("union-j6-group");
        JsonArray questions = backend.db.getAsJsonArray("questions");
        int before = questions.size();
        // Twelve copies of the question at index 4, with gids 1001 to 1012, push the list past one
        // page.
        for (int gid = 1001; gid <= 1012; gid++) {
            JsonObject q = questions.get(4).getAsJsonObject().deepCopy();
            q.addProperty("gid", gid);
            for (JsonElement o : q.getAsJsonArray("optionsAndNums")) {
                // qaid becomes gid * 10 + seqId, so copies do not share option ids; for gid 1012,
                // seqId 1 gives 10121.
                o.getAsJsonObject().addProperty("qaid", gid * 10 + o.getAsJsonObject().get("seqId").getAsInt());
            }
            questions.add(q);
        }
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            final GroupFragment group = openCommunity(main);
            // The first page holds ten questions.
            assertEquals(10, group.mAdapter.mQuestions.size());
            // Scrolling to position 10, past the first page, makes the list load more.
            HomeFragmentTest.row(group.rv_group, 10);
            // all counts every community question in the stub, so the wait ends once every page is
            // in.
            final int all = community(backend);
            TestApp.waitUntil(() -> group.mAdapter.mQuestions.size() == all);

            JsonObject first = question(backend, 4);
            int praise = first.get("praiseNum").getAsInt();
            TextView like = (TextView) row(group, 4).findViewById(R.id.tv_like);
            // Two clicks but one more like expected: the second click must not add another.
            like.performClick();
            like.performClick();
            assertEquals(praise + 1 + "", like.getText().toString());
            // The stub's praiseNum must rise by exactly one as well.
            TestApp.waitUntil(() -> question(backend, 4).get("praiseNum").getAsInt() == praise + 1);

            // The count of the option at index 1, the one iv_img_2 votes for, before the vote.
            final int count = question(backend, 1012).getAsJsonArray("optionsAndNums").get(1).getAsJsonObject().get("count").getAsInt();
            row(group, 1012).findViewById(R.id.iv_img_2).performClick();
            // The vote is sent from a started service, which Robolectric does not run by itself,
            // so the helper runs it.
            HomeFragmentTest.runStartedServices();
            TestApp.waitUntil(() -> count + 1 == question(backend, 1012).getAsJsonArray("optionsAndNums")
                    .get(1).getAsJsonObject().get("count").getAsInt());

            // the refresh starts over from the first page; the vote is kept
            HomeFragmentTest.pullToRefresh(group.ptr_container);
            // After the refresh only the first ten questions are loaded again.
            assertEquals(10, group.mAdapter.mQuestions.size());
            // row finds 1012 among the ten, and its second option's progress shows, so the vote
            // was kept.
            assertEquals(View.VISIBLE, row(group, 1012).findViewById(R.id.v_progress_2).getVisibility());
        } finally {
            while (questions.size() > before) questions.remove(before);
        }
    }

    @Test
    public void commentShareReportAvatarAndCreateOpenTheirScreens() throws Exception {
        final BackendStub backend = TestApp.start();
        // No login comes first, so the create button is pressed logged out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GroupFragment group = openCommunity(main);

        // logged out, create asks for a login that leads on to the create screen
        main.findViewById(R.id.iv_create).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Only the extras' text is checked, for the create screen's class name.
        assertTrue(next.getExtras().toString().contains(CreateActivity.class.getName()));

        TestApp.login("union-j6-comment");
        main.findViewById(R.id.iv_create).performClick();
        assertEquals(CreateActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        row(group, 4).findViewById(R.id.tv_share).performClick();
        assertEquals(ShareActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        row(group, 4).findViewById(R.id.iv_photo).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(SpaceActivity.class.getName(), next.getComponent().getClassName());

        row(group, 4).findViewById(R.id.iv_more).performClick();
        // Idling the main looper lets the report dialog show before its view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter's mReportDialog gives the report entry to click.
        group.mAdapter.mReportDialog.findViewById(R.id.tv_report).performClick();
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());

        int comments = question(backend, 4).get("commentNum").getAsInt();
        row(group, 4).findViewById(R.id.tv_comment).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
        // The comment screen is built from the started intent, so it gets the same extras.
        final Activity comment = Robolectric.buildActivity(CommentActivity.class, next).setup().get();
        ((EditText) comment.findViewById(R.id.et_comment)).setText("j6 says hi");
        comment.findViewById(R.id.bt_send).performClick();
        // Waits for the stub's commentNum to rise and for the send button to be enabled again.
        TestApp.waitUntil(() -> question(backend, 4).get("commentNum").getAsInt() == comments + 1
                && comment.findViewById(R.id.bt_send).isEnabled());
        comment.findViewById(R.id.iv_back).performClick();
        // Back on the list, the row's comment count shows the new total.
        assertEquals(comments + 1 + "",
                ((TextView) row(group, 4).findViewById(R.id.tv_comment)).getText().toString());
    }

    static int community(BackendStub backend) {
        int n = 0;
        for (JsonElement q : backend.db.getAsJsonArray("questions")) {
            // Counts questions whose home field is 0, the set the community page lists to its end.
            if (q.getAsJsonObject().get("home").getAsInt() == 0) n++;
        }
        return n;
    }

    static JsonObject question(BackendStub backend, int gid) {
        for (JsonElement q : backend.db.getAsJsonArray("questions")) {
            // Null when no question has that gid; an entry without a gid field makes getAsInt
            // throw.
            if (q.getAsJsonObject().get("gid").getAsInt() == gid) return q.getAsJsonObject();
        }
        return null;
    }
}

/*
 * Drives CommentActivity against the backend stub started by TestApp. Helpers create a question
 * through the Retrofit APIs, add numbered comments, open the activity through the intent that
 * openCommentActivity starts, and read rows from its RecyclerView. One test reads the first page,
 * loads the next by scrolling, opens a commenter's space and checks the status text of an empty
 * list. The other checks that a guest is sent to login, that an empty or repeated tap sends
 * nothing, and that leaving posts a CommentUpdateEvent with the new count.
 */
package com.zenlanor.qselect.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.TestApp;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.net.RetrofitUtil;
import com.zenlanor.qselect.event.CommentUpdateEvent;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.model.api.CommentApi;
import com.zenlanor.qselect.model.api.QuestionApi;
import com.zenlanor.qselect.space.SpaceActivity;
import com.zenlanor.qselect.user.LoginActivity;
import com.zenlanor.qselect.utils.ParamUtils;
import com.zenlanor.stubs.BackendStub;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The comments of a question, opened as GroupAdapter opens them: read, page, post. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentActivityTest {

    /**
     * Subscriber for the default EventBus; it keeps every CommentUpdateEvent in arrival order, so
     * the test can check the last one.
     */
    public static class Events {
        final List<CommentUpdateEvent> seen = new ArrayList<>();

        public void onEvent(CommentUpdateEvent e) {
            seen.add(e);
        }
    }

    /** A new question of the logged-in user with this many comments, as the community list hands it on. */
    static Question question(User me, int comments) {
        // Runs blocking on the test thread; the returned data is the created question, whose gid
        // the comment calls and the stub lookups use.
        Question q = RetrofitUtil.createApi(QuestionApi.class)
                .createQuestion(ParamUtils.buildCreateQuestionParam("Left or right?", "a.png", "b.png"))
                .toBlocking().first().data;
        // Comments are numbered from 1 upward, and the reading test expects the newest, comment
        // 21, at the top.
        for (int i = 1; i <= comments; i++) {
            RetrofitUtil.createApi(CommentApi.class)
                    .addNewComment(ParamUtils.buildAddNewCommentParam(q, me, "comment " + i)).toBlocking().first();
        }
        // The question was returned before any comment existed, so its count is set here to match
        // the comments just added.
        q.commentNum = comments;
        return q;
    }

    static CommentActivity open(Question q) throws Exception {
        // A plain activity acts as the caller; its shadow captures the intent that
        // openCommentActivity starts, and that intent then builds the CommentActivity, so the
        // extras are exactly the ones that method sets.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CommentActivity.openCommentActivity(caller, q);
        return Robolectric.buildActivity(CommentActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    static RecyclerView list(Activity act) {
        return (RecyclerView) act.findViewById(R.id.rv_comment);
    }

    /**
     * The row must already be laid out, or findViewByPosition gives null and this throws; callers
     * wait for the view first.
     */
    static String row(Activity act, int pos, int id) {
        View v = list(act).getLayoutManager().findViewByPosition(pos);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Scans the stub's whole comments array in its JSON db and counts the entries whose gid
     * matches.
     */
    static int comments(BackendStub backend, int gid) {
        int n = 0;
        for (JsonElement c : backend.db.getAsJsonArray("comments")) {
            if (c.getAsJsonObject().get("gid").getAsInt() == gid) n++;
        }
        return n;
    }

    @Test
    public void readsPagesAndOpensACommentersSpace() throws Exception {
        TestApp.start();
        User me = TestApp.login("union-j7-comments");
        // 21 comments is one more than a page of 20, so the first load shows 22 items (header, 20
        // rows, footer) and scrolling must fetch a second page.
        Question q = question(me, 21);
        TestApp.login("union-j7-reader");
        final CommentActivity act = open(q);
        TestApp.waitUntil(() -> list(act).getAdapter().getItemCount() == 22);   // header, 20, footer
        assertEquals("union-j7-comments", row(act, 0, R.id.tv_name));
        assertEquals("comment 21", row(act, 1, R.id.tv_content));

        // Scrolling to the footer loads more; the count grows to 23 when the oldest comment,
        // comment 1, arrives.
        list(act).scrollToPosition(21);
        TestApp.waitUntil(() -> list(act).getAdapter().getItemCount() == 23);
        // Scrolled again because the new row lies past the end the list had before.
        list(act).scrollToPosition(21);
        TestApp.waitUntil(() -> list(act).getLayoutManager().findViewByPosition(21) != null);
        assertEquals("comment 1", row(act, 21, R.id.tv_content));

        list(act).scrollToPosition(1);
        TestApp.waitUntil(() -> list(act).getLayoutManager().findViewByPosition(1) != null);
        // Position 1 holds the newest comment, written by the first user, so its photo opens that
        // user's space, and the intent carries the user under hawk_user_key.
        list(act).getLayoutManager().findViewByPosition(1).findViewById(R.id.iv_photo).performClick();
        Intent space = shadowOf(act).getNextStartedActivity();
        assertEquals(SpaceActivity.class.getName(), space.getComponent().getClassName());
        assertEquals(me.uid, ((User) space.getSerializableExtra("hawk_user_key")).uid);

        TestApp.login("union-j7-comments");
        // A question with no comments shows the status text instead of rows.
        final CommentActivity empty = open(question(me, 0));
        TestApp.waitUntil(() -> ((TextView) empty.findViewById(R.id.tv_status)) != null
                && "还没有一个人评论啊".equals(((TextView) empty.findViewById(R.id.tv_status)).getText().toString()));
    }

    @Test
    public void postsOnceWhenLoggedInAndSendsBackTheCount() throws Exception {
        final BackendStub backend = TestApp.start();
        User me = TestApp.login("union-j7-poster");
        final Question q = question(me, 0);
        // Logged out, so the send tap below must start LoginActivity instead of posting.
        DataCenter.getDataCenter().logout();
        final CommentActivity guest = open(q);
        ((EditText) guest.findViewById(R.id.et_comment)).setText("hello");
        guest.findViewById(R.id.bt_send).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        TestApp.login("union-j7-poster");
        final CommentActivity act = open(q);
        // The status view appears once the first load has finished.
        TestApp.waitUntil(() -> act.findViewById(R.id.tv_status) != null);
        act.findViewById(R.id.bt_send).performClick();              // empty: nothing is sent
        ((EditText) act.findViewById(R.id.et_comment)).setText("hello");
        act.findViewById(R.id.bt_send).performClick();
        // The button stays disabled while the post is under way; the second tap must send nothing,
        // and the stub count of exactly 1 below proves it.
        assertFalse(act.findViewById(R.id.bt_send).isEnabled());
        act.findViewById(R.id.bt_send).performClick();              // a second tap while sending
        TestApp.waitUntil(() -> act.findViewById(R.id.bt_send).isEnabled());
        TestApp.waitUntil(() -> list(act).getLayoutManager().findViewByPosition(1) != null);
        assertEquals("hello", row(act, 1, R.id.tv_content));
        assertEquals(1, comments(backend, q.gid));

        Events events = new Events();
        EventBus.getDefault().register(events);
        // Going back posts the question with its updated commentNum; the receiver is unregistered
        // right away so later code doesn't feed it events.
        act.findViewById(R.id.iv_back).performClick();
        EventBus.getDefault().unregister(events);
        assertEquals(1, events.seen.get(events.seen.size() - 1).question.commentNum);
    }
}

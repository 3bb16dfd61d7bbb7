/*
 * Checks the followed users' moments list on the discover tab's second page against a BackendStub
 * whose JSON db the test fills directly. Two accounts log in. The first follows the second and
 * user "1002", and the second gets twenty-one moments. The list first shows twenty, newest first,
 * then loads the rest from its footer. There, moments with dsid 3 and 4 must open question sets
 * and an avatar opens the user's space. A pull to refresh must then start again from a moment
 * added afterwards. The helpers read the adapter's list and bound rows by adapter position.
 */
package com.zenlanor.qselect.main.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.TestApp;
import com.zenlanor.qselect.main.MainActivity;
import com.zenlanor.qselect.model.Topic;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.model.questionset.Moment;
import com.zenlanor.qselect.question.set.QuestionSetActivity;
import com.zenlanor.qselect.question.single.QuestionSingleActivity;
import com.zenlanor.qselect.space.SpaceActivity;
import com.zenlanor.stubs.BackendStub;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The discover tab's second page: what the followed users did. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MomentsFragmentTest {
    /**
     * Set once the moments list exists; moment, row and text all read it.
     */
    private RecyclerView mList;

    @Test
    public void friendsMomentsLoadPageRefreshAndOpen() throws Exception {
        BackendStub backend = TestApp.start();
        User me = TestApp.login("union-j10-moments");
        User friend = TestApp.login("union-j10-moments-friend");
        // Logging back in as the first account makes it the current user again; the login just
        // before only served to get the friend's uid.
        TestApp.login("union-j10-moments");
        MyFriendListFragmentTest.follow(backend, me.uid, "1002");
        MyFriendListFragmentTest.follow(backend, me.uid, friend.uid);
        int first;
        // The moments array is changed under the backend's lock, the same one follow takes.
        synchronized (backend) {
            // first is the friend's oldest moment; each of the twenty after it is one dsid higher,
            // so the newest is first + 20.
            first = addMoment(backend, friend.uid);
            for (int i = 0; i < 20; i++) addMoment(backend, friend.uid);
        }
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_discover).performClick();
        TestApp.waitUntil(() -> main.findViewById(R.id.vp_discover) != null);
        ((ViewPager) main.findViewById(R.id.vp_discover)).setCurrentItem(1);
        TestApp.waitUntil(() -> main.findViewById(R.id.rv_moments) != null);
        mList = (RecyclerView) main.findViewById(R.id.rv_moments);
        final MomentsAdapter adapter = (MomentsAdapter) mList.getAdapter();
        // getItemCountNoFoot leaves out the footer row, so twenty means one full first page.
        TestApp.waitUntil(() -> adapter.getItemCountNoFoot() == 20);
        // Newest first: with first = 10 the top row is dsid 30, and dsid 10 falls to the next
        // page.
        assertEquals(first + 20, moment(0).dsid);
        assertEquals("union-j10-moments-friend", text(0, R.id.tv_name));
        assertEquals("我参加了这个站边", text(0, R.id.tv_content));
        assertEquals("Tea or coffee?", text(0, R.id.tv_single_que));

        // the footer asks for more below the last dsid: the friend's first and Ben's
        mList.scrollToPosition(20);
        // Scrolling to position 20, the footer, makes the list ask for the next page.
        TestApp.waitUntil(() -> adapter.getItemCountNoFoot() > 20);
        // The friend's other twenty moments filled the first page, so the next page begins with
        // the friend's oldest.
        assertEquals(first, moment(20).dsid);
        int set = -1, sets = 0;
        for (int i = 21; i < adapter.getItemCountNoFoot(); i++) {
            // Only the moments with dsid 3 and 4 are checked; every other row of the later pages
            // is skipped.
            if (moment(i).dsid != 3 && moment(i).dsid != 4) continue;
            mList.scrollToPosition(i);
            // A condition that is already true lets pending work run once, so the scrolled-to row
            // can be bound before it is read.
            TestApp.waitUntil(() -> true);
            assertEquals(moment(i).groupName, text(i, R.id.tv_title));
            row(i).findViewById(R.id.fl_que).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(QuestionSetActivity.class.getName(), next.getComponent().getClassName());
            Topic topic = (Topic) next.getSerializableExtra("request_key_topic");
            // dsid 3 must open topic 102 with template tag 4, and dsid 4 topic 103 with tag 5,
            // both with isFromZuji set and fromUserId "1002".
            assertEquals(moment(i).dsid == 3 ? 102 : 103, topic.gid);
            assertEquals(moment(i).dsid == 3 ? 4 : 5, topic.templateTag);
            assertTrue(topic.isFromZuji);
            assertEquals("1002", topic.fromUserId);
            set = i;
            sets++;
        }
        // Both set moments must turn up, so a later page missing either fails here. set keeps the
        // last one's position for the avatar click.
        assertEquals(2, sets);
        row(set).findViewById(R.id.iv_photo).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SpaceActivity.class.getName(), next.getComponent().getClassName());
        // The avatar opens the space of user "1002", passed under the hawk_user_key extra.
        assertEquals("1002", ((User) next.getSerializableExtra("hawk_user_key")).uid);

        // a refresh starts over from the newest
        final int latest;
        synchronized (backend) {
            // latest is one above every dsid so far, so after the refresh it must be first.
            latest = addMoment(backend, friend.uid);
        }
        mList.scrollToPosition(0);
        final PtrFrameLayout ptr = (PtrFrameLayout) mList.getParent();
        // The content's top before the refresh; seeing it again means the header has fully
        // retracted.
        final int top = ptr.getContentView().getTop();
        ptr.autoRefresh();
        // animateUntil moves the clock, which the pull header needs to finish. Row 0 must also be
        // bound before it is clicked.
        TestApp.animateUntil(() -> adapter.getItemCountNoFoot() == 20 && moment(0).dsid == latest
                && row(0) != null && !ptr.isRefreshing() && ptr.getContentView().getTop() == top);
        row(0).findViewById(R.id.fl_que).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestionSingleActivity.class.getName(), next.getComponent().getClassName());
        // A moment made by addMoment, with template tag 0, opens the single question screen and
        // carries the moment itself as an extra.
        assertEquals(latest, ((Moment) next.getSerializableExtra("key_data_moment")).dsid);
    }

    private Moment moment(int position) {
        // Reads the adapter's mMoments list directly, so positions count from the first moment.
        return ((MomentsAdapter) mList.getAdapter()).mMoments.get(position);
    }

    private View row(int position) {
        // Null while the row at that position is not bound, which the refresh wait relies on.
        RecyclerView.ViewHolder holder = mList.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private String text(int position, int id) {
        // Throws if the row is not bound, so callers use it only on rows on screen.
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /** A moment of the user's vote on question 1, newer than all others; returns its dsid. */
    private static int addMoment(BackendStub backend, String uid) {
        // dsid ends as the highest stored, or 0 with no moments, so the new moment is always the
        // newest.
        int dsid = 0;
        for (JsonElement e : backend.db.getAsJsonArray("moments")) {
            dsid = Math.max(dsid, e.getAsJsonObject().get("dsid").getAsInt());
        }
        JsonObject m = new JsonObject();
        m.addProperty("dsid", dsid + 1);
        m.addProperty("uid", uid);
        m.addProperty("gid", 1);
        m.addProperty("state", 2);
        // gid 1 is the question voted on; template tag 0 differs from the tags 4 and 5 the set
        // moments carry.
        m.addProperty("templateTag", 0);
        m.addProperty("groupName", "Tea or coffee?");
        m.addProperty("createTime", "2016-03-07 10:00:00");
        backend.db.getAsJsonArray("moments").add(m);
        return dsid + 1;
    }
}

/*
 * Adds eleven extra topics to channel fsid 2 in the BackendStub db, opens the topics page through
 * the home pager and walks through both of its channels. The test checks that each channel becomes
 * one tab and that a network-back event on a channel that was never selected leaves its page
 * without a status view. It then checks paging: selecting that channel loads 10 rows, scrolling to
 * the last row loads the remaining 2, and pull to refresh goes back to 10. A tap on the first row
 * starts QuestionSetActivity with that topic. The helper channel finds a child ChannelFragment by
 * its mFsId, and the finally block trims the topics array back to its original length.
 */
package com.zenlanor.qselect.main.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.TestApp;
import com.zenlanor.qselect.main.MainActivity;
import com.zenlanor.qselect.main.home.HomeFragmentTest;
import com.zenlanor.qselect.model.Topic;
import com.zenlanor.qselect.question.set.QuestionSetActivity;
import com.zenlanor.stubs.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The topics page, the home tab's second page: channels as tabs, their topics, a topic's set. */
@RunWith(RobolectricTestRunner.class)
public class TopicFragmentTest {

    @Test
    public void channelsBecomeTabsAndTopicsLoadMoreRefreshAndOpenTheirSet() throws Exception {
        BackendStub backend = TestApp.start();
        JsonArray topics = backend.db.getAsJsonArray("topics");
        int before = topics.size();
        // gid 2001 to 2011 inclusive is eleven topics. The test expects 12 rows in channel 2 in
        // all, so a first page of 10 leaves 2 for the load-more step.
        for (int gid = 2001; gid <= 2011; gid++) {
            // deepCopy keeps the first topic itself unchanged when gid, fsid and groupName are
            // overwritten on the copy.
            JsonObject t = topics.get(0).getAsJsonObject().deepCopy();
            t.addProperty("gid", gid);
            t.addProperty("fsid", 2);
            t.addProperty("groupName", "Extra " + gid);
            topics.add(t);
        }
        try {
            final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestApp.waitUntil(() -> main.findViewById(R.id.vp_home) != null);
            ((ViewPager) main.findViewById(R.id.vp_home)).setCurrentItem(1);
            final TopicFragment page = (TopicFragment) main.getCurFragment()
                    .getChildFragmentManager().getFragments().get(1);
            TestApp.waitUntil(() -> page.vp_channel.getAdapter() != null);
            ViewGroup tabs = (ViewGroup) page.v_indicator.getChildAt(0);
            // The indicator's first child holds one view per channel, so two channels give two
            // tabs, and the second tab is titled Friends.
            assertEquals(2, tabs.getChildCount());
            assertEquals("Friends", ((TextView) tabs.getChildAt(1)).getText().toString());

            final ChannelFragment life = channel(page, 1);
            // Channel 1 is the tab shown first and loads at once. Its list holds the two seeded
            // topics, counted without the footer row.
            TestApp.waitUntil(() -> life.mAdapter != null && life.mAdapter.getItemCountNoFoot() == 2);

            // The network comes back while the second page has never been selected: no load into
            // its list that does not exist yet, so no status (loading, then the error that the
            // missing list gave) on that page.
            final ChannelFragment friends = channel(page, 2);
            friends.onNetStatusChanged(true);
            // This waits half a second of wall-clock time, so any load that the event posted would
            // have had time to add a status view before the null check.
            long settled = System.currentTimeMillis() + 500;
            TestApp.waitUntil(() -> System.currentTimeMillis() > settled);
            assertNull(friends.getView().findViewById(R.id.tv_status));

            tabs.getChildAt(1).performClick();
            TestApp.waitUntil(() -> friends.mAdapter != null && friends.mAdapter.getItemCountNoFoot() == 10);
            // Bringing row 10, the eleventh, into view reaches the end of the first page and
            // triggers the load of the next one, giving 10 + 2 = 12.
            HomeFragmentTest.row(friends.rv_channel, 10);
            TestApp.waitUntil(() -> friends.mAdapter.getItemCountNoFoot() == 12);

            HomeFragmentTest.pullToRefresh(friends.ptr_container);
            // A refresh drops the loaded second page and reloads only the first page of 10.
            assertEquals(10, friends.mAdapter.getItemCountNoFoot());

            View first = HomeFragmentTest.row(friends.rv_channel, 0);
            // The first row is gid 2011, the last topic added, so the newest of the extra topics
            // comes first.
            assertEquals("Extra 2011", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
            first.performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(QuestionSetActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(2011, ((Topic) next.getSerializableExtra("request_key_topic")).gid);
        } finally {
            while (topics.size() > before) topics.remove(before);
        }
    }

    static ChannelFragment channel(TopicFragment page, int fsid) throws Exception {
        // The helper waits until both channel fragments are attached. Each child is cast to
        // ChannelFragment, and null comes back when no child has the asked fsid.
        TestApp.waitUntil(() -> page.getChildFragmentManager().getFragments().size() == 2);
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (((ChannelFragment) f).mFsId == fsid) return (ChannelFragment) f;
        }
        return null;
    }
}

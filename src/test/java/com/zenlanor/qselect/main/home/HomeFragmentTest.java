/*
 * Tests the launcher's home tab against a BackendStub. It covers today's questions and the banner
 * after the time sync, votes reaching the stub and staying after a refresh, and a QuestionEvent
 * redrawing its card. It also covers the end row switching pages and a banner topic opening its
 * set. openHome builds MainActivity and waits for five rows and a two-page banner. row scrolls and
 * forces a 1080 by 1920 layout to return a bound row, runStartedServices runs the services the app
 * started, and pullToRefresh drives the pull header; GroupFragmentTest reuses these three. The
 * static lookups read the stub's JSON so the asserts can set UI against backend.
 */
package com.zenlanor.qselect.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zenlanor.qselect.TestApp.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.TestApp;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.event.HomeEvent;
import com.zenlanor.qselect.event.QuestionEvent;
import com.zenlanor.qselect.main.MainActivity;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.question.set.QuestionSetActivity;
import com.zenlanor.stubs.BackendStub;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;
import in.srain.cube.views.ptr.PtrFrameLayout;

/** Today's questions on the launcher's home tab: load, vote, the end row and the banner. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** Builds the launcher and waits until today's questions and the banner are shown. */
    public static MainActivity openHome() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both conditions are polled together, so neither the list nor the banner is read
        // half-loaded.
        TestApp.waitUntil(() -> rows(main) == 5 && banner(main).getAdapter() != null
                && banner(main).getAdapter().getCount() == 2);
        return main;
    }

    static int rows(MainActivity main) {
        RecyclerView rv = (RecyclerView) main.findViewById(R.id.rv_home);
        // 0 before the list or its adapter exists, so openHome's wait can poll from the start.
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    static ViewPager banner(MainActivity main) {
        return (ViewPager) main.findViewById(R.id.vp_recommand);
    }

    /** The row at this adapter position, scrolled into view. */
    public static View row(RecyclerView rv, int position) {
        // Scrolls first so the row can be bound, then idles so pending work runs.
        rv.scrollToPosition(position);
        TestApp.idle();
        // A fixed measure and layout pass binds the scrolled-to row; if it still is not bound, the
        // call below throws a NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the services the app started, as the manifest resolves their intents. */
    public static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        // Drains Robolectric's started-service queue one intent at a time, so services started
        // while others run are picked up too.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            // The manifest resolves the intent to a class name, which is loaded and built as a
            // Service.
            ResolveInfo info = app.getPackageManager().resolveService(started, 0);
            // Only create and startCommand run, with flags 0 and start id 1.
            Robolectric.buildService(Class.forName(info.serviceInfo.name)
                    .asSubclass(android.app.Service.class), started).create().startCommand(0, 1);
        }
    }

    /**
     * Pulls to refresh and waits until the reply is shown. The header's scroller re-posts itself
     * until the clock moves, so tasks run one at a time with the clock moved after each.
     */
    public static void pullToRefresh(PtrFrameLayout ptr) throws Exception {
        // autoRefresh(true) starts the refresh at once; animateUntil then moves the clock until
        // refreshing ends.
        ptr.autoRefresh(true);
        TestApp.animateUntil(() -> !ptr.isRefreshing());
    }

    static Rect inWindow(View v) {
        // getLocationInWindow gives the top-left corner; width and height give the other corner.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    @Test
    public void todaysQuestionsAndTheBannerLoadAfterTheTimeSync() throws Exception {
        TestApp.start();
        MainActivity main = openHome();
        // By the time the list shows, the time sync has succeeded.
        assertTrue(DataCenter.getDataCenter().initTimeSuccess());
        assertEquals("Which shape are you?", text(banner(main).getChildAt(0), R.id.tv_title));
        // the banner's indicator strip leaves its subtitle clear
        assertFalse(Rect.intersects(inWindow(banner(main).getChildAt(0).findViewById(R.id.tv_subtitle)),
                inWindow(((View) banner(main).getParent()).findViewById(R.id.v_indicator))));
        RecyclerView rv = (RecyclerView) main.findViewById(R.id.rv_home);
        assertEquals("Cats or dogs?", text(row(rv, 1), R.id.tv_que));
        assertEquals("Tea or coffee?", text(row(rv, 3), R.id.tv_que));
    }

    @Test
    public void votesReachTheBackendStayAfterARefreshAndFindTheBestMatch() throws Exception {
        final BackendStub backend = TestApp.start();
        final User me = TestApp.login("union-j6-home");
        // events gathers HomeEvents through Listener, registered on the default bus and removed
        // again in finally.
        final List<HomeEvent> events = new ArrayList<>();
        Listener listener = new Listener(events);
        EventBus.getDefault().register(listener);
        try {
            MainActivity main = openHome();
            RecyclerView rv = (RecyclerView) main.findViewById(R.id.rv_home);
            // The count of the option with qaid 31 before any vote.
            final int count = count(backend, 31);
            // Votes for the first option on rows 1 to 3, running the started services after each
            // click so each vote is sent.
            for (int position = 1; position <= 3; position++) {
                row(rv, position).findViewById(R.id.iv_img_1).performClick();
                runStartedServices();
            }
            // qaid 31 rises by exactly one, so only one of the three voted options has that id.
            // mine must count three history records by this user.
            TestApp.waitUntil(() -> count(backend, 31) == count + 1 && mine(backend, me.uid) == 3);
            View card = row(rv, 1);
            // 600 ms of fake time let the card's result show before the percentage is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals(View.VISIBLE, card.findViewById(R.id.v_progress_1).getVisibility());
            int shown = Integer.parseInt(text(card.findViewById(R.id.v_progress_1), R.id.tv_progress)
                    .replace("%", ""));
            // Integer division: with 3 votes for qaid 31 after the vote and 1 for qaid 32, it
            // shows 3 * 100 / 4 = 75.
            assertEquals((count + 1) * 100 / (count + 1 + count(backend, 32)), shown);
            // Hawk keeps the answered question under this key; selected 0 records the first
            // option.
            Question kept = Hawk.get("my_question_answerd_prefix3");
            assertEquals(0, kept.selected);

            // Waits for the stub user's t0 to read "111" and for at least one HomeEvent.
            TestApp.waitUntil(() -> "111".equals(user(backend, me.uid).get("t0").getAsString())
                    && !events.isEmpty());
            // The first event must be the best-match one, and Hawk then holds a best match.
            assertEquals(HomeEvent.EVENT_HOME_GET_MOST_MATCH, events.get(0).eventType);
            assertNotNull(Hawk.get("key_most_match_friend"));

            // a pull to refresh reloads the list and the answers show again
            final PtrFrameLayout ptr = (PtrFrameLayout) main.findViewById(R.id.ptr_container);
            pullToRefresh(ptr);
            // The refresh rebinds the cards, so the row is fetched again.
            card = row(rv, 2);
            assertEquals(View.VISIBLE, card.findViewById(R.id.v_shadow_1).getVisibility());
            // tv_num begins with the stub's participateNum for gid 2.
            assertTrue(text(card, R.id.tv_num).startsWith(
                    questionOf(backend, 2).get("participateNum").getAsInt() + ""));
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void anAnswerMadeElsewhereRedrawsItsOwnCard() throws Exception {
        TestApp.start();
        MainActivity main = openHome();
        RecyclerView rv = (RecyclerView) main.findViewById(R.id.rv_home);
        // The home fragment is child fragment 0 of the current fragment.
        HomeFragment home = (HomeFragment) main.getCurFragment().getChildFragmentManager()
                .getFragments().get(0);
        // A Gson round trip gives a separate copy, so changing it leaves the adapter's question as
        // it was until the event.
        Question other = new Gson().fromJson(new Gson().toJson(home.mAdapter.mQuestions.get(0)),
                Question.class);
        other.selected = 1;
        other.getOptions().get(1).count++;
        // The post is followed by no wait, so mQuestions index 0, shown at list row 1, must redraw
        // during the post.
        EventBus.getDefault().post(new QuestionEvent(false, other, 0));
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.v_shadow_1).getVisibility());
    }

    @Test
    public void theEndRowSwitchesToTopicsAndABannerTopicOpensItsSet() throws Exception {
        TestApp.start();
        MainActivity main = openHome();
        RecyclerView rv = (RecyclerView) main.findViewById(R.id.rv_home);
        // Row 4 holds the switch button, which must move the home pager to page 1.
        row(rv, 4).findViewById(R.id.bt_switch_topic).performClick();
        ViewPager pages = (ViewPager) main.findViewById(R.id.vp_home);
        assertEquals(1, pages.getCurrentItem());
        // Waits for page 1's channel pager to get its adapter.
        TestApp.waitUntil(() -> main.findViewById(R.id.vp_channel) != null
                && ((ViewPager) main.findViewById(R.id.vp_channel)).getAdapter() != null);

        banner(main).getChildAt(0).findViewById(R.id.iv_cover).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestionSetActivity.class.getName(), next.getComponent().getClassName());
        // The first banner item opens topic 102.
        assertEquals(102, ((com.zenlanor.qselect.model.Topic) next.getSerializableExtra(
                "request_key_topic")).gid);
    }

    /**
     * Public, with a public onEvent, so EventBus can find and call the handler.
     */
    public static class Listener {
        final List<HomeEvent> events;

        Listener(List<HomeEvent> events) {
            this.events = events;
        }

        public void onEvent(HomeEvent event) {
            events.add(event);
        }
    }

    static int count(BackendStub backend, int qaid) {
        for (JsonElement q : backend.db.getAsJsonArray("questions")) {
            for (JsonElement o : q.getAsJsonObject().getAsJsonArray("optionsAndNums")) {
                if (o.getAsJsonObject().get("qaid").getAsInt() == qaid) {
                    return o.getAsJsonObject().get("count").getAsInt();
                }
            }
        }
        // -1 when no option has that qaid.
        return -1;
    }

    static JsonObject questionOf(BackendStub backend, int gid) {
        for (JsonElement q : backend.db.getAsJsonArray("questions")) {
            if (q.getAsJsonObject().get("gid").getAsInt() == gid) return q.getAsJsonObject();
        }
        return null;
    }

    static JsonObject user(BackendStub backend, String uid) {
        for (JsonElement u : backend.db.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("uid").getAsString().equals(uid)) return u.getAsJsonObject();
        }
        return null;
    }

    static int mine(BackendStub backend, String uid) {
        int n = 0;
        for (JsonElement h : backend.db.getAsJsonArray("history")) {
            // Counts history records whose by field is this uid.
            if (uid.equals(h.getAsJsonObject().get("by").getAsString())) n++;
        }
        return n;
    }
}

/*
 * Opens QuestionSetActivity by capturing the intent that openQuestionSetActivity starts from a
 * plain caller activity, then drives its RecyclerView of question pages through the page and pick
 * helpers. The tests follow a set to its result, either by answering it or because the user
 * finished it before. Saved results are checked by running the started services with
 * UploadAnswerServiceTest.runStartedServices and then reading the history entries in the
 * BackendStub db. Several tests edit the topics' templateTag, the user logged in, or a result's
 * zone to reach a branch. A change that is made to the shared db is undone in a finally block.
 */
package com.zenlanor.qselect.question.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.zenlanor.qselect.TestApp.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.TestApp;
import com.zenlanor.qselect.event.QuestionEvent;
import com.zenlanor.qselect.model.Topic;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.share.ShareActivity;
import com.zenlanor.stubs.BackendStub;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.zenlanor.qselect.service.UploadAnswerServiceTest.history;
import static com.zenlanor.qselect.service.UploadAnswerServiceTest.runStartedServices;

/** Question sets opened from a topic: answering, the result, again, sharing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestionSetActivityTest {

    /**
     * Collects every QuestionEvent posted while it is registered. The greenrobot bus finds the
     * handler by its public onEvent name, so the method name and visibility must stay as they are.
     */
    public static class Events {
        final List<QuestionEvent> seen = new ArrayList<>();

        public void onEvent(QuestionEvent e) {
            seen.add(e);
        }
    }

    /** A topic as the home banner and the topics page hand it on. */
    static Topic topic(int gid, int templateTag) {
        Topic t = new Topic();
        t.gid = gid;
        t.templateTag = templateTag;
        t.groupName = "set " + gid;
        return t;
    }

    /** A friend's set as MomentsAdapter hands it on. */
    static Topic friendsTopic(int gid, int templateTag, String uid, String name) {
        // Sets the friend's uid in both fromUser and fromUserId and sets isFromZuji. The activity
        // uses these to show the friend's result and to compare answers against the friend.
        Topic t = topic(gid, templateTag);
        t.fromUser = new User();
        t.fromUser.uid = uid;
        t.fromUser.nickname = name;
        t.fromUserId = uid;
        t.isFromZuji = true;
        return t;
    }

    static QuestionSetActivity open(Topic topic) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // openQuestionSetActivity only starts an intent. The test takes that intent from the
        // caller's shadow and builds the real activity from it, so the extras are exactly those
        // the app passes.
        QuestionSetActivity.openQuestionSetActivity(caller, topic);
        Intent started = shadowOf(caller).getNextStartedActivity();
        final QuestionSetActivity act = Robolectric.buildActivity(QuestionSetActivity.class, started).setup().get();
        // Setup alone does not lay out the pages; the helper returns only once page 0 exists.
        TestApp.waitUntil(() -> page(act, 0) != null);
        return act;
    }

    static View page(QuestionSetActivity act, int pos) {
        RecyclerView rv = (RecyclerView) act.findViewById(R.id.rv_questions);
        // This returns null both before the adapter is attached and while the position is not laid
        // out, which is the condition the tests' waits poll on.
        return rv.getAdapter() == null ? null : rv.getLayoutManager().findViewByPosition(pos);
    }

    /** Picks an option on the page shown and lets the pager move on. */
    static void pick(QuestionSetActivity act, int pos, int option) throws Exception {
        View p = page(act, pos);
        ViewGroup list = (ViewGroup) p.findViewById(R.id.ll_option_container);
        // Text questions have an option container and image questions do not. On an image page
        // option 0 maps to the first image and any other value to the second.
        if (list != null) {
            list.getChildAt(option).performClick();
        } else {
            p.findViewById(option == 0 ? R.id.iv_img_1 : R.id.iv_img_2).performClick();
        }
        // Advancing the main looper by three seconds lets the delayed move to the next page run
        // after a pick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void answerTemplate4FollowsGoTagsAndSavesTheResult() throws Exception {
        final BackendStub backend = TestApp.start();
        final User me = TestApp.login("union-j7-set4");
        Events events = new Events();
        EventBus.getDefault().register(events);
        QuestionSetActivity act = open(topic(102, 4));
        // The page counter reads 1/3, so set 102 has three questions, and the result page follows
        // at position 3.
        assertEquals("1/3", text(page(act, 0), R.id.tv_page));

        pick(act, 0, 0);        // red circle: A2, go to q2
        TestApp.waitUntil(() -> page(act, 1) != null);
        assertEquals("Weekend plans?", text(page(act, 1), R.id.tv_question));
        pick(act, 1, 0);        // stay in: A1, go to the end
        TestApp.waitUntil(() -> page(act, 3) != null);
        // The result sits at position 3 after questions 0 to 2, even though the go tag skipped
        // question 3.
        assertEquals("You are a circle", text(page(act, 3), R.id.tv_result_title));
        EventBus.getDefault().unregister(events);
        // Finishing the set posts exactly one QuestionEvent.
        assertEquals(1, events.seen.size());

        // The result goes out through a started service, which Robolectric only records, so it has
        // to be run here before the history appears.
        runStartedServices();
        TestApp.waitUntil(() -> history(backend, me.uid, 102) != null);
        JsonObject saved = history(backend, me.uid, 102);
        // Both picks carry A tags, so the saved history has tag A and the matching result title.
        assertEquals("A", saved.get("resultsTag").getAsString());
        assertEquals("You are a circle", saved.get("results").getAsString());
        JsonArray answers = new JsonParser().parse(saved.get("qidAnswer").getAsString()).getAsJsonArray();
        // Index 2 is question 3, and the go tag skipped it, so its answer is saved as -1.
        assertEquals("-1", answers.get(2).getAsJsonObject().get("answer").getAsString());    // q3 skipped
    }

    @Test
    public void doneSetOpensOnItsResultAndAFriendsShowsTheFriend() throws Exception {
        TestApp.start();
        TestApp.login("union-ben");
        QuestionSetActivity act = open(topic(102, 4));
        // This user has finished set 102 before, so the set opens on its result at position 0. The
        // friend panel stays hidden because the result is the user's own.
        assertEquals("You are a square", text(page(act, 0), R.id.tv_result_title));
        assertEquals(View.GONE, page(act, 0).findViewById(R.id.ll_friend_info).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.iv_share).getVisibility());
        act = open(topic(103, 5));
        assertEquals("Opposites attract", text(page(act, 0), R.id.tv_result_title));

        TestApp.login("union-j7-friend");
        // Another user opening Ben's set through friendsTopic sees Ben's result, with Ben's name
        // in the friend panel.
        act = open(friendsTopic(102, 4, "1002", "Ben"));
        assertEquals("You are a square", text(page(act, 0), R.id.tv_result_title));
        assertEquals(View.VISIBLE, page(act, 0).findViewById(R.id.ll_friend_info).getVisibility());
        assertEquals("Ben", text(page(act, 0), R.id.tv_friend_name));
    }

    @Test
    public void againReloadsADoneSetAndRestartsAnUnfinishedOne() throws Exception {
        TestApp.start();
        TestApp.login("union-ben");
        QuestionSetActivity act = open(topic(102, 4));
        page(act, 0).findViewById(R.id.bt_again).performClick();
        // On a finished set, again reloads the questions, so the wait also needs the question text
        // on page 0.
        TestApp.waitUntil(() -> page(act, 0) != null && page(act, 0).findViewById(R.id.tv_question) != null);
        assertEquals("Pick a colour", text(page(act, 0), R.id.tv_question));

        pick(act, 0, 1);        // blue square: B2, go to q3
        TestApp.waitUntil(() -> page(act, 2) != null);
        pick(act, 2, 0);        // corners: B1
        TestApp.waitUntil(() -> page(act, 3) != null);
        page(act, 3).findViewById(R.id.bt_again).performClick();
        TestApp.waitUntil(() -> page(act, 0) != null);
        // A second again after a full run clears the selections to -1 and reattaches the image
        // click listeners, so the set can be answered anew.
        assertEquals(-1, act.mSet.questionList.get(0).selectItem);
        assertTrue(page(act, 0).findViewById(R.id.iv_img_1).hasOnClickListeners());

        pick(act, 0, 0);        // red circle: A2, go to q2
        TestApp.waitUntil(() -> page(act, 1) != null);
        pick(act, 1, 0);        // stay in: A1; the first run's B3 is gone
        TestApp.waitUntil(() -> page(act, 3) != null);
        // Only the second run's picks count: A2 and A1 give the circle result.
        assertEquals("You are a circle", text(page(act, 3), R.id.tv_result_title));
    }

    @Test
    public void shareOpensTheShareSheetWithTheSet() throws Exception {
        TestApp.start();
        TestApp.login("union-ben");
        QuestionSetActivity act = open(topic(102, 4));
        act.findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf(act).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share intent carries the activity's own mSet, checked by identity with assertSame.
        assertSame(act.mSet, share.getSerializableExtra("data_key_question"));
        // The share button on the result page opens the same share sheet as the toolbar icon.
        page(act, 0).findViewById(R.id.bt_share).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void template1HasNoResultSlotAndSendsOnlyCounts() throws Exception {
        final BackendStub backend = TestApp.start();
        final User me = TestApp.login("union-j7-set1");
        QuestionSetActivity act = open(topic(101, 1));
        // Template 1 with two questions gives two adapter items and no result page.
        assertEquals(2, ((RecyclerView) act.findViewById(R.id.rv_questions)).getAdapter().getItemCount());
        pick(act, 0, 1);
        TestApp.waitUntil(() -> page(act, 1) != null);
        // Option index 2 on the second page means that page's option list has at least three rows.
        pick(act, 1, 2);
        runStartedServices();
        // The condition is already true, so this only lets the services' queued work run. For
        // template 1 no history entry is saved; only the option counts are sent.
        TestApp.waitUntil(() -> true);
        assertNull(history(backend, me.uid, 101));
    }

    @Test
    public void friendsTemplate5SetSendsTheMatchToTheFriend() throws Exception {
        final BackendStub backend = TestApp.start();
        final User me = TestApp.login("union-j7-set5");
        QuestionSetActivity act = open(friendsTopic(103, 5, "1002", "Ben"));
        pick(act, 0, 0);        // as Ben
        TestApp.waitUntil(() -> page(act, 1) != null);
        pick(act, 1, 0);        // unlike Ben
        runStartedServices();
        // For a friend's template 5 set, the saved history names the friend's uid and stores the
        // match with the friend as the result.
        TestApp.waitUntil(() -> history(backend, me.uid, 103) != null);
        JsonObject saved = history(backend, me.uid, 103);
        assertEquals("1002", saved.get("uid").getAsString());
        // One of the two answers matches Ben's, so the match is 1/2 = 0.5.
        assertEquals("0.5", saved.get("results").getAsString());

        // the result page shows the match with the friend, shares it, and starts again
        View result = page(act, 2);
        assertEquals("Half the same", text(result, R.id.tv_result_title));
        assertEquals("You agree on half of it.", text(result, R.id.tv_result_des));
        assertEquals("Ben", text(result, R.id.tv_friend_name));
        result.findViewById(R.id.bt_share).performClick();
        Intent open = shadowOf(act).getNextStartedActivity();
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        sheet.findViewById(R.id.tv_share_wechat).performClick();
        // The share entry wraps the text intent in another intent, so the text is read from that
        // intent's EXTRA_INTENT.
        Intent sent = shadowOf(sheet).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("的结果是:Half the same"));

        result.findViewById(R.id.bt_again).performClick();
        TestApp.waitUntil(() -> page(act, 0) != null);
        pick(act, 0, 0);
        TestApp.waitUntil(() -> page(act, 1) != null);
        pick(act, 1, 1);        // as Ben on both
        TestApp.waitUntil(() -> page(act, 2) != null);
        // Matching Ben on both questions gives a match of 1.0 and the top result.
        assertEquals("Made for each other", text(page(act, 2), R.id.tv_result_title));
    }

    @Test
    public void aMatchAboveEveryZonePicksTheHighestResult() throws Exception {
        final BackendStub backend = TestApp.start();
        TestApp.login("union-j27-zones");
        JsonObject highest = null;
        for (JsonElement t : backend.db.getAsJsonArray("topics")) {
            if (t.getAsJsonObject().get("gid").getAsInt() == 103) {
                // Entry 2 of set 103's results is the one the test expects for a full match.
                highest = t.getAsJsonObject().getAsJsonArray("result").get(2).getAsJsonObject();
            }
        }
        // Lowering that entry's zone to 0.9 puts a full match of 1.0 above every zone. The test
        // then checks that the highest result is still chosen.
        highest.addProperty("zone", 0.9);
        try {
            QuestionSetActivity act = open(friendsTopic(103, 5, "1002", "Ben"));
            pick(act, 0, 0);
            TestApp.waitUntil(() -> page(act, 1) != null);
            pick(act, 1, 1);        // as Ben on both
            TestApp.waitUntil(() -> page(act, 2) != null);
            assertEquals("Made for each other", text(page(act, 2), R.id.tv_result_title));
        } finally {
            // The zone is put back to 1 in the db, whether or not the test passed.
            highest.addProperty("zone", 1);
        }
    }

    @Test
    public void aTapWhileThePagerMovesOnReachesTheSpotOnTheComingPage() throws Exception {
        TestApp.start();
        TestApp.login("union-j27-tap");
        final QuestionSetActivity act = open(topic(103, 5));
        final RecyclerView pager = (RecyclerView) act.findViewById(R.id.rv_questions);
        // A one-slot array lets the anonymous listener record the row it tapped.
        final View[] tapped = new View[1];
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                View next = page(act, 1);
                // The listener taps only once. It acts only while page 1 is partway in, with its
                // left edge between 0 and half its width.
                if (tapped[0] != null || next == null || next.getLeft() <= 0 || next.getLeft() >= next.getWidth() / 2) return;
                // the coming page is the current one and still offset: tap near the end of its first option
                tapped[0] = ((ViewGroup) next.findViewById(R.id.ll_option_container)).getChildAt(0);
                int[] rowAt = new int[2];
                int[] pagerAt = new int[2];
                tapped[0].getLocationInWindow(rowAt);
                pager.getLocationInWindow(pagerAt);
                // The tap point is set in the pager's coordinates at 90% of the row's width and
                // half its height. For example, with the row at x 40 and the pager at x 0 in the
                // window and a row width of 600, x is 40 + 540 = 580.
                float x = rowAt[0] - pagerAt[0] + tapped[0].getWidth() * 0.9f;
                float y = rowAt[1] - pagerAt[1] + tapped[0].getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                // A down and an up 50 ms apart at the same point form a tap. Sending it through
                // the pager routes it the way a real touch would go during the scroll.
                pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            }
        });
        // Picking the first image on page 0 starts the scroll that the listener watches.
        page(act, 0).findViewById(R.id.iv_img_1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The tapped row's indicator is visible, so the tap selected the option under the finger
        // on the page that was moving in.
        assertEquals(View.VISIBLE, tapped[0].findViewById(R.id.iv_quenum).getVisibility());
    }
}

/*
 * Exercises the user space screen in two hosts: one's own space as the fragment on MainActivity's
 * space tab, and another user's space as SpaceActivity. Small helpers search for views only under
 * the space's own root, read the tab titles and the shown list rows, count leftover layout
 * listeners by reflection, and read which drawable resource an image was made from. Other helpers
 * act for other users by calling the app's Retrofit APIs synchronously through
 * toBlocking().first(), or by reading the backend stub's follows table. Tests start the app with
 * TestApp.start, log in when needed, post EventBus events as other screens would, and poll with
 * TestApp.waitUntil until the screen shows what the backend holds.
 */
package com.zenlanor.qselect.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.TestApp;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.net.RetrofitUtil;
import com.zenlanor.qselect.event.LoginEvent;
import com.zenlanor.qselect.event.QuestionEvent;
import com.zenlanor.qselect.event.UserInfoChangeEvent;
import com.zenlanor.qselect.event.UserSocialEvent;
import com.zenlanor.qselect.main.MainActivity;
import com.zenlanor.qselect.main.discover.MomentsFragment;
import com.zenlanor.qselect.model.questionset.Moment;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.model.api.QuestionApi;
import com.zenlanor.qselect.model.api.UserApi;
import com.zenlanor.qselect.question.single.QuestionSingleActivity;
import com.zenlanor.qselect.setting.SettingActivity;
import com.zenlanor.qselect.space.friendlist.FriendListFragment;
import com.zenlanor.qselect.space.worklist.WorkFragment;
import com.zenlanor.qselect.user.AccountActivity;
import com.zenlanor.qselect.user.LoginActivity;
import com.zenlanor.qselect.user.LoginActivityTest;
import com.zenlanor.qselect.utils.ParamUtils;
import com.zenlanor.stubs.BackendStub;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One's own space from the launcher's fourth tab, and another user's space from openSpacePage. */
@RunWith(RobolectricTestRunner.class)
public class SpaceTest {

    /**
     * Builds MainActivity, switches to the space tab and waits until the current fragment has a
     * view, so the view helpers have a root to search.
     */
    static MainActivity ownSpace() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_space).performClick();
        TestApp.waitUntil(() -> main.getCurFragment().getView() != null);
        return main;
    }

    /** The space's own views: the hidden tabs hold views with the same ids. */
    static View view(Activity a, int id) {
        // For any activity other than MainActivity the search starts at fl_content. A null result
        // from findViewById is passed straight back, which the rv_friends poll relies on.
        View root = a instanceof MainActivity ? ((MainActivity) a).getCurFragment().getView()
                : a.findViewById(R.id.fl_content);
        return root.findViewById(id);
    }

    /**
     * Casts the view to TextView, so an id on another view type throws ClassCastException and a
     * missing view throws NullPointerException.
     */
    static String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** The tab titles, such as "足迹3". */
    static String tabs(Activity a) {
        // Each indicator child is read as a TextView and joined with single spaces, and the
        // trailing space is trimmed, so three tabs give a string shaped like "足迹1 粉丝1 作品1".
        ViewGroup bar = (ViewGroup) view(a, R.id.id_stickynavlayout_indicator);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) sb.append(((TextView) bar.getChildAt(i)).getText()).append(' ');
        return sb.toString().trim();
    }

    /**
     * Takes the next started activity from the shadow, so each call uses up one recorded start; a
     * second call after a single tap finds no intent.
     */
    static void assertOpened(Activity from, Class<?> cls) {
        assertEquals(cls.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** The texts of the views with this id in the list's shown rows, top first. */
    static List<String> rows(Activity a, int list, int id) {
        // Only rows currently attached to the RecyclerView are read, so items scrolled out of view
        // are absent, and rows without this id are skipped rather than failing.
        RecyclerView rv = (RecyclerView) view(a, list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i).findViewById(id);
            if (v != null) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /**
     * Returns the first attached row whose tv_name equals the name exactly, or null while none is
     * attached, which the fans test polls for.
     */
    static View row(Activity a, int list, String name) {
        RecyclerView rv = (RecyclerView) view(a, list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = (TextView) rv.getChildAt(i).findViewById(R.id.tv_name);
            if (tv != null && tv.getText().toString().equals(name)) return rv.getChildAt(i);
        }
        return null;
    }

    /** The global layout listeners of the space pages' and footprints' status views still on the screen's view tree. */
    static int pageLayoutListeners(Activity a) throws Exception {
        // Reads ViewTreeObserver's private listener collection by reflection; that object's own
        // private mData field holds the List of listeners.
        Field field = ViewTreeObserver.class.getDeclaredField("mOnGlobalLayoutListeners");
        field.setAccessible(true);
        // Views in one attached window share one tree observer, so the observer of v_root stands
        // for the whole screen.
        Object listeners = field.get(view(a, R.id.v_root).getViewTreeObserver());
        Field data = listeners.getClass().getDeclaredField("mData");
        data.setAccessible(true);
        int count = 0;
        for (Object l : (List<?>) data.get(listeners)) {
            String name = l.getClass().getName();
            // Counts a listener when its class lies in the space package or is nested in
            // MomentsFragment, whose names start with its class name, for example
            // MomentsFragment$1.
            if (name.startsWith("com.zenlanor.qselect.space.") || name.startsWith(MomentsFragment.class.getName())) count++;
        }
        return count;
    }

    static int imageOf(View v) {
        // The drawable shadow reports the resource the image was created from, so tests can
        // compare it with R.drawable ids.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks the positive action of the most recent dialog, which must be a MaterialDialog; tests
     * call it after unfollow taps that ask for confirmation.
     */
    static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Whether the backend records that one user follows the other. */
    static boolean follows(BackendStub backend, String uid, String other) {
        // Scans the stub's follows array in order; a row matches only when uid is the follower and
        // followUid the one followed, so direction matters.
        for (JsonElement f : backend.db.getAsJsonArray("follows")) {
            if (f.getAsJsonObject().get("uid").getAsString().equals(uid)
                    && f.getAsJsonObject().get("followUid").getAsString().equals(other)) return true;
        }
        return false;
    }

    // What other screens and users do, through the app's own requests.

    static void follow(String uid, String other) {
        // toBlocking().first() waits for the reply, so the backend has changed before the test
        // goes on.
        RetrofitUtil.createApi(UserApi.class)
                .addOrDeleteFreind(ParamUtils.buildAddOrDeleteFriendParam(uid, other, 0)).toBlocking().first();
    }

    /**
     * Creates a question with fixed image names for options A and B and returns the Question from
     * the reply's data, whose gid later checks compare against.
     */
    static Question create(String uid, String name) {
        Map<String, Object> q = new HashMap<>();
        q.put("uid", uid);
        q.put("groupName", name);
        q.put("optionA", "a.jpg");
        q.put("optionB", "b.jpg");
        return RetrofitUtil.createApi(QuestionApi.class).createQuestion(q).toBlocking().first().data;
    }

    /**
     * Uploads a result with answer 1 and resultsTag A for the given question and template; the
     * footprints test repeats it to build up rows.
     */
    static void answer(String uid, int gid, int templateTag) {
        Map<String, Object> h = new HashMap<>();
        h.put("uid", uid);
        h.put("gid", gid);
        h.put("templateTag", templateTag);
        h.put("answer", 1);
        h.put("resultsTag", "A");
        RetrofitUtil.createApi(QuestionApi.class).uploadResult(h).toBlocking().first();
    }

    /**
     * Builds a User with only uid and nickname set, which is enough for openSpacePage; the follow
     * test checks backend rows against the uid "1003".
     */
    static User cara() {
        User u = new User();
        u.uid = "1003";
        u.nickname = "Cara";
        return u;
    }

    /**
     * Collects the SubscriberExceptionEvent that EventBus posts when a subscriber throws, so an
     * empty list means every subscriber handled the event.
     */
    public static class Failures {
        final List<Throwable> seen = new ArrayList<>();

        public void onEvent(SubscriberExceptionEvent e) {
            seen.add(e.throwable);
        }
    }

    @Test
    public void loggedOutOwnSpaceAsksForLoginThenShowsTheUser() throws Exception {
        TestApp.start();
        MainActivity main = ownSpace();
        // Logged out, the name slot shows the login prompt and the warning view is visible.
        assertEquals("请登录", text(main, R.id.tv_name));
        assertEquals(View.VISIBLE, view(main, R.id.v_warn_unlogin).getVisibility());
        // Each of the three views must start LoginActivity on its own, one recorded start per tap.
        for (int id : new int[]{R.id.iv_photo, R.id.tv_name, R.id.bt_login}) {
            view(main, id).performClick();
            assertOpened(main, LoginActivity.class);
        }

        // a count posted by another open space leaves the logged-out space alone
        Failures failures = new Failures();
        // The collector is registered only around the post, so it catches a throw from any
        // subscriber handling a UserSocialEvent for uid 1001 while logged out.
        EventBus.getDefault().register(failures);
        UserSocialEvent other = new UserSocialEvent();
        other.user = new User();
        other.user.uid = "1001";
        EventBus.getDefault().post(other);
        EventBus.getDefault().unregister(failures);
        assertEquals(new ArrayList<Throwable>(), failures.seen);

        // Posting LoginEvent stands in for the login screen's notice; the first tab title
        // switching to the footprints prefix shows the user data has loaded.
        User user = TestApp.login("union-space-out");
        EventBus.getDefault().post(new LoginEvent());
        TestApp.waitUntil(() -> tabs(main).startsWith("足迹"));
        assertEquals(user.nickname, text(main, R.id.tv_name));
        assertEquals(View.GONE, view(main, R.id.v_warn_unlogin).getVisibility());
    }

    /** Takes the fragment's view away and builds it again, as a host pager does with a page. */
    static void rebuildView(FragmentManager fm, Fragment f) {
        // Detach destroys the fragment's view but keeps the instance, and attach creates the view
        // again; two separate commitNow calls keep the steps from merging into one transaction
        // that changes nothing.
        fm.beginTransaction().detach(f).commitNow();
        fm.beginTransaction().attach(f).commitNow();
    }

    @Test
    public void theSpaceAndItsPagesBuildTheirViewsAgainAndStillHearEvents() throws Exception {
        TestApp.start();
        MainActivity main = ownSpace();
        Fragment space = main.getCurFragment();
        // The space's view is rebuilt before login, so the events below reach a fragment whose
        // view has been created a second time.
        rebuildView(main.getSupportFragmentManager(), space);
        User me = TestApp.login("union-space-rebuilt");
        // The question exists before LoginEvent is posted, so the works page has it to load.
        create(me.uid, "Rebuilt work");
        EventBus.getDefault().post(new LoginEvent());
        TestApp.waitUntil(() -> tabs(main).startsWith("足迹"));
        assertEquals(me.nickname, text(main, R.id.tv_name));

        // Only the works and friend-list pages are rebuilt, inside the space's child fragment
        // manager.
        for (Fragment page : space.getChildFragmentManager().getFragments()) {
            if (page instanceof WorkFragment || page instanceof FriendListFragment) {
                rebuildView(space.getChildFragmentManager(), page);
            }
        }
        ((ViewPager) view(main, R.id.id_stickynavlayout_viewpager)).setCurrentItem(2);
        // Page index 2 is the works page; the new title showing there proves the rebuilt page
        // still loads.
        TestApp.waitUntil(() -> rows(main, R.id.rv_work, R.id.tv_que).contains("Rebuilt work"));
    }

    @Test
    public void loggingInAgainAndAsAnotherUserShowsTheUserNowLoggedIn() throws Exception {
        TestApp.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first login starts from the messages tab's login button, with LoginActivityTest's
        // helper tapping tv_qq and closing the login screen.
        main.findViewById(R.id.tab_message).performClick();
        TestApp.waitUntil(() -> true);
        view(main, R.id.bt_login).performClick();
        LoginActivityTest.tapAndClose(main, R.id.tv_qq);
        User first = DataCenter.getDataCenter().getLoginUser();
        // The first user answers one question and follows user 1002, which gives that user one
        // footprint and a followed row in later checks.
        answer(first.uid, 1, 0);
        follow(first.uid, "1002");
        // log in once, again as the same user (mine tab), then as another (discover tab)
        int[] tabs = {R.id.tab_message, R.id.tab_space, R.id.tab_discover};
        // Pass 0 uses the login above, pass 1 logs in again on tv_qq from the space tab and must
        // give the same uid, and pass 2 uses tv_wechat and must give a different uid, as
        // assertEquals(i < 2, isFirst) checks.
        int[] platforms = {R.id.tv_qq, R.id.tv_qq, R.id.tv_wechat};
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                main.findViewById(tabs[i]).performClick();
                TestApp.waitUntil(() -> true);
                view(main, R.id.bt_login).performClick();
                LoginActivityTest.tapAndClose(main, platforms[i]);
            }
            User me = DataCenter.getDataCenter().getLoginUser();
            boolean isFirst = me.uid.equals(first.uid);
            assertEquals(i < 2, isFirst);
            main.findViewById(R.id.tab_space).performClick();
            // The same user sees one footprint and a moments list holding only their name, and the
            // other user sees zero footprints and an empty list; the trailing space keeps "足迹10 "
            // from matching the "足迹1 " prefix.
            TestApp.waitUntil(() -> tabs(main).startsWith(isFirst ? "足迹1 " : "足迹0 ")
                    && rows(main, R.id.rv_moments, R.id.tv_name).equals(isFirst ? Arrays.asList(me.nickname) : Arrays.asList()));
            assertEquals(me.nickname, text(main, R.id.tv_name));
            main.findViewById(R.id.tab_discover).performClick();
            // view returns null until the discover tab's view holds rv_friends; the followed row
            // must show only for the first user, and the other user must see the empty-status
            // text.
            TestApp.waitUntil(() -> view(main, R.id.rv_friends) != null
                    && rows(main, R.id.rv_friends, R.id.tv_name).contains("Ben") == isFirst
                    && (isFirst || text(main, R.id.tv_status).equals("你还没有关注的用户")));

            main.findViewById(R.id.tab_space).performClick();
            TestApp.waitUntil(() -> true);
            // Each pass ends by logging out through SettingActivity and waiting for the logged-out
            // name, so the next pass starts logged out.
            view(main, R.id.iv_setting).performClick();
            Intent settings = shadowOf(main).getNextStartedActivity();
            Robolectric.buildActivity(SettingActivity.class, settings).setup().get().findViewById(R.id.bt_logout).performClick();
            TestApp.waitUntil(() -> "请登录".equals(text(main, R.id.tv_name)));
        }
    }

    @Test
    public void loggedInOwnSpaceShowsTheUserAndCountsAndOpensEditorAndSettings() throws Exception {
        TestApp.start();
        User user = TestApp.login("union-space-own");
        // User 1002 follows the new user and one question is created before the space is built, so
        // each of the three titles reads 1.
        follow("1002", user.uid);
        create(user.uid, "Own question");
        MainActivity main = ownSpace();
        TestApp.waitUntil(() -> tabs(main).equals("足迹1 粉丝1 作品1"));
        // Once loaded, no global layout listener from the space or moments classes may remain on
        // the tree.
        assertEquals(0, pageLayoutListeners(main));
        assertEquals(user.nickname, text(main, R.id.tv_name));
        assertEquals(View.GONE, view(main, R.id.v_warn_unlogin).getVisibility());
        // Logged in, the photo and the name both open AccountActivity instead of LoginActivity.
        view(main, R.id.iv_photo).performClick();
        assertOpened(main, AccountActivity.class);
        view(main, R.id.tv_name).performClick();
        assertOpened(main, AccountActivity.class);
        view(main, R.id.iv_setting).performClick();
        assertOpened(main, SettingActivity.class);
    }

    @Test
    public void anotherUsersSpaceFollowsAndUnfollowsAfterConfirm() throws Exception {
        BackendStub backend = TestApp.start();
        User me = TestApp.login("union-space-visitor");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // openSpacePage only records a start; the intent is taken from the shadow and built by
        // hand.
        SpaceActivity.openSpacePage(main, cara());
        Intent intent = shadowOf(main).getNextStartedActivity();
        SpaceActivity space = Robolectric.buildActivity(SpaceActivity.class, intent).setup().get();
        View follow = view(space, R.id.iv_follow);
        // The follow button becomes visible only after loading, and it starts with the
        // not-followed drawable.
        TestApp.waitUntil(() -> follow.getVisibility() == View.VISIBLE);
        assertEquals("Cara", text(space, R.id.tv_name));
        assertEquals(R.drawable.but_nav_follow, imageOf(follow));
        ((ViewPager) view(space, R.id.id_stickynavlayout_viewpager)).setCurrentItem(1);
        TestApp.waitUntil(() -> rows(space, R.id.rv_friends, R.id.tv_name).contains("Ann"));
        // Page 1 lists whom Cara follows; only that count is fixed at 1, and the other two counts
        // are matched as any digits.
        assertTrue(tabs(space), tabs(space).matches("足迹\\d+ 关注1 粉丝\\d+"));

        // The first tap follows with no dialog, and both the drawable and the backend row confirm
        // it; the second tap asks first, so confirm() must click before the row goes away.
        follow.performClick();
        TestApp.waitUntil(() -> imageOf(follow) == R.drawable.but_nav_concern);
        assertTrue(follows(backend, me.uid, "1003"));
        follow.performClick();
        confirm();
        TestApp.waitUntil(() -> imageOf(follow) == R.drawable.but_nav_follow);
        assertTrue(!follows(backend, me.uid, "1003"));

        // An intent with no user extra cannot open a space, and the activity reports this with a
        // toast.
        Robolectric.buildActivity(SpaceActivity.class, new Intent(main, SpaceActivity.class)).setup();
        assertEquals("不能打开此用户空间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownFansListFollowsBackAndOpensAFansSpace() throws Exception {
        BackendStub backend = TestApp.start();
        User me = TestApp.login("union-space-fans");
        follow("1002", me.uid);
        MainActivity main = ownSpace();
        ((ViewPager) view(main, R.id.id_stickynavlayout_viewpager)).setCurrentItem(1);
        // In one's own space page 1 is the fans list; the fan's row holds a follow button whose
        // drawable changes once a follow back lands.
        TestApp.waitUntil(() -> row(main, R.id.rv_friends, "Ben") != null);
        View ben = row(main, R.id.rv_friends, "Ben").findViewById(R.id.iv_follow);
        assertEquals(R.drawable.but_list_follow, imageOf(ben));
        ben.performClick();
        // The backend row and the icon are polled together, and the row is found again on each
        // poll rather than reusing the earlier view.
        TestApp.waitUntil(() -> follows(backend, me.uid, "1002")
                && imageOf(row(main, R.id.rv_friends, "Ben").findViewById(R.id.iv_follow)) == R.drawable.but_list_concern);

        // The button is fetched again after the redraw; unfollowing needs the dialog confirmed.
        View again = row(main, R.id.rv_friends, "Ben").findViewById(R.id.iv_follow);
        again.performClick();
        confirm();
        TestApp.waitUntil(() -> !follows(backend, me.uid, "1002"));

        // Tapping the fan's photo starts SpaceActivity with that fan's User under hawk_user_key.
        row(main, R.id.rv_friends, "Ben").findViewById(R.id.iv_photo).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SpaceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1002", ((User) opened.getSerializableExtra("hawk_user_key")).uid);
    }

    @Test
    public void worksListOpensAQuestionAndTakesANewOneOnTop() throws Exception {
        TestApp.start();
        User me = TestApp.login("union-space-works");
        Question first = create(me.uid, "First work");
        MainActivity main = ownSpace();
        ((ViewPager) view(main, R.id.id_stickynavlayout_viewpager)).setCurrentItem(2);
        TestApp.waitUntil(() -> rows(main, R.id.rv_work, R.id.tv_que).contains("First work"));
        ((RecyclerView) view(main, R.id.rv_work)).getChildAt(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestionSingleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(first.gid, ((Moment) opened.getSerializableExtra("key_data_moment")).gid);

        // the page loads twice (on its view and on its selection): let the second reply land first
        long settled = System.currentTimeMillis() + 500;
        // The condition holds only once 500 ms of wall-clock time have passed since the line
        // above.
        TestApp.waitUntil(() -> System.currentTimeMillis() > settled);
        Question second = create(me.uid, "Second work");
        // Posting the event with true and the new question stands in for the creating screen; the
        // work must land on top and raise the works count to 2.
        EventBus.getDefault().post(new QuestionEvent(true, second, -1));
        TestApp.waitUntil(() -> rows(main, R.id.rv_work, R.id.tv_que).size() == 2);
        assertEquals("Second work", rows(main, R.id.rv_work, R.id.tv_que).get(0));
        assertTrue(tabs(main), tabs(main).endsWith("作品2"));
    }

    @Test
    public void footprintsPageByDsidAndShowAQuestionAnsweredElsewhere() throws Exception {
        TestApp.start();
        User me = TestApp.login("union-space-steps");
        // With 21 answers the first load stops at 20, and the count reads 20 until the next page
        // arrives.
        for (int i = 0; i < 21; i++) answer(me.uid, 1, 0);
        MainActivity main = ownSpace();
        TestApp.waitUntil(() -> tabs(main).startsWith("足迹20 "));
        RecyclerView list = (RecyclerView) view(main, R.id.rv_moments);
        // Scrolling to position 20 loads the next page; the count then reads 21 and the adapter
        // holds 22 items, one more than the footprints.
        list.scrollToPosition(20);
        TestApp.waitUntil(() -> tabs(main).startsWith("足迹21 "));
        assertEquals(22, list.getAdapter().getItemCount());

        // a question answered on its own screen: QuestionSingleActivity's event
        answer(me.uid, 2, 0);
        Question answered = new Question();
        answered.gid = 2;
        answered.groupName = "Sea or mountains?";
        // The event carries only gid and title, as an answer made on QuestionSingleActivity would,
        // and the page must show it with the count at 22.
        EventBus.getDefault().post(new QuestionEvent(false, answered, 0));
        list.scrollToPosition(0);
        TestApp.waitUntil(() -> rows(main, R.id.rv_moments, R.id.tv_single_que).contains("Sea or mountains?"));
        assertTrue(tabs(main), tabs(main).startsWith("足迹22 "));

        // a finished set refreshes the page; loading further counts the rows loaded, once each
        Question set = new Question();
        // A question with only templateTag 4 set, posted with -1, makes the page reload, so the
        // count falls back to the first page's 20.
        set.templateTag = 4;
        EventBus.getDefault().post(new QuestionEvent(false, set, -1));
        TestApp.animateUntil(() -> tabs(main).startsWith("足迹20 "));
        list.scrollToPosition(20);
        // Loading past the first page again gives 23 items, the 22 answers plus one, and the count
        // reads 22, so rows already loaded are not counted twice.
        TestApp.waitUntil(() -> list.getAdapter().getItemCount() == 23);
        assertTrue(tabs(main), tabs(main).startsWith("足迹22 "));
    }

    @Test
    public void aSavedProfileReachesTheSpace() throws Exception {
        TestApp.start();
        User me = TestApp.login("union-space-profile");
        create(me.uid, "Profile work");
        MainActivity main = ownSpace();
        // The created question's row shows the author's name, so waiting for it means the moments
        // page has loaded.
        TestApp.waitUntil(() -> rows(main, R.id.rv_moments, R.id.tv_name).contains(me.nickname));

        me.nickname = "Renamed";
        // Saving the changed user and posting UserInfoChangeEvent stands in for the profile
        // editor; the header and the list rows must both show the new nickname.
        DataCenter.getDataCenter().saveLoginUser(me);
        EventBus.getDefault().post(new UserInfoChangeEvent());
        TestApp.waitUntil(() -> rows(main, R.id.rv_moments, R.id.tv_name).contains("Renamed"));
        assertEquals("Renamed", text(main, R.id.tv_name));
    }
}

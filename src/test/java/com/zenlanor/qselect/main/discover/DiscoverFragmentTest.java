/*
 * Drives the launcher's discover tab from logged out to logged in. While logged out it checks the
 * warning view and that the login button starts LoginActivity. It then stores a login through
 * TestApp and posts a LoginEvent on the default EventBus. Only after both does it wait for the
 * discover pager to hold two pages with the friends list on screen.
 */
package com.zenlanor.qselect.main.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.TestApp;
import com.zenlanor.qselect.event.LoginEvent;
import com.zenlanor.qselect.main.MainActivity;
import com.zenlanor.qselect.user.LoginActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The discover tab: the login prompt while logged out, the two pages after a login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscoverFragmentTest {

    @Test
    public void loggedOutItAsksToLogInAndAfterLoginShowsBothPages() throws Exception {
        // No login follows this start, so the tab is first opened logged out.
        TestApp.start();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_discover).performClick();
        // The fragment switch is not awaited by the click, so the test polls getCurFragment
        // instead of asserting at once.
        TestApp.waitUntil(() -> main.getCurFragment() instanceof DiscoverFragment);

        assertEquals(View.VISIBLE, main.findViewById(R.id.v_warn_unlogin).getVisibility());
        main.findViewById(R.id.bt_login).performClick();
        // getNextStartedActivity pops the oldest intent the activity started, here the one fired
        // by the login button.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        TestApp.login("union-j10-discover");
        EventBus.getDefault().post(new LoginEvent());
        final ViewPager pager = (ViewPager) main.findViewById(R.id.vp_discover);
        // Both the adapter and two attached children are awaited, since an adapter alone does not
        // mean the pages are laid out.
        TestApp.waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        assertEquals(View.GONE, main.findViewById(R.id.v_warn_unlogin).getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
        // isShown needs the list and all its ancestors visible, so the first page must be the one
        // on screen.
        assertTrue(main.findViewById(R.id.rv_friends).isShown());
    }
}

/*
 * Runs the main screen's messages tab under Robolectric and checks that it follows login state. A
 * start with a logged-in user hides the not-logged-in warning and shows the conversation fragment
 * with its empty-list status text. A logout followed by a LogoutEvent removes that fragment and
 * shows the warning again. A second test checks that DateUtils.formatDateTime takes the time to
 * show first and the reference time second.
 */
package com.zenlanor.qselect.main.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.TestApp;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.utils.DateUtils;
import com.zenlanor.qselect.event.LogoutEvent;
import com.zenlanor.qselect.main.MainActivity;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The messages tab follows the IM: its conversation list while logged in, the login prompt when not. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Test
    public void aStartLoggedInShowsTheEmptyListAndLogoutBringsThePromptBack() throws Exception {
        TestApp.start();
        TestApp.login("union-messages");
        // The app starts again for the user who is now logged in.
        RuntimeEnvironment.getApplication().onCreate();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_message).performClick();
        // The condition is already true, so this only lets the queued main-looper work of the tab
        // switch run before getCurFragment is read.
        TestApp.waitUntil(() -> true);
        final MessageFragment messages = (MessageFragment) main.getCurFragment();

        assertEquals(View.GONE, main.findViewById(R.id.v_warn_unlogin).getVisibility());
        assertTrue(messages.mConversationFragment.isVisible());
        TextView status = (TextView) messages.getView().findViewById(R.id.tv_status);
        assertTrue(status.isShown());
        assertEquals("还没有人跟你聊天\n找个朋友说两句吧", status.getText().toString());

        DataCenter.getDataCenter().logout();
        EventBus.getDefault().post(new LogoutEvent());
        // The fragment reacts to the event asynchronously, so the test waits until the
        // conversation fragment is detached before it checks the warning and the hidden status.
        TestApp.waitUntil(() -> !messages.mConversationFragment.isAdded());
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_warn_unlogin).getVisibility());
        assertFalse(status.isShown());
    }

    @Test
    public void aRowsTimeNamesTheWeekdayOnlyWithinTheSameWeek() {
        Calendar friday = Calendar.getInstance();
        friday.set(2016, Calendar.MARCH, 4, 12, 0);
        // Friday noon plus three days is the following Monday noon, which lies in the next week.
        long monday = friday.getTimeInMillis() + 3 * DateUtils.DAY;
        // Friday seen from the following Monday is only three days back but in an earlier week, so
        // the full date comes back instead of a weekday.
        assertEquals("2016/03/04", DateUtils.formatDateTime(friday.getTimeInMillis(), monday));
        // Monday seen from three days later is still the same week, so only the weekday name is
        // given.
        assertEquals("星期一", DateUtils.formatDateTime(monday, monday + 3 * DateUtils.DAY));
    }
}

/*
 * Checks the chat button of another user's space in both login states within one test. Logged out,
 * it shows a toast and starts LoginActivity. Logged in, it starts the IM kit's ChattingActivity
 * with the app key as targetAppKey. The helper reaches the space the way a user does, by tapping
 * the author photo on the home list's row at index 1, and builds SpaceActivity from the intent
 * that tap starts. The chat screen's own input bar then sends a message, and the messages tab must
 * list the author and that text.
 */
package com.zenlanor.qselect.space;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mobileim.kit.ChattingActivity;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.TestApp;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.im.LoginHelper;
import com.zenlanor.qselect.main.MainActivity;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Chat from a user's space: the IM's chat screen when logged in, the login screen when not. */
@RunWith(RobolectricTestRunner.class)
public class SpaceActivityTest {

    /** Taps the author photo of the first question on the home tab and builds the space it opens. */
    static SpaceActivity openAuthorSpace(final MainActivity main) throws Exception {
        // Both rows 0 and 1 must be attached and row 1 must hold a photo view, since row 1 is the
        // one tapped.
        TestApp.waitUntil(() -> {
            RecyclerView home = (RecyclerView) main.findViewById(R.id.rv_home);
            return home.getChildCount() > 1 && home.getChildAt(1).findViewById(R.id.iv_photo) != null;
        });
        ((RecyclerView) main.findViewById(R.id.rv_home)).getChildAt(1).findViewById(R.id.iv_photo).performClick();
        // The tap only records a start in the shadow; the activity is built by hand from that
        // intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SpaceActivity.class, intent).setup().get();
    }

    @Test
    public void chatOpensTheIMChatWhenLoggedInAndTheLoginScreenWhenNot() throws Exception {
        TestApp.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SpaceActivity space = openAuthorSpace(main);
        space.findViewById(R.id.bt_chatting).performClick();
        assertEquals("登陆后即可随意畅聊", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(space).getNextStartedActivity().getComponent().getClassName());

        TestApp.login("union-chat");
        // The application's onCreate runs again after the login so start-up happens with a
        // logged-in user, and a new MainActivity is built after it.
        RuntimeEnvironment.getApplication().onCreate();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        space = openAuthorSpace(main);
        // The author's uid comes from the space's own intent extra, so the later name check does
        // not depend on which row was tapped.
        String author = ((User) space.getIntent().getSerializableExtra("hawk_user_key")).uid;
        space.findViewById(R.id.bt_chatting).performClick();
        Intent chat = shadowOf(space).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(LoginHelper.APP_KEY, chat.getStringExtra("targetAppKey"));
        ChattingActivity chatting = Robolectric.buildActivity(ChattingActivity.class, chat).setup().get();
        ViewGroup root = (ViewGroup) chatting.findViewById(android.R.id.content);
        // The chat screen's views are reached by position: the third child of the content root's
        // first child is the input bar, holding the text field first and then the send button.
        ViewGroup bar = (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(2);
        ((EditText) bar.getChildAt(0)).setText("hello");
        ((Button) bar.getChildAt(1)).performClick();

        // The messages tab lists the conversation with the app's own row.
        main.findViewById(R.id.tab_message).performClick();
        // The messages tab is read only after one waitUntil call with a condition that already
        // holds.
        TestApp.waitUntil(() -> true);
        TextView name = (TextView) main.findViewById(R.id.name);
        assertEquals(author, name.getText().toString());
        assertEquals("hello", ((TextView) main.findViewById(R.id.content)).getText().toString());
        // The IM login's numeric user id must equal the app's own user id, which ties the chat
        // account to the logged-in user.
        assertEquals(DataCenter.getDataCenter().getUserID(),
                LoginHelper.getInstance().getIMKit().getIMCore().getLongLoginUserId());
    }
}

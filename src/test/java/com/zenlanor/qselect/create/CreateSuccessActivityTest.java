/*
 * Opens CreateSuccessActivity through openSuccessActivity with a hand-made question and checks the
 * share intent each button starts. The four buttons in the loop must share the same subject, a
 * text of title, space and link, and the same toast. The remaining button puts an @ and the app
 * name after the title, and ends with a trailing space.
 */
package com.zenlanor.qselect.create;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.TestApp;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sharing a new question from the success screen through the share stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CreateSuccessActivityTest {

    @Test
    public void theFivePlatformsShareTheNewQuestionsTextAndLink() throws Exception {
        TestApp.start();
        User me = TestApp.login("union-j9-success");
        // The CreateActivity only acts as the caller whose shadow captures the intent
        // openSuccessActivity starts.
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class).setup().get();
        Question made = new Question();
        made.gid = 42;
        made.groupName = "Teaorcoffee";
        CreateSuccessActivity.openSuccessActivity(create, made);
        CreateSuccessActivity success = Robolectric.buildActivity(CreateSuccessActivity.class,
                shadowOf(create).getNextStartedActivity()).setup().get();

        String title = "快来帮我趣选<Teaorcoffee>";
        // The link is built from the logged-in user's uid and gid 42; for example, uid 5 gives the
        // parameters uid=5 and gid=42.
        String link = "http://share.example/details/?templateTag=0&uid=" + me.uid + "&gid=42";
        int[] buttons = {R.id.tv_share_wechat, R.id.tv_share_friends, R.id.tv_share_qq, R.id.tv_share_qzone};
        for (int button : buttons) {
            // The toast is reset each round, so each button's own toast is the one checked.
            ShadowToast.reset();
            success.findViewById(button).performClick();
            // The share intent is read from EXTRA_INTENT of the started intent, where a chooser
            // keeps the intent it wraps.
            Intent sent = shadowOf(success).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(title, sent.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals(title + " " + link, sent.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        }
        success.findViewById(R.id.tv_share_sina).performClick();
        Intent sent = shadowOf(success).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The expected text is the title, @, the app name, a space, the link and a closing space.
        assertEquals(title + "@" + success.getString(R.string.app_name) + " " + link + " ",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}

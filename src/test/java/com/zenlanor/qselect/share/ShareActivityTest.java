/*
 * Runs the share flow end to end under Robolectric. It starts the test app, waits for the home
 * list to show a share icon and taps it, then checks that the started intent targets ShareActivity
 * and carries a scaled-down background bitmap. That same intent builds ShareActivity, whose
 * background image must match the bitmap. Each of the five platform buttons must then start an
 * intent whose wrapped text names the question, followed by a success toast. Native graphics mode
 * makes bitmaps hold real pixels, so the sameAs comparison has something to compare.
 */
package com.zenlanor.qselect.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.TestApp;
import com.zenlanor.qselect.main.MainActivity;
import com.zenlanor.qselect.model.Question;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The share sheet opened from a home question: over the blurred home screen, five platforms, close. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    @Test
    public void homeShareOpensTheSheetOverTheBlurredScreenAndSharesTheQuestion() throws Exception {
        TestApp.start();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.waitUntil(() -> {
            // Each poll advances the main looper by 50 ms, so posted loads and layout of the home
            // list can run before the share icon is looked up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return main.findViewById(R.id.rv_home).findViewById(R.id.iv_share) != null;
        });
        // The icon's tag holds the Question it belongs to; the later checks build the expected
        // title and gid from it.
        Question shared = (Question) main.findViewById(R.id.rv_home).findViewById(R.id.iv_share).getTag();
        main.findViewById(R.id.rv_home).findViewById(R.id.iv_share).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), open.getComponent().getClassName());
        Bitmap blurred = open.getParcelableExtra("data_key_share_bg");
        // The background is one eighth of the decor view's width, with integer division: a
        // 480-pixel-wide decor view gives 60, and a 487-pixel one also gives 60.
        assertEquals(main.getWindow().getDecorView().getWidth() / 8, blurred.getWidth());

        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, open).setup();
        // Window focus is delivered after setup, as on a device once the screen is shown, before
        // the background image is compared.
        ShareActivity sheet = controller.windowFocusChanged(true).get();
        assertTrue(((BitmapDrawable) ((ImageView) sheet.findViewById(R.id.iv_bg)).getDrawable()).getBitmap()
                .sameAs(blurred));
        // The expected share text starts with this fixed prefix wrapped around the question's
        // groupName.
        String title = "快来和我一起选<" + shared.groupName + ">";
        int[] buttons = {R.id.tv_share_wechat, R.id.tv_share_friends, R.id.tv_share_qq, R.id.tv_share_qzone,
                R.id.tv_share_sina};
        for (int button : buttons) {
            // The toast shadow is cleared for each button, so the assertion below only sees the
            // toast from this tap.
            ShadowToast.reset();
            sheet.findViewById(button).performClick();
            // The started intent wraps the real share intent under EXTRA_INTENT; its text must
            // begin with the title and carry the question's gid as a gid parameter.
            Intent sent = shadowOf(sheet).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith(title));
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("&gid=" + shared.gid));
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        }
        // After the last share, 300 ms of looper time lets the sheet's delayed finish run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(sheet.isFinishing());

        // A fresh sheet built from the same intent tests the close button: it does not finish at
        // once, only after 300 ms of looper time.
        ShareActivity again = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        again.findViewById(R.id.iv_close).performClick();
        assertFalse(again.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(again.isFinishing());
    }
}

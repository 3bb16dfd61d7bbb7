/*
 * Finds the launcher activity by querying the package manager for MAIN and LAUNCHER in the app's
 * own package, then starts it with that intent. The test checks that it opens on NewHomeFragment
 * and saves a screenshot of that start. It then taps the bottom bar's four tabs in turn and checks
 * that each one shows its fragment, selects its tab and hides every other fragment. saveScreenshot
 * draws the decor view into a bitmap and writes it as a PNG.
 */
package com.zenlanor.qselect.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.TestApp;
import com.zenlanor.qselect.main.discover.DiscoverFragment;
import com.zenlanor.qselect.main.message.MessageFragment;
import com.zenlanor.qselect.space.SpaceFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start: the launcher from the manifest, its home tab, and the bottom bar's four tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void launcherOpensOnHomeAndTheBarSwitchesTabs() throws Exception {
        TestApp.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // The package must have exactly one launcher; its class is loaded by name, so the test
        // follows the manifest, and the cast to MainActivity below fails if the launcher is
        // another class.
        assertEquals(1, found.size());
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name)
                .asSubclass(Activity.class);
        final MainActivity main = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        TestApp.waitUntil(() -> main.getCurFragment() instanceof NewHomeFragment
                && main.findViewById(R.id.rv_home) != null);
        // The path is relative to the working directory of the test run.
        saveScreenshot(main, new File("target/screenshots/start.png"));

        // tabs and pages are parallel arrays; home comes last, so the loop also switches back from
        // the space tab.
        int[] tabs = {R.id.tab_discover, R.id.tab_message, R.id.tab_space, R.id.tab_home};
        Class<?>[] pages = {DiscoverFragment.class, MessageFragment.class, SpaceFragment.class,
                NewHomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            TestApp.waitUntil(() -> true);
            Fragment shown = main.getCurFragment();
            assertTrue(pages[i].isInstance(shown));
            assertTrue(shown.isVisible());
            assertTrue(main.findViewById(tabs[i]).isSelected());
            // Every other fragment the manager holds must be hidden.
            for (Fragment other : main.getSupportFragmentManager().getFragments()) {
                if (other != shown) assertFalse(other.isVisible());
            }
        }
    }

    static void saveScreenshot(Activity activity, File out) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap uses the decor view's laid-out size; a width or height of 0 makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}

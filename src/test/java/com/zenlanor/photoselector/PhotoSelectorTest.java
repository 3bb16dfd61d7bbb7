/*
 * Drives the photo picker, the preview and the single-photo screens under Robolectric against a
 * test media store that setUp fills with three PNGs, two in Camera and one in Screenshots. The
 * tests check folder browsing, the selection limit in both the grid and the preview, the sent
 * result with and without the original-size option, double-tap zoom, and leaving while the load is
 * still pending. The helpers wait for the background load, open a folder by its name and reach
 * grid cells by adapter position.
 */
package com.zenlanor.photoselector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.photoselector.bean.PhotoFloder;
import com.zenlanor.photoselector.utils.PhotoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectorTest {

    private String newest;
    private String middle;
    private String oldest;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestMediaStore.install();
        // The rising add times give the all-photos grid the order newest, middle, oldest at
        // positions 0, 1 and 2, which the later tests rely on.
        oldest = TestMediaStore.put("Camera", "a.png", 40, 30, 100);
        middle = TestMediaStore.put("Screenshots", "b.png", 30, 40, 200);
        newest = TestMediaStore.put("Camera", "c.png", 20, 20, 300);
    }

    /** Starts the picker and waits for its media store load. */
    private PhotoPickerActivity startPicker(int maxNum) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class)
                .putExtra(PhotoPickerActivity.EXTRA_MAX_MUN, maxNum);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        // The media query runs in the background, so this polls up to 500 times, about five
        // seconds, until the folder list view exists, running main-looper tasks between tries.
        for (int i = 0; i < 500 && picker.findViewById(R.id.listview_floder) == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return picker;
    }

    private void openFloder(Activity picker, String name) {
        ListView floders = (ListView) picker.findViewById(R.id.listview_floder);
        for (int i = 0; i < floders.getCount(); i++) {
            if (((PhotoFloder) floders.getItemAtPosition(i)).getName().equals(name)) {
                // Clicks every row whose folder name matches; a null view is enough for the item
                // click listener.
                floders.performItemClick(null, i, i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private View gridCell(Activity picker, int position, int id) {
        GridView grid = (GridView) picker.findViewById(R.id.photo_gridview);
        // GridView keeps children only for visible rows, so the adapter position is shifted by the
        // first visible position.
        return grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(id);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void picksPhotosOfAFolderUpToTheMaximumAndSendsThem() throws Exception {
        PhotoPickerActivity picker = startPicker(2);
        // Three rows: Camera, Screenshots and the all-photos entry.
        assertEquals(3, ((ListView) picker.findViewById(R.id.listview_floder)).getCount());

        openFloder(picker, "Camera");
        assertEquals("Camera", text(picker, R.id.tv_title));
        assertEquals(2, ((GridView) picker.findViewById(R.id.photo_gridview)).getCount());
        picker.findViewById(R.id.btn_back).performClick();
        assertEquals(picker.getString(R.string.photos), text(picker, R.id.tv_title));

        openFloder(picker, PhotoUtils.ALL_PHOTO);
        assertFalse(picker.findViewById(R.id.send_tv).isEnabled());
        // With a maximum of 2, cells 0 and 2 are taken and the third pick, cell 1, is refused with
        // the capacity toast.
        gridCell(picker, 0, R.id.iv_select).performClick();
        gridCell(picker, 2, R.id.iv_select).performClick();
        gridCell(picker, 1, R.id.iv_select).performClick();
        assertEquals(picker.getString(R.string.msg_maxi_capacity), ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(picker, R.id.select_size_tv));
        assertFalse(gridCell(picker, 1, R.id.iv_select).isSelected());
        // Opening the middle photo in the preview checks that the preview enforces the same limit
        // as the grid.
        gridCell(picker, 1, R.id.iv_photo).performClick();
        Intent scan = shadowOf(picker).getNextStartedActivityForResult().intent;
        PhotoPreScanActivity preview = Robolectric.buildActivity(PhotoPreScanActivity.class, scan).setup().get();
        ShadowToast.reset();
        preview.findViewById(R.id.image_view_select).performClick();
        assertEquals(picker.getString(R.string.msg_maxi_capacity), ShadowToast.getTextOfLatestToast());
        assertFalse(preview.findViewById(R.id.image_view_select).isSelected());

        picker.findViewById(R.id.send_tv).performClick();
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Sent in grid order, newest first, and the compress flag is true because the original
        // option was never chosen.
        assertEquals(Arrays.asList(newest, oldest),
                shadow.getResultIntent().getStringArrayListExtra(PhotoPickerActivity.YW_RESULT_LIST));
        assertTrue(shadow.getResultIntent().getBooleanExtra(PhotoPickerActivity.YW_NEED_COMPRESS, false));
    }

    @Test
    public void previewPagesSelectsAndSendsOriginalsThroughThePicker() throws Exception {
        PhotoPickerActivity picker = startPicker(9);
        openFloder(picker, PhotoUtils.ALL_PHOTO);
        gridCell(picker, 1, R.id.iv_photo).performClick();
        Intent scan = shadowOf(picker).getNextStartedActivityForResult().intent;
        PhotoPreScanActivity preview = Robolectric.buildActivity(PhotoPreScanActivity.class, scan).setup().get();
        // The title counts pages from 1, so grid position 1 shows "2/3".
        assertEquals("2/3", text(preview, R.id.tv_title));

        View select = preview.findViewById(R.id.image_view_select);
        select.performClick();
        assertTrue(select.isSelected());
        ((android.support.v4.view.ViewPager) preview.findViewById(R.id.vp_select_photos)).setCurrentItem(2);
        assertEquals("3/3", text(preview, R.id.tv_title));
        // The select mark follows the page, so the oldest photo on page 3 shows as unselected.
        assertFalse(select.isSelected());
        select.performClick();
        select.performClick();
        assertFalse(select.isSelected());
        // Selecting and then unselecting the oldest leaves only the middle photo selected.
        assertEquals("1", text(preview, R.id.select_size_tv));

        preview.findViewById(R.id.original_iv).performClick();
        String size = PhotoUtils.FormetFileSize(PhotoUtils.getFileSizes(middle));
        // With the original option on, the label shows the size of the one selected photo
        // (middle), not of the photo on screen.
        assertEquals("原图(" + size + ")", text(preview, R.id.original_tv));
        preview.findViewById(R.id.send_tv).performClick();
        ShadowActivity shadowPreview = shadowOf(preview);
        assertEquals(Activity.RESULT_OK, shadowPreview.getResultCode());
        assertTrue(shadowPreview.getResultIntent().getBooleanExtra(PhotoPickerActivity.KEY_ORIGINAL, false));

        // Hands the preview's result back to the picker, which finishes with just the middle photo
        // and no compression.
        shadowOf(picker).receiveResult(scan, Activity.RESULT_OK, shadowPreview.getResultIntent());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList(middle), result.getStringArrayListExtra(PhotoPickerActivity.YW_RESULT_LIST));
        assertFalse(result.getBooleanExtra(PhotoPickerActivity.YW_NEED_COMPRESS, true));
    }

    @Test
    public void singleScanZoomsAndSendsThePhoto() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSingleScanActivity.class)
                .putExtra(PhotoSingleScanActivity.KEY_PATH, oldest);
        PhotoSingleScanActivity single = Robolectric.buildActivity(PhotoSingleScanActivity.class, intent).setup().get();
        PhotoDraweeView view = (PhotoDraweeView) single.findViewById(R.id.vp_select_photos);
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Two taps 100 ms apart at the centre form a double tap, which should zoom straight to the
        // maximum scale.
        for (long at : new long[]{t, t + 100}) {
            view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        assertEquals(PhotoDraweeView.MAX_SCALE, view.getScale(), 0.01f);

        single.findViewById(R.id.original_iv).performClick();
        single.findViewById(R.id.send_tv).performClick();
        ShadowActivity shadow = shadowOf(single);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(new ArrayList<>(Arrays.asList(oldest)),
                shadow.getResultIntent().getStringArrayListExtra(PhotoSingleScanActivity.YW_RESULT_LIST));
        // Choosing the original option turns the compress flag off.
        assertFalse(shadow.getResultIntent().getBooleanExtra(PhotoSingleScanActivity.YW_NEED_COMPRESS, true));
    }

    @Test
    public void leavingWhileThePhotosLoadClosesTheDialogAndDropsTheLoad() throws Exception {
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask work is collected instead of run, so the photo load stays pending while the
        // activity is torn down.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class);
        ActivityController<PhotoPickerActivity> controller =
                Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        controller.pause().stop().destroy();
        assertFalse(loading.isShowing());
        // Running the load only after destroy checks that its result is dropped and the grid never
        // receives an adapter.
        for (Runnable load : loads) load.run();
        ShadowLooper.idleMainLooper();
        assertNull(((GridView) controller.get().findViewById(R.id.photo_gridview)).getAdapter());
    }
}

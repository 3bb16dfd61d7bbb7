/*
 * Drives the create flow end to end. MainActivity's community page opens CreateActivity, and each
 * image slot is filled through the pick dialog from the album or the camera. Every picked image
 * goes through a crop intent, which the test answers by writing bytes to the output the intent
 * asks for. Committing uploads both images and creates a question on the backend stub;
 * MediaStoreScan stands in for the media store provider on the camera path. The test then checks
 * the success screen's question, that exactly one QuestionEvent arrives, and that the stub stored
 * the text without spaces and the exact cropped bytes for each option.
 */
package com.zenlanor.qselect.create;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.TestApp;
import com.zenlanor.qselect.event.QuestionEvent;
import com.zenlanor.qselect.main.MainActivity;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.User;
import com.zenlanor.stubs.BackendStub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

/** Creating a question from the community page's create button, with album and camera images. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateActivityTest {

    /**
     * The test instance itself is registered on the EventBus, so this list gathers the
     * QuestionEvents posted while the commit runs.
     */
    final List<QuestionEvent> events = new ArrayList<>();

    public void onEvent(QuestionEvent event) {
        events.add(event);
    }

    /** The device's media store as far as the camera intent reaches it: a scan answers the file. */
    public static class MediaStoreScan extends ContentProvider {
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() {
            return true;
        }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }
        @Override public String getType(Uri uri) {
            return null;
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
        @Override public int delete(Uri uri, String s, String[] a) {
            return 0;
        }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** Opens the create screen as the community page's create button does for a logged-in user. */
    static CreateActivity openFromCommunity() throws Exception {
        // setup takes the activity through create, start and resume before the create button is
        // looked up.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.waitUntil(() -> main.findViewById(R.id.iv_create) != null);
        ((ViewPager) main.findViewById(R.id.vp_home)).setCurrentItem(2);
        main.findViewById(R.id.iv_create).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(CreateActivity.class, open).setup().get();
    }

    /** Taps a slot's select text and a choice of the pick dialog; answers the intent it starts. */
    static ShadowActivity.IntentForResult pick(CreateActivity create, int slot, int choice) {
        create.findViewById(slot).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        // Depending on the choice, the activity starts an album pick, a camera capture or the
        // image search; the started request is returned for the caller to answer with
        // receiveResult.
        return shadowOf(create).getNextStartedActivityForResult();
    }

    /** Answers the crop the create screen starts, writing the cropped image where it asked. */
    static Uri crop(CreateActivity create, byte[] cropped) throws Exception {
        // Must be called after a result that makes CreateActivity start a crop; otherwise there is
        // no started request and this throws.
        ShadowActivity.IntentForResult crop = shadowOf(create).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is written to EXTRA_OUTPUT's path before the OK result, which carries no data,
        // so the create screen can only get the crop from that file.
        write(new File(out.getPath()), cropped);
        shadowOf(create).receiveResult(crop.intent, Activity.RESULT_OK, null);
        return out;
    }

    /** A placeholder image that the backend stand-in serves, as a crop or a camera writes one. */
    static byte[] image(String name) throws Exception {
        // Fetched over HTTP from the base URL in the system property qselect.api_base_url, under
        // img/ with the name and .png.
        try (InputStream in = new URL(System.getProperty("qselect.api_base_url") + "img/" + name + ".png")
                .openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, and the loop also stops on a read of 0.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    static void write(File file, byte[] data) throws Exception {
        // mkdirs lets the write succeed even when the cache or crop output folder does not exist
        // yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    @Test
    public void albumAndCameraImagesAreCroppedUploadedAndMadeAQuestion() throws Exception {
        BackendStub backend = TestApp.start();
        User me = TestApp.login("union-j9-create");
        // MediaStoreScan is registered under MediaStore.AUTHORITY before the activity opens, so
        // the camera path resolves through it.
        Robolectric.setupContentProvider(MediaStoreScan.class, MediaStore.AUTHORITY);
        CreateActivity create = openFromCommunity();
        EditText text = (EditText) create.findViewById(R.id.et_question);
        text.setText("Red or blue");

        // A file that does not decode is cropped at the slot's full size.
        File broken = new File(create.getCacheDir(), "broken.png");
        // Three bytes that are no image; the test expects the crop at the slot's full size,
        // outputX 180 and aspectY 291.
        write(broken, new byte[]{1, 2, 3});
        ShadowActivity.IntentForResult brokenPick = pick(create, R.id.tv_select_1, R.id.tv_photo);
        shadowOf(create).receiveResult(brokenPick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(broken)));
        Intent brokenCrop = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(180, brokenCrop.getIntExtra("outputX", 0));
        assertEquals(291, brokenCrop.getIntExtra("aspectY", 0));

        File album = new File(create.getCacheDir(), "album.png");
        write(album, image("orange-circle"));
        ShadowActivity.IntentForResult albumPick = pick(create, R.id.tv_select_1, R.id.tv_photo);
        // The album choice uses ACTION_PICK, and the result's data Uri is the picked file.
        assertEquals(Intent.ACTION_PICK, albumPick.intent.getAction());
        shadowOf(create).receiveResult(albumPick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(album)));
        byte[] left = image("red-circle");
        crop(create, left);
        // One filled slot is not enough; commit stays disabled until both slots are filled.
        assertFalse(create.findViewById(R.id.bt_commit).isEnabled());

        // A cancelled camera starts no crop and leaves the slot empty.
        ShadowActivity.IntentForResult camera = pick(create, R.id.tv_select_2, R.id.tv_camera);
        shadowOf(create).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        ShadowActivity.IntentForResult next = shadowOf(create).getNextStartedActivityForResult();
        // After a cancel the activity may start nothing at all, or something that is not a crop.
        assertTrue(next == null || !"com.android.camera.action.CROP".equals(next.intent.getAction()));

        camera = pick(create, R.id.tv_select_2, R.id.tv_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture intent says where the camera must write, so the shot is written there before
        // the OK result, which carries no data.
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(new File(shot.getPath()), image("purple-square"));
        shadowOf(create).receiveResult(camera.intent, Activity.RESULT_OK, null);
        byte[] right = image("blue-square");
        crop(create, right);
        // Both slots plus text enable commit, while text of only spaces disables it again.
        assertTrue(create.findViewById(R.id.bt_commit).isEnabled());
        text.setText("  ");
        assertFalse(create.findViewById(R.id.bt_commit).isEnabled());
        text.setText("Red or blue");

        EventBus.getDefault().register(this);
        try {
            create.findViewById(R.id.bt_commit).performClick();
            // The activity finishes only after the upload and the question creation have returned.
            TestApp.waitUntil(create::isFinishing);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        Intent success = shadowOf(create).getNextStartedActivity();
        assertEquals(CreateSuccessActivity.class.getName(), success.getComponent().getClassName());
        Question made = (Question) success.getSerializableExtra("data_key_question");
        // The stored name is the text with its spaces removed: Red or blue becomes Redorblue.
        assertEquals("Redorblue", made.groupName);
        assertEquals(1, events.size());
        assertEquals(made.gid, events.get(0).que.gid);

        JsonObject stored = null;
        // Scans the stored questions for the new gid; if none matches, stored stays null and the
        // next assertion throws.
        for (int i = 0; i < backend.db.getAsJsonArray("questions").size(); i++) {
            JsonObject q = backend.db.getAsJsonArray("questions").get(i).getAsJsonObject();
            if (q.get("gid").getAsInt() == made.gid) stored = q;
        }
        assertEquals("Redorblue", stored.get("groupName").getAsString());
        assertEquals(me.uid, stored.get("uid").getAsString());
        JsonArray options = stored.getAsJsonArray("optionsAndNums");
        byte[][] images = {left, right};
        for (int i = 0; i < 2; i++) {
            String url = options.get(i).getAsJsonObject().get("option").getAsString();
            // The last path segment of each option URL is the key into backend.files. The bytes
            // must equal what the crop wrote, not the picked image: the orange circle was picked
            // but the red circle was expected.
            assertArrayEquals(images[i], backend.files.get(url.substring(url.lastIndexOf('/') + 1)));
        }
    }
}

/*
 * Tests SearchImgActivity's web image search against the stub. addImages seeds the stub's images
 * table with names built from a word, search types a keyword and fires the keyboard's search
 * action, and scrollToEnd moves the two-column grid to its end to load the next page. Pages hold
 * 30 images. The first test loads 35 images over two pages, taps one, checks the downloaded file
 * and hands its path back to CreateActivity for cropping. The second checks a first page with a
 * single result, and that a failed load-more can be tried again.
 */
package com.zenlanor.qselect.create;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.TestApp;
import com.zenlanor.qselect.widget.SearchEditText;
import com.zenlanor.stubs.BackendStub;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Web image search from the create screen: pages in two columns, a tap downloads, the image is cropped. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchImgActivityTest {

    /** Gives the stand-in's image search this many images named after the word. */
    static void addImages(BackendStub backend, String word, int count) {
        for (int i = 0; i < count; i++) {
            JsonObject img = new JsonObject();
            // Each image is named after the word plus a space and its index, and every one points
            // to the stub's red-circle file, so any tapped image downloads the same bytes.
            img.addProperty("name", word + " " + i);
            img.addProperty("file", "red-circle");
            backend.db.getAsJsonArray("images").add(img);
        }
    }

    static SearchImgActivity search(Intent open, String word) {
        SearchImgActivity search = Robolectric.buildActivity(SearchImgActivity.class, open).setup().get();
        EditText text = ((SearchEditText) search.findViewById(R.id.set_search)).getEditText();
        text.setText(word);
        // Fires the search action as the keyboard would; the query starts from the editor action,
        // not from a button.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    static int count(SearchImgActivity search) {
        RecyclerView.Adapter adapter = ((RecyclerView) search.findViewById(R.id.rv_imgs)).getAdapter();
        // The adapter is null until the first results arrive, which counts as 0.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Scrolls the grid to its end, as a finger does, once it is laid out. */
    static RecyclerView scrollToEnd(SearchImgActivity search) {
        // Idles the main looper for 100 ms so the grid is laid out before it is scrolled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView grid = (RecyclerView) search.findViewById(R.id.rv_imgs);
        grid.scrollBy(0, -1);
        // 100000 px is more than the grid's content here, so the grid lands at its end, which
        // starts a load-more.
        grid.scrollBy(0, 100000);
        return grid;
    }

    @Test
    public void aKeywordPagesInTwoColumnsAndATappedImageIsCroppedForTheQuestion() throws Exception {
        BackendStub backend = TestApp.start();
        TestApp.login("union-j9-search");
        // 35 images give a full page of 30, then a short page of 5, after which the test expects
        // its end-of-results toast.
        addImages(backend, "stripe", 35);
        CreateActivity create = CreateActivityTest.openFromCommunity();
        ShadowActivity.IntentForResult open = CreateActivityTest.pick(create, R.id.tv_select_1, R.id.ll_search);
        assertEquals(SearchImgActivity.class.getName(), open.intent.getComponent().getClassName());

        // The keyword has a space inside, yet the test expects it to find the stripe images.
        final SearchImgActivity search = search(open.intent, "stri pe");
        TestApp.waitUntil(() -> count(search) == 30);
        RecyclerView grid = scrollToEnd(search);
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        TestApp.waitUntil(() -> count(search) == 35);
        assertEquals("已经没有更多图片了", ShadowToast.getTextOfLatestToast());

        grid.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Tapping the first image downloads it; the activity then finishes with the local path
        // under result_data_search_img_path.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_img).performClick();
        TestApp.waitUntil(search::isFinishing);
        Intent result = shadowOf(search).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        File downloaded = new File(result.getStringExtra("result_data_search_img_path"));
        assertArrayEquals(CreateActivityTest.image("red-circle"), Files.readAllBytes(downloaded.toPath()));

        // The search result goes back to the create screen, which starts a crop on the downloaded
        // file; peek leaves that crop queued so crop can take it.
        shadowOf(create).receiveResult(open.intent, Activity.RESULT_OK, result);
        ShadowActivity.IntentForResult crop = shadowOf(create).peekNextStartedActivityForResult();
        assertEquals(downloaded.getPath(), crop.intent.getData().getPath());
        CreateActivityTest.crop(create, CreateActivityTest.image("green-triangle"));
        // Once the slot holds an image, its select text becomes INVISIBLE.
        assertEquals(View.INVISIBLE, create.findViewById(R.id.tv_select_1).getVisibility());
    }

    @Test
    public void aLastFirstPageShowsAndAFailedLoadMoreDoesNotStopPaging() throws Exception {
        BackendStub backend = TestApp.start();
        addImages(backend, "dotted", 65);
        // A first page shorter than a full page still shows; for this keyword the test expects one
        // result.
        final SearchImgActivity single = search(new Intent(), "teal");
        TestApp.waitUntil(() -> count(single) == 1);

        final SearchImgActivity search = search(new Intent(), "dotted");
        TestApp.waitUntil(() -> count(search) == 30);
        // The image search URL points at a closed local port only while a new API is built, then
        // it is restored, so only this presenter's mImgApi fails.
        String working = System.getProperty("qselect.image_search_url");
        System.setProperty("qselect.image_search_url", "http://127.0.0.1:1/");
        search.getPresenter().mImgApi = NetImageUtils.createApi();
        System.setProperty("qselect.image_search_url", working);
        scrollToEnd(search);
        TestApp.waitUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh API built with the restored URL; scrolling again must reach 60 items, showing
        // that the failure did not stop paging.
        search.getPresenter().mImgApi = NetImageUtils.createApi();
        scrollToEnd(search);
        TestApp.waitUntil(() -> count(search) == 60);
    }
}

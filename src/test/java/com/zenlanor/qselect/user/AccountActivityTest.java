package com.zenlanor.qselect.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zenlanor.qselect.TestApp.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.TestApp;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.net.RetrofitUtil;
import com.zenlanor.qselect.base.utils.SdcardUtil;
import com.zenlanor.qselect.main.MainActivity;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.model.api.UserApi;
import com.zenlanor.qselect.uilib.wheelview.views.WheelView;
import com.zenlanor.qselect.widget.wheelView.ChangeAddressDialog;
import com.zenlanor.qselect.widget.wheelView.ChangeBirthDialog;
import com.zenlanor.qselect.widget.wheelView.ChangeSexDialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account editor, opened from the own space's photo or name while logged in. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    BackendStub backend;
    MainActivity main;

    /** Logs a new user in, opens the space tab and taps the given view of the space's header. */
    AccountActivity openFromSpace(String unionid, int spaceView) throws Exception {
        backend = TestApp.start();
        TestApp.login(unionid);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_space).performClick();
        TestApp.waitUntil(() -> main.getCurFragment().getView() != null);
        return reopen(spaceView);
    }

    AccountActivity reopen(int spaceView) throws Exception {
        main.getCurFragment().getView().findViewById(spaceView).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AccountActivity.class, started).setup().get();
    }

    JsonObject backendUser() {
        for (JsonElement e : backend.db.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(DataCenter.getDataCenter().getUserID())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    String spaceName() {
        return ((TextView) main.getCurFragment().getView().findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void backWithANewNicknameSavesItAndKeepsTheUserReadBack() throws Exception {
        AccountActivity account = openFromSpace("acct-nick", R.id.tv_name);
        assertEquals("acct-nick", text(account, R.id.et_nickname));
        String token = DataCenter.getDataCenter().getUserToken();

        ((EditText) account.findViewById(R.id.et_nickname)).setText("Nina");
        account.findViewById(R.id.iv_back).performClick();
        TestApp.waitUntil(account::isFinishing);

        assertEquals("Nina", backendUser().get("nickname").getAsString());
        User saved = DataCenter.getDataCenter().getLoginUser();
        assertEquals("Nina", saved.nickname);
        assertEquals(token, saved.token);
    }

    @Test
    public void aFailedUploadKeepsTheEditsForTheNextBack() throws Exception {
        AccountActivity account = openFromSpace("acct-retry", R.id.tv_name);
        UserApi working = account.getPresenter().mUserApi;
        String base = System.getProperty("qselect.api_base_url");
        System.setProperty("qselect.api_base_url", "http://127.0.0.1:1/");
        account.getPresenter().mUserApi = RetrofitUtil.createApi(UserApi.class);
        System.setProperty("qselect.api_base_url", base);
        ((EditText) account.findViewById(R.id.et_nickname)).setText("Rita");
        account.onBackPressed();
        TestApp.waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("信息更新失败"));
        assertFalse(account.isFinishing());

        account.getPresenter().mUserApi = working;
        account.onBackPressed();
        TestApp.waitUntil(account::isFinishing);
        assertEquals("Rita", backendUser().get("nickname").getAsString());
    }

    @Test
    public void anEmptiedNicknameAsksFirstAndConfirmingKeepsTheOldOne() throws Exception {
        AccountActivity account = openFromSpace("acct-empty", R.id.tv_name);
        ((EditText) account.findViewById(R.id.et_nickname)).setText("");

        account.onBackPressed();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("昵称不能为空", ask.getContentView().getText().toString());
        ask.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(account.isFinishing());

        account.onBackPressed();
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        // nothing else changed: a plain back, the old nickname stays and nothing is sent
        assertTrue(account.isFinishing());
        assertEquals("acct-empty", backendUser().get("nickname").getAsString());
        assertEquals("acct-empty", DataCenter.getDataCenter().getLoginUser().nickname);
    }

    @Test
    public void sexBirthdayAndAreaFromTheWheelsAreSavedOnBackAndShownWhenReopened() throws Exception {
        AccountActivity account = openFromSpace("acct-wheel", R.id.tv_name);
        assertEquals("点击选择性别", text(account, R.id.tv_sex));

        account.findViewById(R.id.fl_sex).performClick();
        ChangeSexDialog sex = (ChangeSexDialog) ShadowDialog.getLatestDialog();
        ((WheelView) sex.findViewById(R.id.wv_sex)).setCurrentItem(1);
        sex.findViewById(R.id.tv_sure).performClick();

        account.findViewById(R.id.fl_age).performClick();
        ChangeBirthDialog birth = (ChangeBirthDialog) ShadowDialog.getLatestDialog();
        ((WheelView) birth.findViewById(R.id.wv_year)).setCurrentItem(1995 - 1900);
        ((WheelView) birth.findViewById(R.id.wv_month)).setCurrentItem(5);
        ((WheelView) birth.findViewById(R.id.wv_day)).setCurrentItem(14);
        birth.findViewById(R.id.tv_sure).performClick();

        account.findViewById(R.id.fl_area).performClick();
        ChangeAddressDialog area = (ChangeAddressDialog) ShadowDialog.getLatestDialog();
        ((WheelView) area.findViewById(R.id.wv_province)).setCurrentItem(2);
        ((WheelView) area.findViewById(R.id.wv_city)).setCurrentItem(1);
        area.findViewById(R.id.tv_sure).performClick();

        assertEquals("女", text(account, R.id.tv_sex));
        assertEquals("1995-06-15", text(account, R.id.tv_age));
        assertEquals("上海-徐汇", text(account, R.id.tv_area));

        account.findViewById(R.id.iv_back).performClick();
        TestApp.waitUntil(account::isFinishing);
        JsonObject user = backendUser();
        assertEquals("2", user.get("sex").getAsString());
        assertEquals("1995-06-15", user.get("birthday").getAsString());
        assertEquals("上海", user.get("province").getAsString());
        assertEquals("徐汇", user.get("city").getAsString());

        AccountActivity again = reopen(R.id.iv_photo);
        assertEquals("女", text(again, R.id.tv_sex));
        assertEquals("1995-06-15", text(again, R.id.tv_age));
        assertEquals("上海-徐汇", text(again, R.id.tv_area));
    }

    /** The red of the darkest pixel in the given third of the drawn wheel (0 top, 2 bottom). */
    static int darkest(Bitmap drawn, int third) {
        int min = 255;
        for (int y = drawn.getHeight() * third / 3; y < drawn.getHeight() * (third + 1) / 3; y++) {
            for (int x = 0; x < drawn.getWidth(); x++) min = Math.min(min, Color.red(drawn.getPixel(x, y)));
        }
        return min;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSexDialogShowsItsHeaderPlainlyAndItsWheelDrawsTheCurrentItemDarkest() throws Exception {
        AccountActivity account = openFromSpace("acct-draw", R.id.tv_name);
        account.findViewById(R.id.fl_sex).performClick();
        TestApp.idle();
        WheelView wheel = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wv_sex);
        Bitmap drawn = Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888);
        drawn.eraseColor(Color.WHITE);
        wheel.draw(new Canvas(drawn));
        // "男" in the middle in the text colour, "女" below it faded
        assertTrue(darkest(drawn, 1) < 0x60);
        assertTrue(darkest(drawn, 2) > 0x60 && darkest(drawn, 2) < 0xC0);
        // the header reads on the white dialog: 取消 grey, the title dark, 确定 in the primary colour
        TextView cancel = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel);
        assertEquals(0xFF787878, cancel.getCurrentTextColor());
        assertEquals(0xFF181B1D, ((TextView) ((ViewGroup) cancel.getParent()).getChildAt(1)).getCurrentTextColor());
        assertEquals(0xFFE91E63, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure)).getCurrentTextColor());
    }

    @Test
    public void aPhotoFromTheAlbumIsCroppedUploadedAndSavedAsTheHeadImage() throws Exception {
        AccountActivity account = openFromSpace("acct-photo", R.id.iv_photo);
        account.findViewById(R.id.iv_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();

        ShadowActivity shadow = shadowOf(account);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(SdcardUtil.getPhotoDir(), "picked.jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        byte[] cropped = {4, 5, 6, 7};
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(out.getPath()).toPath(), cropped);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        account.findViewById(R.id.iv_back).performClick();
        TestApp.waitUntil(account::isFinishing);
        String url = backendUser().get("headimgurl").getAsString();
        String key = url.substring(url.lastIndexOf('/') + 1);
        assertArrayEquals(cropped, backend.files.get(key));
        assertEquals(url, DataCenter.getDataCenter().getLoginUser().headimgurl);
    }

    @Test
    public void logoutEndsTheSessionAndClosesTheScreen() throws Exception {
        AccountActivity account = openFromSpace("acct-out", R.id.tv_name);
        account.findViewById(R.id.bt_logout).performClick();
        JsonObject user = backendUser();
        TestApp.waitUntil(() -> !DataCenter.getDataCenter().isLogin());

        assertNull(user.get("token"));
        assertEquals("请登录", spaceName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(account.isFinishing());
    }

    @Test
    public void aSavedProfileShowsInTheOwnSpace() throws Exception {
        AccountActivity account = openFromSpace("acct-space", R.id.iv_photo);
        assertEquals("acct-space", spaceName());
        ((EditText) account.findViewById(R.id.et_nickname)).setText("Sven");
        account.findViewById(R.id.iv_back).performClick();
        TestApp.waitUntil(account::isFinishing);
        assertEquals("Sven", spaceName());
    }
}

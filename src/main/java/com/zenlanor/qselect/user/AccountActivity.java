/*
 * Screen for editing the logged-in user's photo, nickname, sex, area and birthday. On create it
 * builds a separate User from the stored login user. Each picker dialog writes into that copy and
 * then calls updateUserInfo to redraw the views. Leaving the screen by the back arrow or the back
 * key compares the copy and any picked photo against the stored user. If nothing differs, the
 * screen simply closes; otherwise the edits are copied over, the presenter uploads them, and the
 * screen closes once the upload succeeds. Logout also runs through the presenter and closes the
 * screen after a short delay.
 */
package com.zenlanor.qselect.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.zenlanor.qselect.QselectApplication;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.BaseMvpActivity;
import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.create.ImageSelecter;
import com.zenlanor.qselect.dialog.PickDialog;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.utils.ThrowableUtils;
import com.zenlanor.qselect.widget.wheelView.ChangeAddressDialog;
import com.zenlanor.qselect.widget.wheelView.ChangeBirthDialog;
import com.zenlanor.qselect.widget.wheelView.ChangeSexDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.utils.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AccountActivity extends BaseMvpActivity<IAccountView, AccountPresenter> implements
        View.OnClickListener, IAccountView, PickDialog.OnPickTypeSelectedListener,
        ImageSelecter.ImagePickListener {
    /**
     * Request code for the empty-nickname confirm dialog, kept apart from code 0, which
     * onPositiveClick treats as submit.
     */
    private static final int NICKNAME_CAN_NOT_NULL = 3;
    @Bind(R.id.v_root)
    LinearLayout v_root;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.iv_photo)
    SimpleDraweeView iv_photo;
    @Bind(R.id.et_nickname)
    EditText et_nickname;
    @Bind(R.id.fl_nickname)
    FrameLayout fl_nickname;
    @Bind(R.id.tv_area)
    TextView tv_area;
    @Bind(R.id.fl_area)
    FrameLayout fl_area;
    @Bind(R.id.tv_age)
    TextView tv_age;
    @Bind(R.id.fl_age)
    FrameLayout fl_age;
    @Bind(R.id.tv_sex)
    TextView tv_sex;
    @Bind(R.id.fl_sex)
    FrameLayout fl_sex;
    @Bind(R.id.bt_logout)
    TextView bt_logout;
    @Bind(R.id.fl_photo)
    FrameLayout fl_photo;
    ImageSelecter mImgSelecter;
    /**
     * Stays null until a cropped image comes back. Any non-null value counts as a change and is
     * uploaded along with the other edits.
     */
    Uri mPhotoUri;
    PickDialog mPickDialog;
    ChangeSexDialog mChangeSexDialog;
    /**
     * Baseline for change detection. It is overwritten with the edits just before upload and
     * reloaded from DataCenter if the upload fails.
     */
    User mLoginUser;
    /**
     * Working copy that every dialog and the nickname field write into.
     */
    User mChangeUser;
    private boolean isFirstClickName = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoginUser = DataCenter.getDataCenter().getLoginUser();
        // Without a login user there is nothing to edit. The method returns before setContentView,
        // so no view code runs on a null mLoginUser.
        if (mLoginUser == null) {
            Toast.makeText(QselectApplication.getInstance(), "未登录", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // A new object, so assigning fields on it leaves the baseline untouched until submit.
        mChangeUser = new User(mLoginUser);
        setContentView(R.layout.activity_account);
        initView();
        mImgSelecter = new ImageSelecter(this);
    }

    /**
     * Wires the click targets and a nickname watcher that strips whitespace and caps the length,
     * then renders the copy once.
     */
    private void initView() {
        iv_back.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
        fl_sex.setOnClickListener(this);
        fl_age.setOnClickListener(this);
        fl_area.setOnClickListener(this);
        bt_logout.setOnClickListener(this);
        fl_nickname.setOnClickListener(this);
        et_nickname.addTextChangedListener(new TextWatcher() {

            int _curSorPos;// 修改前光标的位置
            String _orgText;// 未修改前的文字

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Saves the cursor and text from before the edit so that afterTextChanged can
                // restore or shift them.
                _curSorPos = et_nickname.getSelectionEnd();
                _orgText = et_nickname.getText().toString();

            }

            @Override
            public void afterTextChanged(Editable s) {
                String newText = et_nickname.getText().toString();
                // Filtered text longer than ten characters is rejected, and the filtered previous
                // text is restored. Example: the old text "abcdefghij" with the cursor at 10, plus
                // a typed "k", gives 11 characters, so the text reverts with the selection at
                // 10+10-10=10.
                String needStr = stringFilter(newText);
                if(needStr.length() > mMaxLenth){
                    Toast.makeText(getApplicationContext(), "不能超过十个字符", Toast.LENGTH_SHORT).show();
                    needStr = stringFilter(_orgText);
                }
                if (!newText.equals(needStr)) {
                    // The listener is detached around setText so that the programmatic change does
                    // not re-enter this watcher. The selection moves by the change in length.
                    // Example: "ab" with the cursor at 2, plus a pasted " c", filters to "abc",
                    // giving 2+3-2=3.
                    et_nickname.removeTextChangedListener(this);
                    et_nickname.setText(needStr);
                    et_nickname.setSelection(_curSorPos + needStr.length() - _orgText.length());
                    et_nickname.addTextChangedListener(this);
                }
            }

        });
        updateUserInfo();
    }

    /**
     * Nickname length limit, shared by the watcher and the truncation in updateUserInfo.
     */
    int mMaxLenth = 10;


    /**
     * Removes every whitespace character, since \s already covers tab and newline. Example: "a
     * b\tc" becomes "abc". The pattern is compiled on each call.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 去除所有空白字符
        String   regEx  =  "[\t\n\\s]";
        Pattern   p   =   Pattern.compile(regEx);
        Matcher   m   =   p.matcher(str);
        return   m.replaceAll("");
    }


    @Override
    public AccountPresenter createPresenter() {
        return new AccountPresenter();
    }

    /**
     * True when a photo was picked or when sex, nickname, province, city or birthday differs
     * between the baseline and the copy.
     */
    private boolean checkIfInfoChange() {
        return mPhotoUri != null ||
                !mLoginUser.sex.equals(mChangeUser.sex) ||
                !mLoginUser.nickname.equals(mChangeUser.nickname) ||
                !mLoginUser.province.equals(mChangeUser.province) ||
                !mLoginUser.city.equals(mChangeUser.city) ||
                !mLoginUser.birthday.equals(mChangeUser.birthday);
    }

    /**
     * Code 0 submits: the six edited fields are copied into mLoginUser, and the presenter uploads
     * them with the picked photo. The empty-nickname code takes the field text only if it is
     * non-empty, so confirming keeps the copy's last nickname, then applies the same change check
     * as back.
     */
    @Override
    protected void onPositiveClick(int code) {
        if (code == 0) {
            //点击提交执行的操作代码
            showLoadingDialog(true);
            Log.i("test","upload user info --- old user info:" + mLoginUser);
            // headimgurl is not copied here; the presenter sets it from the photo upload or keeps
            // the existing one.
            mLoginUser.nickname = mChangeUser.nickname;
            mLoginUser.sex = mChangeUser.sex;
            mLoginUser.city = mChangeUser.city;
            mLoginUser.area = mChangeUser.area;
            mLoginUser.province = mChangeUser.province;
            mLoginUser.birthday = mChangeUser.birthday;
            Log.i("test","upload user info --- new user info:" + mLoginUser);
            getPresenter().uploadUserInfo(mPhotoUri,mLoginUser);
            return;
        } else if (code == NICKNAME_CAN_NOT_NULL) {
            String nick = et_nickname.getText().toString();
            if (!TextUtils.isEmpty(nick)) {
                mChangeUser.nickname = nick;
            }
            if (!checkIfInfoChange()) {//没有改资料
                super.onBackPressed();
            } else {
                onPositiveClick(0);
            }
        }
    }

    /**
     * Cancelling the empty-nickname dialog keeps the user on the screen. Any other code leaves
     * without the change check.
     */
    @Override
    protected void onNegativeClick(int code) {
        if (code != NICKNAME_CAN_NOT_NULL) {
            super.onBackPressed();//先返回
        }

    }


    /**
     * Pulls a non-empty nickname from the field into the copy first, then redraws every view from
     * the copy. A picked photo takes precedence over the stored image URL.
     */
    private void updateUserInfo() {
        String nick = et_nickname.getText().toString();
        if (!TextUtils.isEmpty(nick)) {
            mChangeUser.nickname = nick;
        }
        if (mPhotoUri != null) {
            iv_photo.setImageURI(mPhotoUri);
        } else if (mChangeUser.headimgurl != null) {
            iv_photo.setImageURI(Uri.parse(mChangeUser.headimgurl));
        }
        String nickname = mChangeUser.nickname	;
        if (!TextUtils.isEmpty(nickname)) {
            // Truncates to the ten-character limit before setText. The watcher also sees this
            // setText and filters whitespace.
            if (nickname.length() > mMaxLenth) {
                nickname = nickname.substring(0, mMaxLenth);
            }
            et_nickname.setText(nickname);
            et_nickname.setSelection(nickname.length());
        }
        // Only the values "0", "1" and "2" change the sex label; any other value leaves it as it
        // was.
        if ("2".equals(mChangeUser.sex)) {//1男2女0未知
            tv_sex.setText("女");
            tv_sex.setTextColor(getResources().getColor(R.color.color_181b1d));
        }
        if ("1".equals(mChangeUser.sex)) {//1男2女0未知
            tv_sex.setText("男");
            tv_sex.setTextColor(getResources().getColor(R.color.color_181b1d));
        }
        if ("0".equals(mChangeUser.sex)) {//1男2女0未知
            tv_sex.setText("点击选择性别");
            tv_sex.setTextColor(getResources().getColor(R.color.color_787878));
        }
        // An empty or "-1" province or city counts as unset, and the prompt is shown in the gray
        // color instead.
        if (TextUtils.isEmpty(mChangeUser.province) || TextUtils.isEmpty(mChangeUser.city) || "-1".equals(mChangeUser.province) || "-1".equals(mChangeUser.city)) {
            tv_area.setText("点击选择地区");
            tv_area.setTextColor(getResources().getColor(R.color.color_787878));
        } else {
            tv_area.setText(mChangeUser.province + "-" + mChangeUser.city);
            tv_area.setTextColor(getResources().getColor(R.color.color_181b1d));
        }
        // An empty birthday, "-1", or Constants.DEFAULT_BIRTHDAY counts as unset.
        if (TextUtils.isEmpty(mChangeUser.birthday) || "-1".equals(mChangeUser.birthday) || Constants.DEFAULT_BIRTHDAY.equals(mChangeUser.birthday)) {
            tv_age.setText("点击选择年龄");
            tv_age.setTextColor(getResources().getColor(R.color.color_787878));
        } else {
            tv_age.setText(mChangeUser.birthday);
            tv_age.setTextColor(getResources().getColor(R.color.color_181b1d));
        }
    }

    /**
     * The picker is created once on first use and reused afterwards.
     */
    private void showPickDialog() {
        if (mPickDialog == null) {
            mPickDialog = new PickDialog(this);
            mPickDialog.setOnPickTypeSelectedListener(this);
        }
        mPickDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_photo:
                showPickDialog();
                break;
            // Focuses the nickname field, then opens the keyboard after a delay.
            case R.id.fl_nickname:
            case R.id.et_nickname:
                et_nickname.requestFocus();
                showKeyBoard();
                break;
            case R.id.fl_sex:
                showChangeSexDialog();
                break;
            case R.id.fl_area:
                showChangeAreaCityDialog();
                break;
            case R.id.fl_age:
                showChangeBirthdayDialog();
                break;
            // Logout goes to the presenter; the screen reacts in onLogoutBegin and
            // onLogoutSuccess.
            case R.id.bt_logout:
                getPresenter().logout();
                break;

        }
    }

    /**
     * A new dialog is built on each open. The girl string maps to "2" and any other choice maps to
     * "1", so "0" cannot be picked back.
     */
    private void showChangeSexDialog() {
        mChangeSexDialog = new ChangeSexDialog(this);
        mChangeSexDialog.setSex(mChangeUser.sex);
        mChangeSexDialog.setOnSexCListener(new ChangeSexDialog.OnSexCListener() {
            @Override
            public void onClick(String sex) {
                if (sex.equals(getResources().getString(R.string.girl))) {
                    mChangeUser.sex = "2";
                } else {
                    mChangeUser.sex = "1";
                }
                updateUserInfo();
            }
        });
        mChangeSexDialog.show();
    }
    /**
     * 展示出昵称为空的对话框
     */
    private void showNicknameNullDialog() {
        // Its code is the one that onPositiveClick and onNegativeClick test for.
        showConfirmDialog("昵称不能为空", R.string.sure, R.string.cancel, NICKNAME_CAN_NOT_NULL);
    }

    @Override
    public void onPickTypeSelected(int type) {
        // 1: album, 2: camera, 3: online library
        switch (type) {
            case PickDialog.PICK_TYPE_PHTOT:
                mImgSelecter.selectFromPhoto();
                break;
            case PickDialog.PICK_TYPE_CAMERA:
                mImgSelecter.selectFromCamera();
                break;
            case PickDialog.PICK_TYPE_SEARCH:
                mImgSelecter.selectFromSerach();
                break;
        }
    }

    /**
     * The cropped photo is shown at once and uploaded with the other edits on back.
     */
    @Override
    public void onSelectImgBack(Uri img) {
        // A null result is ignored and leaves any earlier pick in place.
        if (img != null) {
            mPhotoUri = img;
            updateUserInfo();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * The dialog is seeded with 1990-1-1 when the birthday is unset or does not split into exactly
     * three "-" parts. Example: "1995-7-23" seeds 1995, 7, 23.
     */
    private void showChangeBirthdayDialog() {
        ChangeBirthDialog mChangeBirthDialog = new ChangeBirthDialog(this);
        if (TextUtils.isEmpty(mChangeUser.birthday) || "-1".equals(mChangeUser.birthday) || mChangeUser.birthday.equals(Constants.DEFAULT_BIRTHDAY)) {
            mChangeBirthDialog.setDate(1990,1,1);
        } else {
            String array[] = mChangeUser.birthday.split("-");
            if (array.length == 3)
                mChangeBirthDialog.setDate(Integer.parseInt(array[0]), Integer.parseInt(array[1]), Integer.parseInt(array[2]));
            else
                mChangeBirthDialog.setDate(1990,1,1);
        }
        mChangeBirthDialog.show();
        mChangeBirthDialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                // Stored as year-month-day joined by "-", the same form that the seeding code
                // splits.
                mChangeUser.birthday = year + "-" + month + "-" + day;
                updateUserInfo();
            }
        });
    }

    /**
     * Seeded with the copy's current area, province and city; a pick replaces all three.
     */
    private void showChangeAreaCityDialog() {
        ChangeAddressDialog mChangeAddressDialog = new ChangeAddressDialog(this);
        mChangeAddressDialog.setAddress(mChangeUser.area, mChangeUser.province, mChangeUser.city);
        mChangeAddressDialog.show();
        mChangeAddressDialog.setAddresskListener(new ChangeAddressDialog.OnAddressCListener() {
            @Override
            public void onClick(String area, String province, String city) {
                mChangeUser.area = area;
                mChangeUser.province = province;
                mChangeUser.city = city;
                updateUserInfo();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result stops here. Only RESULT_OK reaches the image selecter, and other
        // codes are ignored.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {//操作成功
            mImgSelecter.onImgResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onUploadUserInfoSuccess() {
        // The screen closes only after a successful upload.
        cancelLoadingDialog();
        Toast.makeText(QselectApplication.getInstance(), "信息更新成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onUploadUserInfoFailed(Throwable e) {
        cancelLoadingDialog();
        // The presenter read the stored user back from disk; comparing against it keeps the edits
        // unsaved, so the next back tries again.
        mLoginUser = DataCenter.getDataCenter().getLoginUser();
        Toast.makeText(QselectApplication.getInstance(), "信息更新失败:" + ThrowableUtils.convert(e), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLogoutBegin() {
        showLoadingDialog(false, "正在退出");
    }

    /**
     * Waits 500 ms before hiding the loading dialog and closing the screen.
     */
    @Override
    public void onLogoutSuccess() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelLoadingDialog();
                finish();
            }
        },500);
    }

    /**
     * An empty field while the copy still has a nickname raises the confirm dialog. Otherwise the
     * typed nickname is taken, and the screen either closes or submits depending on
     * checkIfInfoChange.
     */
    @Override
    public void onBackPressed() {
        String nick = et_nickname.getText().toString();
        if (TextUtils.isEmpty(nick) && !TextUtils.isEmpty(mChangeUser.nickname)) {
            showNicknameNullDialog();
        } else {
            if (!TextUtils.isEmpty(nick)) {
                mChangeUser.nickname = nick;
            }
            if (!checkIfInfoChange()) {//没有改资料
                super.onBackPressed();
            } else {
                onPositiveClick(0);
            }
        }
    }

    /**
     * A new Timer shows the keyboard 200 ms later, on the Timer's own thread rather than the UI
     * thread.
     */
    public void showKeyBoard() {
        // 延迟弹出软键盘
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_nickname.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_nickname, 0);
            }
        }, 200);
    }

    /**
     * Starts this screen from any FragmentActivity.
     */
    public static void openAccountActivity(FragmentActivity activity) {
        activity.startActivity(new Intent(activity, AccountActivity.class));
    }


}

/*
 * Shows a social login sheet over a blurred snapshot of the calling screen and turns a WeChat, QQ
 * or Sina authorization into a registration request. openLoginActivity captures and blurs the
 * caller's window and passes it on, along with the name of the activity to open after login. When
 * the window first gains focus, doInAnim fades in the backdrop and slides the button panel up. A
 * tap starts an OAuth check with UMShareAPI and then a profile fetch, and login(Map, Map,
 * SHARE_MEDIA) folds both maps into a User for LoginPresenter.register. The presenter answers with
 * a LoginEvent, which opens the target and closes this screen, or through showError, which leaves
 * it open.
 */
package com.zenlanor.qselect.user;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.zenlanor.qselect.QselectApplication;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.BaseMvpActivity;
import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.base.utils.Blur;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.base.utils.TrackUtils;
import com.zenlanor.qselect.event.LoginEvent;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.utils.AnalysisUtils;
import com.zenlanor.quick.QuickApplication;
import com.nineoldandroids.animation.ValueAnimator;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class LoginActivity extends BaseMvpActivity<ILoginView, LoginPresenter> implements View.OnClickListener, ILoginView {
    @Bind(R.id.iv_close)
    ImageView iv_close;
    @Bind(R.id.tv_wechat)
    TextView tv_wechat;
    @Bind(R.id.tv_qq)
    TextView tv_qq;
    @Bind(R.id.tv_sina)
    TextView tv_sina;
    @Bind(R.id.iv_bg)
    ImageView iv_bg;
    @Bind(R.id.iv_front)
    ImageView iv_front;
    @Bind(R.id.ll_content)
    LinearLayout ll_content;
    @Bind(R.id.v_root)
    ViewGroup v_root;
    private UMShareAPI mShareAPI;
    /**
     * Class name read from the launching intent; onEvent loads it with Class.forName, and when it
     * is null no activity is opened after login.
     */
    String mTargetActivityName;
    boolean mCallBackOk = false;
    /**
     * Guards doInAnim so the entrance runs only on the first focus gain; later focus changes do
     * not replay it.
     */
    boolean mFirst = true;
    /**
     * Owned by this activity: shown when authorization starts and kept up until a failure, a
     * cancel, showError or LoginEvent dismisses it.
     */
    private Dialog mProDialog;//配置dialog

    @Override
    @TargetApi(19)
    protected void initWindow() {
        // A translucent status bar lets the content draw under it, so the blurred backdrop reaches
        // the top edge; the tint manager then paints the bar with the no_color resource.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintColor(getResources().getColor(R.color.no_color));
            mTintManager.setStatusBarTintEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TrackUtils.getTrackUtils().onEvent("mine_login");

        // Registered before super.onCreate and removed in onDestroy, so a LoginEvent posted by the
        // presenter reaches onEvent for the whole life of the activity.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        mShareAPI = UMShareAPI.get(this);
        mTargetActivityName = getIntent().getStringExtra(Constants.DATA_TARGET_ACTIVITY_AFTER_LOGIN);
        setContentView(R.layout.activity_login);
        initView();
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    private void initView() {

        // Config.dialog is a static field of the sharing SDK, so this progress dialog is shared
        // across the app and is replaced each time this screen is created. mProDialog below is a
        // separate dialog.
        com.umeng.socialize.Config.dialog = new Dialog(this, R.style.customDialog);
        com.umeng.socialize.Config.dialog.setContentView(new ProgressBar(this));
        tv_qq.setOnClickListener(this);
        tv_wechat.setOnClickListener(this);
        tv_sina.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        mProDialog = new Dialog(this, R.style.customDialog);
        mProDialog.setContentView(new ProgressBar(this));

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Once the window first gains focus, the views have been laid out, so the getHeight calls
        // in doInAnim return real sizes rather than zero.
        if (hasFocus && mFirst) {
            mFirst = false;
            doInAnim();
        }
    }

    private void doInAnim() {
        // The backdrop is the scaled, blurred bitmap that openLoginActivity put in the intent; a
        // launch without that extra leaves the image empty.
        Bitmap bitmap = getIntent().getParcelableExtra(Constants.DATA_KEY_SHARE_BG);
        iv_bg.setAlpha(0f);
        iv_bg.setImageBitmap(bitmap);
        // The fraction-0 state (panel pushed down one window height, both images transparent) is
        // set by hand after the listener is added, before the views become visible.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1.0f);
        animator.setDuration(250l);
        animator.start();
        // Heights are read once, when the animation starts, and used for every frame of the 250 ms
        // run.
        final int windowH = v_root.getHeight();
        final int contentH = ll_content.getHeight();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = animation.getAnimatedFraction();
                iv_bg.setAlpha(t);
                iv_front.setAlpha(t);
                // With windowH 1920 and contentH 600, the translation is 1920 at t=0, 1620 at
                // t=0.5 and 1320 at t=1, so the panel rises by exactly its own height from its
                // starting offset.
                ll_content.setTranslationY(windowH - (t * contentH));
            }
        });
        // The start state is set before the panel and the front image are made visible, so neither
        // appears at full position or opacity before the first frame.
        ll_content.setTranslationY(windowH);
        ll_content.setVisibility(View.VISIBLE);
        iv_front.setAlpha(0f);
        iv_front.setVisibility(View.VISIBLE);
    }

    private void doOutAnim() {
        // Plays the entrance in reverse over the same 250 ms. Both images fade from 1 to 0 and the
        // panel slides from windowH - contentH back to windowH, e.g. from 1320 to 1920 for a 1920
        // px window and a 600 px panel. This method does not finish the activity; its caller does.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1.0f);
        animator.setDuration(250l);
        animator.start();
        final int windowH = v_root.getHeight();
        final int contentH = ll_content.getHeight();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = animation.getAnimatedFraction();
                iv_bg.setAlpha(1f - t);
                iv_front.setAlpha(1f - t);
                ll_content.setTranslationY(windowH - contentH + (t * contentH));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. The finish is delayed by 250 ms to match the exit
        // animation, so the panel has slid off before the activity closes.
        doOutAnim();
        iv_bg.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 250l);
        TrackUtils.getTrackUtils().onEvent("mine_login_giveup");
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations suppress the system exit transition, so only doOutAnim is seen. This
        // holds for every finish path, including the one in onEvent.
        overridePendingTransition(0, 0);
    }

    private void login(SHARE_MEDIA platform) {
        // WeChat authorization needs the WeChat app on the device; without it the method returns
        // before the progress dialog is shown, so the tap has no visible effect.
        if (SHARE_MEDIA.WEIXIN == platform) {
            if (!mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                return;
            }
        }
        mProDialog.show();
        // Each callback below dismisses mProDialog except a successful uid check, which leaves the
        // dialog up while getUserInfo runs.
        mShareAPI.doOauthVerify(this, platform, new UMAuthListener() {

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                LogUtils.i("doOauthVerify Complete!");
                if (data != null) {
                    for (String key : data.keySet())
                        LogUtils.i("get platform key: " + key);
                }
                mCallBackOk = true;
                String uid = "";
                // The key that marks a usable account differs per platform: uid for QQ and Sina,
                // unionid for WeChat. Any other platform keeps the empty string and takes the
                // failure branch.
                if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.SINA) {
                    uid = data.get("uid");
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    uid = data.get("unionid");
                }
                if (!TextUtils.isEmpty(uid)) {
                    // The authorization map is passed on so that login(Map, Map, SHARE_MEDIA) can
                    // read its tokens and ids alongside the profile data.
                    getUserInfo(data, platform);
                } else {
                    mProDialog.dismiss();
                    Toast.makeText(QselectApplication.getInstance(), "授权失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                mCallBackOk = true;
                mProDialog.dismiss();
                LogUtils.d("UMAuthListener onError: ");
                Toast.makeText(QselectApplication.getInstance(), "授权失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                mProDialog.dismiss();
                mCallBackOk = true;
                LogUtils.d("UMAuthListener onCancel: ");
                Toast.makeText(QselectApplication.getInstance(), "授权取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the profile for the authorized platform. On success, both maps go to login(Map, Map,
     * SHARE_MEDIA), and the dialog stays open until the presenter answers. A null profile or null
     * auth map, an error or a cancel dismisses the dialog and shows a toast.
     */
    private void getUserInfo(final Map<String, String> value, final SHARE_MEDIA paltform) {
        mShareAPI.getPlatformInfo(this, paltform, new UMAuthListener() {

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                LogUtils.i("get user info success!");
                if (null != data && null != value) {
                    for (String s : data.keySet()) {
                        LogUtils.i("get user info ----  key: " + s + " value: " + data.get(s));
                    }
                    login(value, data, platform);
                } else {
                    Toast.makeText(QselectApplication.getInstance(), "获取用户信息失败", Toast.LENGTH_SHORT).show();
                    mProDialog.dismiss();
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Toast.makeText(getApplicationContext(), "获取用户信息失败", Toast.LENGTH_SHORT).show();
                mProDialog.dismiss();

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Toast.makeText(getApplicationContext(), "取消获取信息", Toast.LENGTH_SHORT).show();
                mProDialog.dismiss();
            }
        });
    }

    /**
     * Builds the User and the registration arguments from the auth map (value) and the profile map
     * (info). A missing refresh token, province, city or constellation becomes "-1", a missing
     * avatar URL becomes "NULL" and a missing nickname stays "null", so these fields carry
     * placeholders rather than nulls.
     */
    private void login(Map<String, String> value, Map<String, String> info, SHARE_MEDIA paltform) {
        LogUtils.i("info:" + info);
        String unionId = value.get("unionid");//关键属性
        // A missing unionid becomes "-1", which later makes user.unionid fall back to openid; a QQ
        // user with no unionid therefore ends up with unionid equal to openid.
        if (unionId == null) unionId = "-1";
        // For Sina, the uid serves as both unionid and openid.
        if (paltform == SHARE_MEDIA.SINA) {
            unionId = value.get("uid");
        }
        String openid = value.get("openid");//关键属性
        if (paltform == SHARE_MEDIA.SINA) {
            openid = unionId;
        }
        String refreshToken = value.get("refresh_token");
        if (refreshToken == null) refreshToken = "-1";
        String accessToken = value.get("access_token");
        String expires_in = value.get("expires_in");

        //不是每个平台都一有这些基本属性
        int userType = 1;//1=QSelect2=微信
        // Platform code sent to the server: QQ 4, WeChat 2, Sina 5. The initial 1 remains only for
        // any other platform.
        if (paltform == SHARE_MEDIA.QQ) {
            userType = 4;
        } else if (paltform == SHARE_MEDIA.WEIXIN) {
            userType = 2;
        } else if (paltform == SHARE_MEDIA.SINA) {
            userType = 5;
        }

        String sex = "0";
        String province = "-1";
        String city = "-1";
        String birthday = Constants.DEFAULT_BIRTHDAY;
        String constellation = "-1";
        String headPortrait = "head_default.png";
        String nickname = "null";
        if (info != null) {
            if (paltform == SHARE_MEDIA.QQ) {
                if (info.get("screen_name") != null) {
                    nickname = info.get("screen_name").toString();
                }
                if (info.get("profile_image_url") == null) {
                    headPortrait = "NULL";
                } else {
                    headPortrait = info.get("profile_image_url").toString();
                }

                String gender = "";
                if (info.get("gender") == null) {
                    gender = "";
                } else {
                    gender = info.get("gender").toString();
                }//qq没有sex字段
                // QQ gives gender as text, which is mapped to "2" or "1"; any other text keeps the
                // default "0". WeChat and Sina instead pass their raw sex or gender value through,
                // or "" when it is absent.
                if (!TextUtils.isEmpty(gender)) {
                    if (gender.equals("女")) {
                        sex = "2";
                    } else if (gender.equals("男")) {
                        sex = "1";
                    }
                }
            } else if (paltform == SHARE_MEDIA.WEIXIN) {
                if (info.get("nickname") != null) {
                    nickname = info.get("nickname").toString();
                }
                if (info.get("headimgurl") == null) {
                    headPortrait = "NULL";
                } else {
                    headPortrait = info.get("headimgurl").toString();
                }
                if (info.get("sex") == null) {
                    sex = "";
                } else {
                    sex = info.get("sex").toString();
                }
            } else if (paltform == SHARE_MEDIA.SINA) {
                if (info.get("screen_name") != null) {
                    nickname = info.get("screen_name").toString();
                }
                if (info.get("profile_image_url") == null) {
                    headPortrait = "NULL";
                } else {
                    headPortrait = info.get("profile_image_url").toString();
                }
                if (info.get("gender") == null) {
                    sex = "";
                } else {
                    sex = info.get("gender").toString();
                }
            }
            if (info.get("province") == null) {
                province = "-1";
            } else {
                province = info.get("province").toString();
            }
            if (info.get("city") == null) {
                city = "-1";
            } else {
                city = info.get("city").toString();
            }
            if (info.get("birthday") != null) {
                birthday = info.get("birthday").toString();
            }
            if (info.get("constellation") == null) {
                constellation = "-1";
            } else {
                constellation = info.get("constellation").toString();
            }
        }
        User user = new User();
        user.openid = openid;
        user.unionid = unionId;
        if ("-1".equals(unionId)) {
            user.unionid = openid;
        }
        user.city = city;
        user.province = province;
        // Nicknames longer than 10 chars are cut; a 12-character name keeps its first 10.
        if (nickname != null && nickname.length() > 10) {
            nickname = nickname.substring(0, 10);
        }
        user.nickname = nickname;
        user.sex = sex;
        user.headimgurl = headPortrait;
        user.birthday = birthday;
        // Country comes from the device locale, not from the platform profile.
        user.country = getResources().getConfiguration().locale.getCountry();
        // birthday starts as Constants.DEFAULT_BIRTHDAY and is replaced only by a profile value.
        // The constellation is derived from it whenever it is non-empty, so the profile's
        // constellation is used only when birthday is empty.
        if (!TextUtils.isEmpty(user.birthday)) {
            user.constellation = AnalysisUtils.getConstellationSNByBirthDay(birthday);
        } else {
            user.constellation = constellation;
        }
        LogUtils.i("login user info is ：" + user.toString());
        getPresenter().register(accessToken, refreshToken, userType, expires_in, user);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The presenter posts this on success and on an error after the user was saved. After 200
     * ms the named target activity is opened. A class that cannot be loaded is only logged, and
     * this screen finishes either way.
     */
    public void onEvent(LoginEvent event) {
        mProDialog.dismiss();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // With no target name, only finish runs.
                    if (mTargetActivityName != null) {
                        Class clazz = Class.forName(mTargetActivityName);
                        Intent intent = new Intent(QuickApplication.getInstance(), clazz);
                        LoginActivity.this.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        // Each platform tap is tracked after login is called, so the event is sent even when login
        // returns early because WeChat is not installed.
        switch (v.getId()) {
            case R.id.tv_wechat:
                login(SHARE_MEDIA.WEIXIN);
                TrackUtils.getTrackUtils().onEvent("mine_login_wechat");
                break;
            case R.id.tv_sina:
                login(SHARE_MEDIA.SINA);
                TrackUtils.getTrackUtils().onEvent("mine_login_microblog");
                break;
            case R.id.tv_qq:
                login(SHARE_MEDIA.QQ);
                TrackUtils.getTrackUtils().onEvent("mine_login_QQ");
                break;
            case R.id.iv_close:
                // The close icon uses the same animated exit as the back key, including its
                // tracking event.
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("on activity re 2");
        // Hands the result to UMShareAPI so that an authorization finished in another app's screen
        // can reach the listeners set up in login.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("on activity re 3");
    }

    /**
     * Reads the caller's decor view drawing cache, so it runs on the main thread with the caller's
     * window already laid out. destroyDrawingCache before getDrawingCache forces a fresh capture
     * of the current screen. Scaling by 1/8 (a 1080 x 1920 capture becomes 135 x 240) keeps the
     * bitmap put in the intent small and cheap to blur with radius 12.
     */
    public static void openLoginActivity(Activity act, String clazzName) {
        Intent intent = new Intent(QselectApplication.getInstance(), LoginActivity.class);
        act.getWindow().getDecorView().setDrawingCacheEnabled(true);
        act.getWindow().getDecorView().destroyDrawingCache();
        Bitmap cache = act.getWindow().getDecorView().getDrawingCache();
        int tw = cache.getWidth();
        int th = cache.getHeight();
        cache = Bitmap.createScaledBitmap(cache, tw / 8, th / 8, true);
        // Turning the cache off again frees the full-size capture once the small copy is made.
        act.getWindow().getDecorView().setDrawingCacheEnabled(false);
        cache = Blur.fastblur(QselectApplication.getInstance(), cache, 12);
        intent.putExtra(Constants.DATA_KEY_SHARE_BG, cache);
        intent.putExtra(Constants.DATA_TARGET_ACTIVITY_AFTER_LOGIN, clazzName);
        act.startActivity(intent);
        act.overridePendingTransition(0, 0);
    }

    @Override
    public void showError(String message) {
        mProDialog.dismiss();
        Toast.makeText(QuickApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}

/*
 * Holds the single IM session for the app. initSDK starts the SDK, login opens a kit for the
 * current user and signs in, and logOut signs out. The kit and the isLogin flag are shared state,
 * read by isLogin and, through getIMKit, by other classes. initSDK must run before login, and
 * login is skipped when the stored user id is "-1".
 */
package com.zenlanor.qselect.im;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWMessageLifeCycleListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.base.utils.TrackUtils;
import com.zenlanor.qselect.im.custom.SmilyCustomSample;

/**
 * 登录
 */
public class LoginHelper {

    private static final String TAG = "ALIIM";
    /**
     * Fallback key for initSDK, and the key login always passes to the kit.
     */
    public final static String APP_KEY = "YOUR_APP_KEY";

    /**
     * Eagerly created singleton; getInstance never returns null.
     */
    private static LoginHelper sInstance = new LoginHelper();
    private YWIMKit mIMKit;
    /**
     * Set before the server answers, so it means a login was started, not that it succeeded.
     */
    private boolean isLogin = false;

    public static LoginHelper getInstance() {
        return sInstance;
    }

    public YWIMKit getIMKit() {
        return mIMKit;
    }

    /**
     * Sets the flag and gets the kit for this user and key, then enables notifications for
     * incoming messages.
     */
    private void initIMKit(String userId, String appkey) {
        LoginHelper.getInstance().isLogin = true;
        mIMKit = YWAPI.getIMKitInstance(userId, appkey);
        // 开启接收消息提醒
        mIMKit.setEnableNotification(true);
    }

    public void initSDK(Application context) {

        IMAutoLoginInfoStoreUtil.getLoginUserId();
        // A stored, non-empty appkey wins over APP_KEY for SDK init.
        String appkey = IMAutoLoginInfoStoreUtil.getAppkey();
        if (TextUtils.isEmpty(appkey)) {
            YWAPI.init(context, APP_KEY);
        } else {
            YWAPI.init(context, appkey);
        }

        SmilyCustomSample.init();
    }

    /*
    * callback:回调接口，为null时使用默认回调
    * */
    public void login(IWxCallback callback) {
        String userId = DataCenter.getDataCenter().getUserID();
        String appkey = APP_KEY;
        String password = DataCenter.getDataCenter().getImPassword();
        // "-1" marks a logged-out user; returning here leaves mIMKit and isLogin untouched.
        if("-1".equals(userId)){
            LogUtils.i(TAG, "login return because logout");
            return;
        }
        LoginHelper.getInstance().isLogin = true;
        initIMKit(userId,appkey);
        // 初始化消息监听，该监听可以监听到APP所有消息记录
        mIMKit.getConversationService().setMessageLifeCycleListener(new IYWMessageLifeCycleListener() {

            @Override
            public YWMessage onMessageLifeBeforeSend(YWConversation ywConversation, YWMessage ywMessage) {
                LogUtils.d(TAG, "onMessageLifeBeforeSend");
                TrackUtils.getTrackUtils().onEvent("im_message_number");
                // Returning the message unchanged lets it be sent as is; each outgoing message
                // fires one im_message_number track event.
                return ywMessage;
            }

            @Override
            public void onMessageLifeFinishSend(YWMessage ywMessage, YWMessageType.SendState sendState) {
                LogUtils.d(TAG, "onMessageLifeFinishSend");
            }
        });

        YWLoginParam loginParam = YWLoginParam.createLoginParam(userId, password);
        IYWLoginService mLoginService = mIMKit.getLoginService();
        // With a null callback, a default one only logs success, error and progress.
        mLoginService.login(loginParam, callback==null?new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                LogUtils.i(TAG, "login onSuccess: " + arg0);
            }

            @Override
            public void onError(int arg0, String arg1) {
                LogUtils.i(TAG, "login onError:  " + arg1);
            }

            @Override
            public void onProgress(int arg0) {
                LogUtils.i(TAG, "login onProgress:  " + arg0);
            }
        }:callback);
    }

    public boolean isLogin() {
        // True only after login was called and a kit exists; it does not wait for the login
        // result.
        return isLogin && mIMKit!=null;
    }

    public void logOut(boolean stopService) {
        LogUtils.i(TAG, "logOut");
        // Without a kit there is nothing to sign out, so the call does nothing.
        if (mIMKit == null) {
            return;
        } else {
            // Clears the flag at once and resets the badge count to zero before the asynchronous
            // logout; mIMKit is kept, so getIMKit still returns it.
            LoginHelper.getInstance().isLogin = false;
            mIMKit.setShortcutBadger(0);

            IYWLoginService mLoginService = mIMKit.getLoginService();
            mLoginService.logout(new IWxCallback() {
                @Override
                public void onSuccess(Object... arg0) {
                    LogUtils.i(TAG, "logout  onSuccess");
                }

                @Override
                public void onProgress(int arg0) {
                    LogUtils.i(TAG, "logout  onProgress: " + arg0);
                }

                @Override
                public void onError(int arg0, String arg1) {
                    LogUtils.i(TAG, "logout onError");
                }
            });
        }
    }
}

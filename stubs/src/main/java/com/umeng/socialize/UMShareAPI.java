package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the share and sign-in SDK's entry point. No platform is reached: every platform
 * counts as installed, and signing in answers at once with a local identity that the stand-in makes
 * once per platform and keeps in SharedPreferences, so the same person comes back next time.
 */
public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private final SharedPreferences mIdentities;

    private UMShareAPI(Context context) {
        mIdentities = context.getApplicationContext()
                .getSharedPreferences("umeng_standin_identities", Context.MODE_PRIVATE);
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    /**
     * The stand-in signs in to every platform itself, so no platform app is needed.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    /**
     * Answers with the identity's id (WeChat names it unionid, the others uid), its openid and
     * fresh tokens.
     */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String id = identity(platform);
        Map<String, String> data = new HashMap<>();
        data.put(platform == SHARE_MEDIA.WEIXIN ? "unionid" : "uid", id);
        data.put("openid", id);
        data.put("access_token", UUID.randomUUID().toString());
        data.put("refresh_token", UUID.randomUUID().toString());
        data.put("expires_in", "7776000");
        listener.onComplete(platform, ACTION_AUTHORIZE, data);
    }

    /**
     * The local identity has a name only (WeChat names it nickname, the others screen_name); the
     * other profile fields are left out, as a platform does for a profile without them.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = new HashMap<>();
        data.put(platform == SHARE_MEDIA.WEIXIN ? "nickname" : "screen_name",
                "用户" + identity(platform).substring(0, 6));
        listener.onComplete(platform, ACTION_GET_PROFILE, data);
    }

    /**
     * Every answer is given at once, so no platform screen returns a result here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private String identity(SHARE_MEDIA platform) {
        String id = mIdentities.getString(platform.name(), null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            mIdentities.edit().putString(platform.name(), id).apply();
        }
        return id;
    }
}

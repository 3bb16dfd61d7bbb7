package com.umeng.socialize.bean;

/**
 * Stand-in for the share and sign-in SDK's platform list: the platforms the app signs in with and
 * shares to.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}

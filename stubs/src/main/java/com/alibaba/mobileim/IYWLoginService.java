package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;

/**
 * Stand-in for the IM SDK's login service. There is no IM server: login keeps the account as the
 * last login and succeeds, logout succeeds.
 */
public class IYWLoginService {

    private final String mAppKey;

    IYWLoginService(String appKey) {
        mAppKey = appKey;
    }

    public void login(YWLoginParam param, IWxCallback callback) {
        IMAutoLoginInfoStoreUtil.saveLoginInfo(param.mUserId, mAppKey);
        callback.onSuccess();
    }

    public void logout(IWxCallback callback) {
        callback.onSuccess();
    }
}

/*
 * Sets up the IM SDK only in the main process: custom setup, SDK init, login with the given
 * callback, then SDK log output.
 */
package com.zenlanor.qselect.im;

import android.app.Application;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wxlib.util.SysUtil;
import com.zenlanor.qselect.im.custom.CustomSampleHelper;

public class InitHelper {

    public static void initYWSDK(Application application, IWxCallback mIWxCallback){

        if(SysUtil.isMainProcess()){

            CustomSampleHelper.initCustom();

            // 初始化IMSDK
            LoginHelper.getInstance().initSDK(application);

            // A null callback makes login fall back to its own logging callback.
            LoginHelper.getInstance().login(mIWxCallback);

            YWAPI.enableSDKLogOutput(true);

        }
    }
}

package com.alibaba.mobileim.channel.event;

/**
 * Stand-in for the IM SDK's answer to a login or a logout.
 */
public interface IWxCallback {

    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}

/*
 * Classifies failures from network calls. convert turns a Throwable into a user-facing Chinese
 * message, isNetWorkError tells whether it is a connectivity failure, and isNoDataError tells
 * whether it is a ServerException carrying error code 300303.
 */
package com.zenlanor.qselect.utils;

import com.zenlanor.qselect.base.net.ServerException;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit.HttpException;

public class ThrowableUtils {
    /**
     * 将异常类型转化为提示字符串
     * @param throwable
     * @return
     */
    public static String convert(Throwable throwable){
        // A null throwable gives an empty message rather than the unknown-error text.
        if (throwable ==null)
            return "";

        if (throwable instanceof UnknownHostException){//无网络 host不可达
            return "当前网络不可用";
        }
        else if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException||throwable instanceof SocketException){
            return  "当前网络不可用";
        }
        else if (throwable instanceof HttpException && throwable.getMessage().contains("404")){
            return  "服务器异常(404)";
        }
        else if (throwable instanceof IllegalStateException && throwable.getMessage() != null && (throwable).getMessage().contains("URI")){
            return  "状态异常(不支持的字符)";
        }
        else if (throwable instanceof ServerException){
            // A ServerException's own message is shown unchanged.
            return    throwable.getMessage();
        }else {
            return  "未知错误";
        }
    }

    /**
     * 是否为网络错误（不可达，无网络等）
     * @param throwable
     * @return
     */
    public  static boolean isNetWorkError(Throwable throwable){
        // These are the same four exception types that convert reports as network unavailable.
        if (throwable instanceof UnknownHostException||throwable instanceof ConnectException||throwable instanceof SocketTimeoutException||throwable instanceof SocketException ){
            return true;
        }
        return false;
    }

    /**
     * 是否为服务器返回的无数据错误
     * @param throwable
     * @return
     */
    public  static boolean isNoDataError(Throwable throwable){
        if (throwable instanceof ServerException )
        {
            return  ((ServerException)throwable)._errorCode == 300303;
        }
        return  false;
    }
}

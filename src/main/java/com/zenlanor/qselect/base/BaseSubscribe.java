/*
 * Rx subscriber base that checks each response and treats token failures. onNext throws
 * ServerException for a null response, for a code other than SERVER_CODE_SUCCESS, or for an
 * ArrayModel whose list is null or empty. onError sends every failure to filterTokenError, which
 * prints it and, for three server codes, clears the stored user and posts a LogoutEvent.
 */
package com.zenlanor.qselect.base;

import com.zenlanor.qselect.base.net.ServerException;
import com.zenlanor.qselect.event.LogoutEvent;
import com.zenlanor.qselect.model.ArrayModel;
import com.zenlanor.qselect.model.BaseModel;

import de.greenrobot.event.EventBus;

import rx.Subscriber;

public class BaseSubscribe<T extends BaseModel> extends Subscriber<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        filterTokenError(e);
    }

    /**
     * @param data 基类型
     * @throws ServerException token出错、没数据、服务器异常
     */
    @Override
    public void onNext(T data) {
        if (data == null) {
            // The null response and the empty list share error code 300303.
            throw new ServerException("服务器异常，没有数据返回", 300303);
        } else {
            int serverCode = data.code;
            // Example: code 1 passes; any other code, such as 0, throws with the server's msg and
            // that code.
            if (serverCode != Constants.SERVER_CODE_SUCCESS) {
                throw new ServerException(data.msg, serverCode);
            } else {
                if (data instanceof ArrayModel) {
                    ArrayModel arrData = (ArrayModel) data;
                    // An empty list counts as a failure here, so an empty page reaches the caller
                    // as "no data" and not as a normal result.
                    if (arrData.list == null || arrData.list.size() == 0) {
                        throw new ServerException("no data", 300303);
                    }
                }
            }
        }
    }

    protected boolean filterTokenError(Throwable e) {

        e.printStackTrace();
        // Starts as SERVER_ERROR_SERVER and is replaced only when the error is a ServerException.
        int errorCode = Constants.SERVER_ERROR_SERVER;
        if (e instanceof ServerException) {
            errorCode = ((ServerException) e)._errorCode;

            // These three codes end the session: the stored user is deleted and a LogoutEvent is
            // posted. The method returns true so that subclasses can skip their own error
            // handling.
            if (errorCode == 300204
                    || errorCode == 300207
                    || errorCode == 300208
                    ) {
                DataCenter.getDataCenter().logout();
                EventBus.getDefault().post(new LogoutEvent());
                return true;
            }
        }

        // Any other error, including errors that are not a ServerException, returns false and is
        // left to the caller.
        return false;
    }
}

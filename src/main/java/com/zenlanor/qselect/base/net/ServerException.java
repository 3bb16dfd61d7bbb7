package com.zenlanor.qselect.base.net;

/**
 * An answer of the server that is not a success; the message is shown to the user.
 */
public class ServerException extends RuntimeException {

    public int _errorCode;

    public ServerException(String msg, int code) {
        super(msg);
        _errorCode = code;
    }
}

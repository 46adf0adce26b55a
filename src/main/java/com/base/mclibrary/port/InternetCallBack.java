package com.base.mclibrary.port;

/**
 * Result of a network request: success flag, response body (or error text) and the request code
 * the caller passed in.
 */
public interface InternetCallBack {
    void onGetting(Boolean isSuccess, String result, int code);
}

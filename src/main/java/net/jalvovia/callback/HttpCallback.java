/*
 * Either onSuccess with the response body, or onFailure with a code and message.
 */
package net.jalvovia.callback;

/**
 * Result of HttpUtil.sendGetRequest, called on the thread that sent the request.
 */
public interface HttpCallback {

    void onSuccess(String data);

    void onFailure(int code, String msg);
}

/*
 * Callers of HttpUtil.HttpPost implement this and pass one listener with each request.
 */
package com.wellavia.zwjs.lib;

/**
 * Result of HttpUtil.HttpPost: onSuccess gets a reply whose code is 0, onFailure any other reply
 * or the network error.
 */
public interface HttpListener {

    void onSuccess(String data);

    void onFailure(String message);
}

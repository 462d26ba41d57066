package com.quicksdk.notifier;

/**
 * Stand-in for the QuickSDK channel's init callback.
 */
public interface InitNotifier {

    void onSuccess();

    void onFailed(String message, String trace);
}

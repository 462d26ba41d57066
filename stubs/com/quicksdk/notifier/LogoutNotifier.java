package com.quicksdk.notifier;

/**
 * Stand-in for the QuickSDK channel's logout callback.
 */
public interface LogoutNotifier {

    void onSuccess();

    void onFailed(String message, String trace);
}

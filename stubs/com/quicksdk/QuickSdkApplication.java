package com.quicksdk;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the QuickSDK channel's base application (sign-in and billing are not rebuilt
 * here): it only marks that the channel base started.
 */
public class QuickSdkApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("QuickSdkApplication", "onCreate");
    }
}

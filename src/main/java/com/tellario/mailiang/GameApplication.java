/*
 * Sets up the application process. The QuickSDK base class runs first, then the Hotfix helper,
 * then the ad SDK that AdManager later loads rewarded videos through.
 */
package com.tellario.mailiang;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lyn.boan.pub.Hotfix;
import com.quicksdk.QuickSdkApplication;

public class GameApplication extends QuickSdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Hotfix.getInstance().init(this);
        TTAdSdk.init(this, new TTAdConfig.Builder()
                .appId("YOUR_TT_APP_ID")
                .useTextureView(false)
                .allowShowNotify(true)
                .debug(false)
                .directDownloadNetworkType(4, 5)
                .supportMultiProcess(false)
                .build());

    }
}

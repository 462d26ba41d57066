package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK's manager. It has no fill unless a test's own call gave it an ad; a
 * given ad loads once.
 */
public class TTAdManager {

    /** The ad of the next load, given by a test. */
    public TTRewardVideoAd fill;

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
                Log.i("TTAdManager", "loadRewardVideoAd: " + adSlot.codeId);
                // Calls back at once, unlike the SDK, which loads the ad over the network first.
                TTRewardVideoAd ad = fill;
                fill = null;
                if (ad == null) {
                    listener.onError(20001, "no fill");
                } else {
                    listener.onRewardVideoAdLoad(ad);
                    listener.onRewardVideoCached();
                }
            }
        };
    }
}

/*
 * Plays one rewarded video ad at a time and reports a single success or failure back to Egret.
 * showVideoAd opens a request by clearing the call flag, builds an ad slot from the activity's
 * "code" meta-data and loads an ad. A loaded ad is shown with the one shared interaction listener.
 * Load errors, playback errors, skips and reward verification all go through callEgret, which
 * forwards only the first result of each request and then closes it.
 */
package com.tellario.mailiang;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.wellavia.zwjs.lib.EgretManager;
import com.wellavia.zwjs.lib.ISDK;
import com.lyn.boan.pub.SDKUtils;

public class AdManager {

    private final String TAG = "AdManager";
    /**
     * Created lazily on the first getInstance call and then reused.
     */
    private static AdManager instance;
    private TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener;
    /**
     * True while no request is open. It starts true, so callbacks that arrive before any
     * showVideoAd are dropped, and callEgret sets it back to true after one report.
     */
    private boolean call = true;

    private AdManager() {
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Builds the interaction listener once and hands that same object to every later ad, so all
     * ads share the call flag.
     */
    private TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener() {
        if (rewardAdInteractionListener != null) {
            return rewardAdInteractionListener;
        }
        rewardAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {
                Log.w(TAG, "onVideoError: ");
                callEgret(ISDK.FAILURE);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMessage) {
                Log.w(TAG, "onRewardVerify: ");
                callEgret(rewardVerify ? ISDK.SUCCESS : ISDK.FAILURE);
            }

            @Override
            public void onSkippedVideo() {
                Log.w(TAG, "onSkippedVideo: ");
                callEgret(ISDK.FAILURE);
            }
        };
        return rewardAdInteractionListener;
    }

    /**
     * Reports at most once per request: if two callbacks arrive, for example onRewardVerify(true)
     * and then onVideoError, only SUCCESS reaches Egret.
     */
    private void callEgret(String flag) {
        if (call) {
            return;
        }
        call = true;
        EgretManager.getInstance().callToEgret(ISDK.EGRET_TO_SDK, flag, null);
    }

    public void showVideoAd(final Activity activity) {
        call = false;
        // A non-zero meta-data value replaces the default code id with its decimal string, so
        // 12345 becomes "12345"; zero keeps the default.
        int code = SDKUtils.getMetaDataInt(activity, "code");
        String codeId = "YOUR_AD_CODE_ID";
        if (code != 0) {
            codeId = "" + code;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1).setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(1080, 1920).setUserID("user123")
                .setMediaExtra("media_extra")
                .build();
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.w(TAG, "onError: " + code + message);
                Toast.makeText(activity, "暂无广告", Toast.LENGTH_SHORT).show();
                callEgret(ISDK.FAILURE);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // A null ad is neither shown nor reported, so the request stays open.
                if (ttRewardVideoAd != null) {
                    ttRewardVideoAd.setRewardAdInteractionListener(rewardAdInteractionListener());
                    ttRewardVideoAd.showRewardVideoAd(activity);
                }
            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

}

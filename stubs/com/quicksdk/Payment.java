package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * Stand-in for the QuickSDK channel's billing (not rebuilt here). It answers unpaid unless a
 * test's own call set paid; a paid order succeeds with the order's cpOrderID.
 */
public class Payment {

    private static Payment instance;
    /** Set by a test's own call only. */
    public boolean paid;
    /** The order last asked for. */
    public OrderInfo orderInfo;

    public static Payment getInstance() {
        if (instance == null) {
            instance = new Payment();
        }
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        this.orderInfo = orderInfo;
        // Answers at once from the paid flag and opens no channel payment screen, unlike QuickSDK.
        if (paid) {
            QuickSDK.getInstance().payNotifier.onSuccess("channel-" + orderInfo.getCpOrderID(),
                    orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        } else {
            QuickSDK.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "unpaid", "");
        }
    }
}

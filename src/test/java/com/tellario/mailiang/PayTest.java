/*
 * Tests the game's cmd 0 pay message. An order is created at the user centre's /CreateOrderAction
 * while a progress dialog shows, paid through the channel's Payment, then confirmed by polling
 * /api/getOrderStatus before the game gets "ok" or "no". Payment.paid decides whether the channel
 * pays. The payNotifier callbacks give the channel's own results directly.
 */
package com.tellario.mailiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/** Pay through the user centre's order, the channel and the order polling. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends GameHarness {

    private static void pay(String orderNo) throws Exception {
        // money is sent as 600, and the channel order receives it divided by 100, so its amount is
        // 6.0.
        egretToSdk(0, new JSONObject().put("productId", 12).put("money", 600).put("gNumber", 1)
                .put("productName", "gems").put("orderNo", orderNo));
    }

    @Test
    public void paidOrderIsCreatedPaidPolledAndAnswersOk() throws Exception {
        launch();
        login("U1", "T1");
        expect("EgretToSDK", "ok");
        // Without this flag the channel does not pay, and the order answers "no", as the next test
        // shows.
        Payment.getInstance().paid = true;
        pay("o-1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The progress dialog stays up while the order is created and paid, and closes with the
        // answer.
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
        expect("EgretToSDK", "ok");
        assertFalse(dialog.isShowing());
        Map<String, String> form = server.lastForm.get("/CreateOrderAction");
        assertEquals("ucU1", form.get("uid"));
        // The order carries both the user-centre uid and the channel uid; svrNo 7 is the one
        // stored at login.
        assertEquals("U1", form.get("chanUser"));
        assertEquals("7", form.get("svrNo"));
        assertEquals("25", form.get("platform"));
        assertEquals("12", form.get("productId"));
        assertEquals("600", form.get("amount"));
        assertEquals("gems", form.get("productName"));
        // The polled order id is the game's own order number.
        assertEquals("o-1", server.lastForm.get("/api/getOrderStatus").get("orderId"));
        assertEquals(6.0f, Payment.getInstance().orderInfo.getAmount(), 0f);
    }

    @Test
    public void unpaidCancelledAndUnknownOrdersAnswerNo() throws Exception {
        launch();
        pay("o-2");
        // Payment.paid is left unset here, so this order answers "no".
        expect("EgretToSDK", "no");
        // A cancel from the channel for the same order answers "no" again.
        QuickSDK.getInstance().payNotifier.onCancel("o-2");
        expect("EgretToSDK", "no");
        // A channel success for an order the server does not know: 10 retries, 3 s apart.
        QuickSDK.getInstance().payNotifier.onSuccess("c-3", "o-3", "");
        expect("EgretToSDK", "no");
        // Each failed status check logs "reSelect: continue", and exactly 10 come before the final
        // "no".
        long retries = ShadowLog.getLogsForTag("SourceImpl").stream()
                .filter(item -> item.msg.equals("reSelect: continue")).count();
        assertEquals(10, retries);
    }

    @Test
    public void refusedOrBrokenOrderClosesDialogAndNeverReachesChannel() throws Exception {
        launch();
        // The dialog closes after the empty order number fails at the server.
        pay("");
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> !dialog.isShowing());
        // A pay message without its fields also closes the dialog.
        egretToSdk(0, new JSONObject().put("productId", 12));
        // For the message missing its fields, the dialog is already closed, with no wait needed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Neither case reaches the channel, so no order info is set.
        assertNull(Payment.getInstance().orderInfo);
        assertNothingMore();
    }
}

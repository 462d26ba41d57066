/*
 * Tests sign-in. The game's cmd 1 goes to the channel, whose account is posted to the user
 * centre's /channel_login, and the reply returns to the game as an EgretToSDK answer. Further
 * tests cover a refused login and its retry, a channel cancel, an account switch and a channel
 * logout, driven through the notifiers QuickSDK holds.
 */
package com.tellario.mailiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;
import com.wellavia.zwjs.lib.SdCard;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Login through the channel and the user centre, account switch and logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends GameHarness {

    @Test
    public void loginAnswersUserCentreAccountAndStoresServer() throws Exception {
        launch();
        login("U1", "T1");
        JSONObject account = expect("EgretToSDK", "ok");
        // The server derives its ids from the channel's: uid U1 gives sdkuid ucU1, and token T1
        // gives T1.U1.
        assertEquals("ucU1", account.getString("sdkuid"));
        assertEquals("T1.U1", account.getString("token"));
        assertFalse(account.getBoolean("x"));
        Map<String, String> form = server.lastForm.get("/channel_login");
        assertEquals("T1", form.get("token"));
        assertEquals("7", form.get("svrNo"));
        // cver 106 matches the version sent with the pre-domain request.
        assertEquals("106", form.get("cver"));
        // The server number is stored for later requests; for example, the order form in PayTest
        // sends svrNo 7.
        assertEquals("7", SdCard.getString(activity, "svrNo"));
    }

    @Test
    public void refusalAnswersNoToastsAndLogsInAgainAndChannelCancelAnswersNo() throws Exception {
        launch();
        // An empty token is left out of the form, and the server refuses the login.
        login("U1", "");
        // One login yields two "no" answers: first the refusal, then the retry that follows it.
        expect("EgretToSDK", "no");
        // Logged in again: the channel has no account this time and fails.
        expect("EgretToSDK", "no");
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        // A channel cancel answers "no" once, and nothing follows it.
        QuickSDK.getInstance().loginNotifier.onCancel();
        expect("EgretToSDK", "no");
        assertNothingMore();
    }

    @Test
    public void switchLogsOutAndInAgainAndIgnoresLoginUntilChannelLogout() throws Exception {
        launch();
        login("U1", "T1");
        expect("EgretToSDK", "ok");
        UserInfo other = new UserInfo();
        other.setUID("U2");
        other.setToken("T2");
        // A switch sends "logout" first, then the login answer for the new account.
        QuickSDK.getInstance().switchAccountNotifier.onSuccess(other);
        expect("logout", "ok");
        assertEquals("ucU2", expect("EgretToSDK", "ok").getString("sdkuid"));
        login("U3", "T3");
        // While signed in, a new cmd 1 gets no answer, and the channel account stays set.
        assertNothingMore();
        assertNotNull(User.getInstance().account);
        // Only after a channel logout does cmd 1 sign in again, using the U3 account left by the
        // ignored login.
        QuickSDK.getInstance().logoutNotifier.onSuccess();
        expect("logout", "ok");
        egretToSdk(1, new JSONObject().put("svrNo", "7"));
        assertEquals("ucU3", expect("EgretToSDK", "ok").getString("sdkuid"));
    }
}

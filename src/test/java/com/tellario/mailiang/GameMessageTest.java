/*
 * Tests two kinds of game message sent through egretToSdk. cmd 2 asks for a reward video, answered
 * from the ad manager's filled ad, or with a toast and "no" when none is filled. cmd 3 and 4 carry
 * role info, which is stored through SdCard and copied to the channel's User.
 */
package com.tellario.mailiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.quicksdk.User;
import com.wellavia.zwjs.lib.SdCard;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reward video and role info. */
@RunWith(RobolectricTestRunner.class)
public class GameMessageTest extends GameHarness {

    @Test
    public void rewardVideoAnswersOncePerRequestAndNoFillAnswersNo() throws Exception {
        launch();
        TTRewardVideoAd ad = new TTRewardVideoAd();
        // With fill set, the next reward video request finds an ad; in this test the second
        // request finds none.
        TTAdSdk.getAdManager().fill = ad;
        egretToSdk(2, new JSONObject());
        expect("EgretToSDK", "ok");
        // A skip and an error after the answer must send nothing more, so there is one answer per
        // request.
        ad.listener.onSkippedVideo();
        ad.listener.onVideoError();
        assertNothingMore();
        egretToSdk(2, new JSONObject());
        // When no ad is filled, the app both shows a toast and answers "no".
        assertEquals("暂无广告", ShadowToast.getTextOfLatestToast());
        expect("EgretToSDK", "no");
    }

    private static JSONObject role(String level) throws Exception {
        return new JSONObject().put("ServerID", "s1").put("ServerName", "one").put("GameRoleID", "r1")
                .put("GameRoleName", "hero").put("GameUserLevel", level);
    }

    @Test
    public void roleInfoIsStoredAndToldAndLevelOneMarksNewRole() throws Exception {
        launch();
        // Level "1" marks a new role, setting createRole and storing a creation time.
        egretToSdk(3, role("1"));
        assertTrue(User.getInstance().createRole);
        String created = SdCard.getString(activity, "RoleCreateTime");
        assertEquals(created, User.getInstance().gameRoleInfo.getRoleCreateTime());
        assertEquals("hero", SdCard.getString(activity, "GameRoleName"));
        egretToSdk(4, role("2"));
        assertFalse(User.getInstance().createRole);
        // The creation time stored at level 1 is kept when the role is reported again at level 2.
        assertEquals(created, User.getInstance().gameRoleInfo.getRoleCreateTime());
        assertEquals("2", SdCard.getString(activity, "GameUserLevel"));
        // A message missing a key stores nothing.
        egretToSdk(3, new JSONObject().put("ServerID", "s9").put("GameUserLevel", "3"));
        // s1 and level 2 remain, so the partial message stored none of its keys, not even the ones
        // it carried.
        assertEquals("s1", SdCard.getString(activity, "ServerID"));
        assertEquals("2", SdCard.getString(activity, "GameUserLevel"));
    }
}

/*
 * Channel-side Source for the Egret game, handling login, account switching, payment, role
 * reporting and rewarded ads. login registers the switch-account, logout and login notifiers, each
 * keeping the server number, and then starts the channel login. Results go to Egret through
 * callToEgret or on to loginUserCenter. callPaySuccess turns the game's order into a channel
 * payment. gameMessage routes game codes to AdManager or to uploadGameInfo, which saves the role
 * data that later payments read back. The switchAccount flag blocks new logins after a switch
 * until a logout clears it.
 */
package com.tellario.mailiang;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.wellavia.zwjs.lib.EgretManager;
import com.wellavia.zwjs.lib.SdCard;
import com.wellavia.zwjs.lib.Source;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.json.JSONException;
import org.json.JSONObject;

public class SourceImpl extends Source {

    /**
     * Set by an account switch and cleared by a logout; while it is set, login returns without
     * doing anything.
     */
    private boolean switchAccount = false;

    /**
     * The exit notifier completes MainActivity's back-key exit by finishing the game activity; a
     * failed exit is only logged.
     */
    @Override
    public void initApp(Activity gameActivity) {
        super.initApp(gameActivity);
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                SourceImpl.this.gameActivity.finish();
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.w(TAG, "onFailed: " + message + trace);
            }
        });
    }


    /**
     * Tells Egret that the old account logged out, then logs the new user in with the server
     * number kept by the login call that registered this notifier.
     */
    private void switchAccount(UserInfo userInfo, String svrNo) {
        switchAccount = true;
        EgretManager.getInstance().callToEgret(LOGOUT, SUCCESS, null);
        loginUserCenter(userInfo.getUID(), userInfo.getToken(), svrNo);
    }

    private void logout() {
        switchAccount = false;
        EgretManager.getInstance().callToEgret(LOGOUT, SUCCESS, null);
    }

    /**
     * With the flag clear, all three notifiers are registered before User.login, so this login's
     * result has a receiver; each notifier keeps this svrNo.
     */
    private void login(final String svrNo) {
        if (switchAccount) {
            return;
        }

        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.w(TAG, "onSuccess: SwitchAccountNotifier");
                switchAccount(userInfo, svrNo);
            }

            @Override
            public void onCancel() {
                Log.w(TAG, "onCancel: SwitchAccountNotifier");
            }

            @Override
            public void onFailed(String s, String s1) {
                Log.w(TAG, "onFailed: SwitchAccountNotifier");
            }
        });

        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Log.w(TAG, "onSuccess: LogoutNotifier");
                logout();
            }

            @Override
            public void onFailed(String s, String s1) {

            }
        });

        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                loginUserCenter(userInfo.getUID(), userInfo.getToken(), svrNo);
            }

            // A cancelled login and a failed login both report FAILURE to Egret.
            @Override
            public void onCancel() {
                EgretManager.getInstance().callToEgret(EGRET_TO_SDK, FAILURE, null);
            }

            @Override
            public void onFailed(String s, String s1) {
                EgretManager.getInstance().callToEgret(EGRET_TO_SDK, FAILURE, null);
            }
        });
        User.getInstance().login(gameActivity);
    }

    @Override
    protected void onLogin(String svrNo) {
        login(svrNo);
    }

    /**
     * Retries the login after the base handling and shows a toast. If an account switch has set
     * the flag, the retry returns at once but the toast still shows.
     */
    @Override
    protected void loginFail(String msg, String svrNo) {
        super.loginFail(msg, svrNo);
        Log.w(TAG, "loginFail: " + msg);
        login(svrNo);
        Toast.makeText(gameActivity, "登录失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * data must be JSON with an orderNo field, which is used as the game's order id. If parsing
     * fails, the stack trace is printed, no payment starts and Egret gets no reply. The pay
     * notifier is set before pay so that this order's result is caught.
     */
    @Override
    protected void callPaySuccess(int id, String name, int price, int num, String data) {
        try {

            JSONObject object = new JSONObject(data);
            final String orderNo = object.getString("orderNo");

            QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
                @Override
                public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                    Log.w(TAG, "onSuccess: pay onSuccess");
                    // Success is not answered here; it is passed on to selectOrder with the
                    // game's order id.
                    selectOrder(cpOrderID);
                }

                @Override
                public void onCancel(String cpOrderID) {
                    Log.w(TAG, "onCancel: pay cancel");
                    EgretManager.getInstance().callToEgret(EGRET_TO_SDK, FAILURE, null);
                }

                @Override
                public void onFailed(String cpOrderID, String message, String trace) {
                    Log.w(TAG, "onFailed: pay fail");
                    EgretManager.getInstance().callToEgret(EGRET_TO_SDK, FAILURE, null);
                }
            });

            // Role details come from the values that uploadGameInfo last saved.
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(SdCard.getString(gameActivity, "ServerID"));
            gameRoleInfo.setServerName(SdCard.getString(gameActivity, "ServerName"));
            gameRoleInfo.setGameRoleID(SdCard.getString(gameActivity, "GameRoleID"));
            gameRoleInfo.setGameRoleName(SdCard.getString(gameActivity, "GameRoleName"));
            gameRoleInfo.setRoleCreateTime(SdCard.getString(gameActivity, "RoleCreateTime")); //角色创建时间
            gameRoleInfo.setPartyRoleName("");
            gameRoleInfo.setGameUserLevel(SdCard.getString(gameActivity, "GameUserLevel"));//角色等级
            gameRoleInfo.setVipLevel("0");
            gameRoleInfo.setGameBalance("0");
            gameRoleInfo.setPartyName("");

            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setGoodsID("" + id);
            orderInfo.setGoodsName(name);
            orderInfo.setCpOrderID(orderNo);
            orderInfo.setCount(1);
            // price is divided by 100, so 600 becomes 6.0.
            orderInfo.setAmount(price / 100F);
            orderInfo.setGoodsDesc(name);
            orderInfo.setExtrasParams("");

            // 调用quicksdk支付
            Payment.getInstance().pay(gameActivity, orderInfo, gameRoleInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 2 shows a rewarded video, codes 3 and 4 upload role info, and any other code is
     * ignored.
     */
    @Override
    protected void gameMessage(int gameCode, String message) {
        switch (gameCode) {

            case 2:
                Log.w(TAG, "gameMessage: show");
                AdManager.getInstance().showVideoAd(gameActivity);
                break;

            case 3:
            case 4:
                uploadGameInfo(message);
                break;

            default:
                break;
        }
    }

    /**
     * All five fields are read before anything is saved, so a missing field throws JSONException
     * and leaves both the stored values and the channel's role info unchanged.
     */
    private void uploadGameInfo(String message) {
        try {
            JSONObject object = new JSONObject(message);
            String ServerID = object.getString("ServerID");
            String GameRoleName = object.getString("GameRoleName");
            String ServerName = object.getString("ServerName");
            String GameRoleID = object.getString("GameRoleID");
            String GameUserLevel = object.getString("GameUserLevel");
            SdCard.putString(gameActivity, "ServerID", ServerID);
            SdCard.putString(gameActivity, "GameRoleName", GameRoleName);
            SdCard.putString(gameActivity, "ServerName", ServerName);
            SdCard.putString(gameActivity, "GameRoleID", GameRoleID);
            SdCard.putString(gameActivity, "GameUserLevel", GameUserLevel);

            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(ServerID);
            gameRoleInfo.setServerName(ServerName);
            gameRoleInfo.setGameRoleID(GameRoleID);
            gameRoleInfo.setGameRoleName(GameRoleName);
            gameRoleInfo.setPartyRoleName("1");
            gameRoleInfo.setGameUserLevel(GameUserLevel);
            gameRoleInfo.setVipLevel("0");
            gameRoleInfo.setGameBalance("0");
            gameRoleInfo.setPartyName("1");
            // Only a level of exactly "1" counts as a new role: the current time in milliseconds
            // is saved as the creation time and true is passed. Other levels reuse the saved time
            // and pass false.
            if (GameUserLevel.equals("1")) {
                long time = System.currentTimeMillis();
                SdCard.putString(gameActivity, "RoleCreateTime", time + "");
                gameRoleInfo.setRoleCreateTime(time + ""); //角色创建时间
                User.getInstance().setGameRoleInfo(gameActivity, gameRoleInfo, true);
            } else {
                gameRoleInfo.setRoleCreateTime(SdCard.getString(gameActivity, "RoleCreateTime")); //角色创建时间
                User.getInstance().setGameRoleInfo(gameActivity, gameRoleInfo, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

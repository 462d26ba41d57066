/*
 * Base ISDK implementation that talks to a user-center server and reports results to the game
 * through EgretManager.callToEgret. initApp must run first: it stores the Activity that every
 * later call uses and resolves the server address into url, which login and order creation post
 * to. EgretToSDK dispatches game commands: cmd 0 starts a payment, cmd 1 hands the server number
 * to the subclass's onLogin and saves it, and any other cmd goes to gameMessage. Subclasses supply
 * the channel steps, call loginUserCenter after their own login, and can use selectOrder to poll
 * an order's status.
 */
package com.wellavia.zwjs.lib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.lyn.boan.pub.SDKUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Source implements ISDK {

    /**
     * Runtime subclass name, so logs show the concrete SDK class.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Activity gameActivity;
    private ProgressDialog progressDialog;
    /**
     * Poll state shared by selectOrder and reSelect: selectCount counts retries, and isGo stays
     * true until the server confirms the order.
     */
    private int selectCount;
    private boolean isGo;
    /**
     * Default base address until initApp's reply replaces it; loginUserCenter and createOrder read
     * it, so a call made before that reply posts here.
     */
    private String url = "https://uc.example/uc_p25";
    /**
     * Set from the channel_login reply and sent with each payment by callPayBefore; it is null
     * until a login succeeds.
     */
    private String uid;
    /**
     * Set at the start of loginUserCenter, so it holds the channel id even when that login fails.
     */
    private String chanUser;

    @Override
    public void initApp(Activity activity) {
        gameActivity = activity;

        Map<String,String> params = baseParams();
        params.put("version", SDKUtils.getVersionCode(gameActivity));

        // The pre-domain lookup always uses the DOMAIN metadata address, not url, and the chosen
        // address is also saved to SdCard under LOCAL_DOMAIN.
        HttpUtil.HttpPost(gameActivity, SDKUtils.getMetaDataString(gameActivity, Constants.DOMAIN) + "/get_pre_domain",
                params, new HttpListener() {
                    @Override
                    public void onSuccess(String data) {
                        Log.w(TAG, "onSuccess: init");
                        try {
                            JSONObject object = new JSONObject(data);
                            if (object.getInt("code") == 0){
                                // A reply without pre_domain throws here, so url keeps its
                                // previous value and nothing is saved.
                                url = object.getString("pre_domain");
                                SdCard.putString(gameActivity, Constants.LOCAL_DOMAIN, url);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // On any failure the DOMAIN metadata address itself becomes url.
                        url = SDKUtils.getMetaDataString(gameActivity, Constants.DOMAIN);
                        SdCard.putString(gameActivity, Constants.LOCAL_DOMAIN, url);
                    }
                });
    }

    @Override
    public void init(String message) {
        // Reports the platform ids, the version and the current url on the INIT channel; message
        // is ignored.
        JSONObject object = new JSONObject();
        try {
            object.put("platformId", SDKUtils.getMetaDataInt(gameActivity,"PLATFORM"));
            object.put("version", SDKUtils.getVersionCode(gameActivity));
            object.put("gameId",SDKUtils.getMetaDataInt(gameActivity, "GAME_ID"));
            object.put("sdk",SDKUtils.getMetaDataInt(gameActivity, "SDK"));
            object.put("url",url);
            EgretManager.getInstance().callToEgret(INIT,SUCCESS,object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void gameState(String message) {
        Log.w(TAG, "gameState: " + message);
    }

    /**
     * Shows a spinner the user cannot cancel, then builds the order request; the dialog is closed
     * on a parse error here or when createOrder's reply arrives.
     */
    private void callPay(final String message) {
        // Looks the style up by name at runtime; getIdentifier returns 0 when the package has no
        // such style.
        int themeId = gameActivity.getResources().getIdentifier(
                "SdklibProgressDialogTheme", "style",
                gameActivity.getPackageName());
        progressDialog = new ProgressDialog(gameActivity, themeId);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("加载中...");
        progressDialog.show();
        // Keeps the dialog window full screen with the status and navigation bars hidden;
        // IMMERSIVE_STICKY lets bars swiped into view hide again.
        View decorView =progressDialog.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        try {
            // All five fields are required: a missing field or a wrong type throws, and the catch
            // only closes the dialog without contacting the server.
            JSONObject object = new JSONObject(message);
            final int productId = object.getInt("productId");
            int money = object.getInt("money");
            final int num = object.getInt("gNumber");
            final String name = object.getString("productName");
            String orderNo = object.getString("orderNo");

            Map<String, String> map = new HashMap<>();
            // Subclass hook for extra fields (by default uid and chanUser); they are copied after
            // the base fields, so a hook key such as productId overrides them, and null values are
            // skipped.
            callPayBefore(map);

            final Map<String, String> params = baseParams();
            params.put("productName", name);
            params.put("amount", money + "");
            params.put("productId", productId + "");
            params.put("orderId", orderNo);

            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getValue() != null)
                    params.put(entry.getKey(), entry.getValue());
            }

            createOrder(params, productId, name, money, num);
        } catch (JSONException e) {
            closeDialog();
            e.printStackTrace();
        }

    }

    /**
     * Polls getOrderStatus at the DOMAIN metadata address, not url, and sends SUCCESS on
     * EGRET_TO_SDK once the order is confirmed; failures go to reSelect.
     */
    protected void selectOrder(final String order) {
        isGo = true;
        Map<String, String> params = new HashMap<>();
        params.put("orderId", order);
        HttpUtil.HttpPost(gameActivity, SDKUtils.getMetaDataString(gameActivity, Constants.DOMAIN) + "/api/getOrderStatus", params, new HttpListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.getInt("code") == 0) {
                        isGo = false;
                        selectCount = 0;
                        EgretManager.getInstance().callToEgret(EGRET_TO_SDK, SUCCESS, null);
                        Log.w(TAG, "onSuccess: select");
                    } else {
                        reSelect(order);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                reSelect(order);
            }
        });
    }

    /**
     * Retries while fewer than 10 retries have run: the count goes 0 to 10, so one order gets at
     * most 11 requests about 3 s apart before FAILURE is sent and the count is reset.
     */
    private void reSelect(final String order) {
        if (selectCount < 10 && isGo) {
            Log.w(TAG, "reSelect: continue");
            // Handler() binds to the calling thread's Looper, so the retry runs on the thread that
            // delivered the failed reply.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectCount++;
                    selectOrder(order);
                }
            }, 3000);
        } else{
            Log.w(TAG, "reSelect: fail");
            selectCount = 0;
            EgretManager.getInstance().callToEgret(EGRET_TO_SDK, FAILURE, null);
        }
    }

    @Override
    public void EgretToSDK(String message) {
        Log.w(TAG, "EgretToSDK: " + message);
        try {
            JSONObject object = new JSONObject(message);
            int cmd = object.getInt("cmd");
            String data = object.getString("data");
            switch (cmd) {
                case 0:
                    callPay(data);
                    break;
                case 1:
                    object = new JSONObject(data);
                    String svrNo = object.getString("svrNo");
                    onLogin(svrNo);
                    // createOrder reads this back, so an order placed before any cmd 1 sends an
                    // empty svrNo, which HttpUtil leaves out.
                    SdCard.putString(gameActivity, "svrNo", svrNo);
                    break;
                default:
                    gameMessage(cmd, data);
                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new map on each call, holding the three metadata ids as decimal strings, so
     * callers can add fields without affecting each other.
     */
    private Map<String, String> baseParams(){
        Map<String, String> params = new HashMap<>();
        params.put("platform",SDKUtils.getMetaDataInt(gameActivity, "PLATFORM")+"");
        params.put("game_id", SDKUtils.getMetaDataInt(gameActivity, "GAME_ID")+"");
        params.put("sdk", SDKUtils.getMetaDataInt(gameActivity,"SDK")+"");
        return params;

    }

    protected abstract void gameMessage(int cmd, String message);

    protected abstract void onLogin(String svrNo);

    /**
     * Exchanges the channel's uid and token for the user center's own uid and token at
     * url/channel_login.
     */
    protected void loginUserCenter(String uid, String token, final String svrNo) {
        chanUser = uid;
        Map<String, String> params = baseParams();

        params.put("scene", "0");
        params.put("cver", SDKUtils.getVersionCode(gameActivity));

        params.put("userid", uid);
        params.put("token", token);
        params.put("svrNo", svrNo);
        HttpUtil.HttpPost(gameActivity, url + "/channel_login", params,
                new HttpListener() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject object = new JSONObject(data);
                            if (object.getInt("code")==0){
                                // Stored before loginSuccess so that later payments send it
                                // through callPayBefore.
                                Source.this.uid = object.getString("uid");
                                String token = object.getString("token");
                                // A missing uid, token or x throws, and a generic server-error
                                // JSON goes to loginFail.
                                boolean x = object.getBoolean("x");
                                loginSuccess(Source.this.uid, token, x);
                            }else {
                                loginFail(data, svrNo);
                            }
                        } catch (JSONException e) {
                            loginFail(toJSON("-1","服务器异常"), svrNo);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        loginFail(message, svrNo);
                        Log.w(TAG, "onFailure: channel_login:" + message);
                    }
                });
    }

    /**
     * Both outcomes close the dialog first, then pass the raw reply to callPaySuccess or
     * callPayFail.
     */
    private void createOrder(final Map<String, String> params, final int productId, final String name, final int money, final int num) {
        params.put("svrNo", SdCard.getString(gameActivity, "svrNo"));
        HttpUtil.HttpPost(gameActivity, url + "/CreateOrderAction", params, new HttpListener() {
            @Override
            public void onSuccess(String data) {
                closeDialog();
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.getInt("code")==0){
                        callPaySuccess(productId,name,money,num,data);
                    }else {
                        callPayFail(data);
                    }
                } catch (JSONException e) {
                    callPayFail(toJSON("-1","服务器异常"));
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                Log.w(TAG, "onFailure: create fail");
                closeDialog();
                callPayFail(message);

            }
        });
    }

    protected void callPayBefore(Map<String, String> map) {
        map.put("uid", uid);
        map.put("chanUser", chanUser);
    }

    /**
     * Does nothing by default; subclasses override it to react to a failed order, which receives
     * the reply or the error JSON.
     */
    protected void callPayFail(String message) {
    }

    protected abstract void callPaySuccess(final int productId, final String name, final int money, final int num, final String data);

    /**
     * Default report of a login on EGRET_TO_SDK as {sdkuid, token, x}.
     */
    protected void loginSuccess(String uid, String token, boolean x) {
        JSONObject object = new JSONObject();
        try {
            object.put("sdkuid", uid);
            object.put("token", token);
            object.put("x", x);
            EgretManager.getInstance().callToEgret(EGRET_TO_SDK, SUCCESS, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores message and svrNo and sends only the FAILURE flag.
     */
    protected void loginFail(String message, String svrNo) {
        EgretManager.getInstance().callToEgret(EGRET_TO_SDK, FAILURE, null);
    }

    /**
     * Stores code as a string, e.g. "-1", unlike the integer -1 that HttpUtil builds.
     */
    private String toJSON(String code,String msg){
        JSONObject object = new JSONObject();
        try {
            object.put("code",code);
            object.put("msg",msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Posted to the UI thread so it can be called from any thread; it dismisses only the latest
     * dialog, since each callPay replaces progressDialog.
     */
    private void closeDialog(){
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        });
    }

}

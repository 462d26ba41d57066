/*
 * Main game activity built on GameActivity that ties the channel SDK to the activity life cycle.
 * onCreate registers the init notifier, forwards creation to the SDK and shows the splash; when
 * the splash closes it calls authorize(), and authorizedAfter initialises the SDK with the product
 * code and key after the base step. The overridden life-cycle, new-intent and activity-result
 * callbacks are forwarded to Sdk after their super calls. The back key becomes an exit request,
 * which SourceImpl's exit notifier completes by finishing the activity.
 */
package com.tellario.mailiang;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.wellavia.zwjs.lib.GameActivity;
import com.wellavia.zwjs.lib.Source;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.notifier.InitNotifier;

import java.util.HashSet;
import java.util.Set;

public class MainActivity extends GameActivity {

    private final String TAG = "MainActivity";

    /**
     * Derives the permission set from the manifest by substring match, so one declared name can
     * add a different permission or an extra one. For example, android.permission.READ_CALENDAR
     * contains "CALENDAR" and adds WRITE_CALENDAR, and READ_CALL_LOG adds both READ_CALL_LOG and
     * WRITE_CALL_LOG. The HashSet drops duplicates from several matches.
     */
    @Override
    protected Set<String> permissions() {

        Set<String> permissions = new HashSet<>();

        try {
            PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissionArray = packageInfo.requestedPermissions;

            Log.w(TAG, "permissions: " + permissionArray.length);

            for (int i = 0; i < permissionArray.length; i++) {
                if (permissionArray[i].contains("CALENDAR")) {
                    permissions.add(Manifest.permission.WRITE_CALENDAR);
                }
                if (permissionArray[i].contains("CAMERA")) {
                    permissions.add(Manifest.permission.CAMERA);
                }
                if (permissionArray[i].contains("READ_CONTACTS")) {
                    permissions.add(Manifest.permission.READ_CONTACTS);
                }
                if (permissionArray[i].contains("WRITE_CONTACTS")) {
                    permissions.add(Manifest.permission.WRITE_CONTACTS);
                }
                if (permissionArray[i].contains("GET_ACCOUNTS")) {
                    permissions.add(Manifest.permission.GET_ACCOUNTS);
                }
                if (permissionArray[i].contains("ACCESS_FINE_LOCATION")) {
                    permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                if (permissionArray[i].contains("ACCESS_COARSE_LOCATION")) {
                    permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                if (permissionArray[i].contains("CALL_PHONE")) {
                    permissions.add(Manifest.permission.CALL_PHONE);
                }
                if (permissionArray[i].contains("CALL_LOG")) {
                    permissions.add(Manifest.permission.READ_CALL_LOG);
                    permissions.add(Manifest.permission.WRITE_CALL_LOG);
                }
                if (permissionArray[i].contains("ADD_VOICEMAIL")) {
                    permissions.add(Manifest.permission.ADD_VOICEMAIL);
                }
                if (permissionArray[i].contains("USE_SIP")) {
                    permissions.add(Manifest.permission.USE_SIP);
                }
                if (permissionArray[i].contains("PROCESS_OUTGOING_CALLS")) {
                    permissions.add(Manifest.permission.PROCESS_OUTGOING_CALLS);
                }
                if (permissionArray[i].contains("RECEIVE_WAP_PUSH")) {
                    permissions.add(Manifest.permission.RECEIVE_WAP_PUSH);
                }
                if (permissionArray[i].contains("RECEIVE_MMS")) {
                    permissions.add(Manifest.permission.RECEIVE_MMS);
                }
                if (permissionArray[i].contains("SEND_SMS")) {
                    permissions.add(Manifest.permission.SEND_SMS);
                }
                if (permissionArray[i].contains("RECEIVE_SMS")) {
                    permissions.add(Manifest.permission.RECEIVE_SMS);
                }
                if (permissionArray[i].contains("READ_SMS")) {
                    permissions.add(Manifest.permission.READ_SMS);
                }
            }

            // These two are added whatever the manifest declares, but only after the package
            // lookup succeeds; a NameNotFoundException returns an empty set.
            permissions.add(Manifest.permission.READ_PHONE_STATE);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return permissions;
    }

    /**
     * Gives the base activity SourceImpl as its Source type; SourceImpl handles login, payment and
     * game messages.
     */
    @Override
    public Class<? extends Source> getSourceImpl() {
        return SourceImpl.class;
    }

    /**
     * Runs the base step first and then initialises the channel SDK. The outcome of that init is
     * only logged, by the InitNotifier set in onCreate.
     */
    @Override
    protected void authorizedAfter(Runnable runnable) {
        super.authorizedAfter(runnable);
        Sdk.getInstance().init(this, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered early in onCreate, before the splash can lead to SDK init, so the init result
        // has a receiver.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.w(TAG, "onSuccess: init");
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.w(TAG, "onFailed: " + message + trace);
            }
        });
        Sdk.getInstance().onCreate(this);
        // The authorisation, and with it the engine and channel init, starts once the splash
        // has closed.
        SplashDialog splashDialog = new SplashDialog(this);
        splashDialog.setListener(new SplashListener() {
            @Override
            public void onSplashDismiss() {
                authorize();
            }
        });
        splashDialog.showSplash();
    }

    /**
     * Each of these life-cycle overrides calls super first and then passes the same event on to
     * Sdk.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
    }

    /**
     * The back key never falls through to the default handling. If the channel shows its own exit
     * dialog, exit is requested at once; otherwise a confirm dialog asks first, and its cancel
     * button only closes the dialog. The activity is finished by the exit notifier in SourceImpl,
     * not here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (QuickSDK.getInstance().isShowExitDialog()) {
                Sdk.getInstance().exit(this);
            } else {
                new AlertDialog.Builder(this)
                        .setMessage("是否退出游戏?")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialogInterface, int i) {
                                        Sdk.getInstance().exit(MainActivity.this);
                                    }
                                }).setNegativeButton("取消", null).show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    /**
     * Results go to super first and then to the SDK with the same request and result codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}

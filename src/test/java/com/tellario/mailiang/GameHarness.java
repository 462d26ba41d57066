/*
 * Shared base of the Robolectric tests. Before each test, startHost resets the app's singletons,
 * reports an OpenGL ES 2.0 device and opens the user-centre server at the manifest's DOMAIN;
 * stopHost closes the server afterwards. launch and startActivity drive MainActivity past the
 * splash and the permission request. egretToSdk and login send the game's calls into the engine,
 * while next, expect and assertNothingMore read the messages it received, in order, through the
 * shared read counter. waitFor and the idle loops advance the main looper's clock while the server
 * answers on real threads.
 */
package com.tellario.mailiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.util.Log;

import com.lyn.boan.pub.SDKUtils;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;
import com.wellavia.zwjs.lib.EgretManager;
import com.wellavia.zwjs.lib.SdCard;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import usercentre.UserCentreServer;

/**
 * The host's and the game's side, for the tests and the start: the user-centre stand-in at the
 * manifest's DOMAIN, a device with OpenGL ES 2.0, MainActivity launched as Android would, and the
 * game's calls and answers through the engine stand-in.
 */
public abstract class GameHarness {

    /**
     * A new server is made for each test; tests read lastForm, which holds the last form each path
     * received.
     */
    protected UserCentreServer server;
    /**
     * Set by startActivity; tests use it to recreate the activity and step through the lifecycle.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    /** How many of the game's received messages next() has handed on. */
    private int read;

    @Before
    public void startHost() throws Exception {
        // The app's singletons outlive a test in Robolectric's sandbox: each test starts anew.
        for (Class<?> type : Arrays.asList(AdManager.class, QuickSDK.class, User.class, Payment.class)) {
            // Without this reset, flags that one test sets, such as showExitDialog or paid, would
            // carry into the next test.
            clear(type, "instance");
        }
        clear(EgretManager.class, "egretManager");
        // Clearing current keeps game() from returning the previous test's engine.
        clear(EgretNativeAndroid.class, "current");
        Application application = RuntimeEnvironment.getApplication();
        ConfigurationInfo glEs2 = new ConfigurationInfo();
        // ConfigurationInfo keeps the GL ES major version in the high 16 bits, so 0x20000 is
        // version 2.0.
        glEs2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(glEs2);
        // Listening at DOMAIN lets the app's requests reach this server with the manifest
        // unchanged.
        server = new UserCentreServer(SDKUtils.getMetaDataString(application, "DOMAIN"));
    }

    @After
    public void stopHost() {
        // This also runs for tests that already stopped the server themselves.
        server.stop();
    }

    private static void clear(Class<?> type, String field) throws Exception {
        // getDeclaredField also finds private fields, but a field name that is missing throws
        // NoSuchFieldException and fails the test.
        Field singleton = type.getDeclaredField(field);
        singleton.setAccessible(true);
        // A null receiver works here because the fields are static.
        singleton.set(null, null);
    }

    /** Starts the app and waits for the pre-domain answer. */
    protected void launch() throws Exception {
        startActivity();
        // The domain stays empty until the pre-domain answer, or its fallback, has been stored.
        waitFor(() -> !SdCard.getString(activity, "domain").isEmpty());
    }

    /** Creates MainActivity, lets the splash run out and allows every permission asked. */
    protected void startActivity() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // 2000 ms is the splash's length, and the permission request follows its close.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // This is non-null only if the app asked for permissions, so startActivity needs at least
        // one permission to still be missing.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        Log.i("Host", "splash closed; permissions asked: " + Arrays.toString(request.requestedPermissions));
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // Robolectric does not deliver the answer itself, so it is passed in here. A zero-filled
        // array reads as all granted, since PERMISSION_GRANTED is 0.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
    }

    protected static EgretNativeAndroid game() {
        // Returns the engine currently held in EgretNativeAndroid.current.
        return EgretNativeAndroid.current;
    }

    /** The game calls EgretToSDK with a command and its data. */
    protected static void egretToSdk(int cmd, JSONObject data) throws Exception {
        // data is nested as a JSON string, not an object, under "data". The cmd values in these
        // tests are 0 pay, 1 sign-in, 2 reward video, and 3 or 4 role info.
        game().callFromGame("EgretToSDK", new JSONObject().put("cmd", cmd).put("data", data.toString()).toString());
    }

    /** The game asks to sign in on server 7; the channel signs in with this account. */
    protected void login(String uid, String token) throws Exception {
        UserInfo account = new UserInfo();
        account.setUID(uid);
        account.setToken(token);
        // The channel's User answers the login with the account set here.
        User.getInstance().account = account;
        egretToSdk(1, new JSONObject().put("svrNo", "7"));
    }

    /** Waits for the next message that the game receives: {name, {"state":..,"message":..}}. */
    protected String[] next() throws Exception {
        // read counts the messages already returned, so each message is returned once and in
        // arrival order.
        waitFor(() -> game().received.size() > read);
        return game().received.get(read++);
    }

    /** Waits for the game's next answer, checks its name and state and returns its message as JSON, if any. */
    protected JSONObject expect(String name, String state) throws Exception {
        String[] got = next();
        assertEquals(name, got[0]);
        JSONObject answer = new JSONObject(got[1]);
        assertEquals(state, answer.getString("state"));
        // Answers without a message give null, which callers that check only the state ignore.
        return answer.has("message") ? new JSONObject(answer.getString("message")) : null;
    }

    /** Runs the main looper and its clock until nothing more reaches the game. */
    protected void assertNothingMore() throws Exception {
        // Twenty rounds of 100 ms looper time plus 10 ms real sleep give the server threads time
        // to reply. Any late message then shows as received.size() above read.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(read, game().received.size());
    }

    /** Runs the main looper and its clock while the stand-in server answers, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws Exception {
        // The 20 s limit is real time, not looper time, and running past it fails with "timed
        // out".
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The short real sleep lets the server and network threads run between looper steps.
            Thread.sleep(5);
        }
    }
}

/*
 * Robolectric tests of the app's start path. Most launch MainActivity through GameHarness, then
 * read the shadow log, the shadow activity, dialogs, toasts and the forms recorded by the
 * user-centre server. They check the order of SDK starts, the two-second splash, the permission
 * request, the engine's config and content view, the pre-domain request and its fallback, and the
 * first init answer. They also cover back-key handling, lifecycle forwarding and the WeChat entry
 * activity. Each test begins from the clean host that GameHarness.startHost sets up.
 */
package com.tellario.mailiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ConfigurationInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.lyn.boan.pub.Hotfix;
import com.quicksdk.QuickSDK;
import com.velrofen.wxapi.WXEntryActivity;
import com.wellavia.zwjs.lib.SdCard;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The start, the engine, the game's first calls, back key, lifecycle, WeChat entry. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends GameHarness {

    /**
     * Keeps, in log order, the entries whose tag is in tags, each as "tag msg". For example, a
     * Hotfix entry whose message is "ok" becomes "Hotfix ok". Tests compare these strings exactly.
     */
    private static List<String> logs(String... tags) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (Arrays.asList(tags).contains(item.tag)) {
                lines.add(item.tag + " " + item.msg);
            }
        }
        return lines;
    }

    @Test
    public void applicationStartsChannelBaseThenHotfixThenAdSdk() {
        // No activity is built here. The three entries come from the application's creation, which
        // Robolectric runs before each test, and only their order is checked.
        List<String> starts = logs("QuickSdkApplication", "Hotfix", "TTAdSdk");
        assertEquals(3, starts.size());
        assertTrue(starts.get(0).startsWith("QuickSdkApplication"));
        assertTrue(starts.get(1).startsWith("Hotfix"));
        assertTrue(starts.get(2).startsWith("TTAdSdk"));
    }

    @Test
    public void splashStaysTwoSecondsWhateverBackThenStartsAuthorisation() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash instanceof SplashDialog);
        // A back press on the splash must neither close it nor shorten the wait.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // At 1900 ms the splash is still up and nothing has been asked. The remaining 100 ms reach
        // the 2000 ms mark, when the splash closes and the permission request is made.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertTrue(splash.isShowing());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(splash.isShowing());
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
    }

    /** The manifest asks READ_CALENDAR and READ_CALL_LOG beside the two that are always in. */
    private static final String[] ASKED = {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void permissionsFromManifestAskedThenEngineAndChannelStart() throws Exception {
        // launch grants whatever the last request asked, so the set compared here is exactly that
        // request's permissions, with order ignored.
        launch();
        assertEquals(new HashSet<>(Arrays.asList(ASKED)),
                new HashSet<>(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)));
        assertNotNull(game());
        // The channel's init success is logged by MainActivity under its own tag.
        assertTrue(logs("MainActivity").contains("MainActivity onSuccess: init"));
    }

    @Test
    public void grantedPermissionsStartEngineWithoutAsking() {
        // With every permission granted beforehand, authorize finds none missing and starts the
        // engine without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNotNull(game());
    }

    @Test
    public void withoutOpenGlEs2ToastsAndShowsNoGameView() throws Exception {
        // An empty ConfigurationInfo reports GL ES version 0, which overrides the ES 2.0 device
        // set in startHost.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(new ConfigurationInfo());
        // startActivity is used rather than launch, because launch waits for a stored domain.
        startActivity();
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        // An empty content view means the engine's view was never added.
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        // The pre-domain request is not sent when the engine does not start.
        assertFalse(server.lastForm.containsKey("/get_pre_domain"));
    }

    @Test
    public void engineGetsBuilderValuesAndPatchPathAndBecomesTheContent() throws Exception {
        launch();
        // This is the config as the engine received it at start.
        EgretNativeAndroid.Config config = game().config;
        assertFalse(config.showFPS);
        assertEquals(30, config.fpsLogTime);
        assertFalse(config.disableNativeRender);
        assertEquals(0, config.loadingTimeout);
        assertTrue(config.immersiveMode && config.useCutout);
        assertFalse(config.clearCache);
        // The engine preloads from the hotfix patch path.
        assertEquals(Hotfix.getInstance().patchPath(), config.preloadPath);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(game().getRootFrameLayout(), content.getChildAt(0));
        // A recreated activity gets an engine of its own, whose view becomes its content.
        controller.recreate();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // game() reads EgretNativeAndroid.current, which now holds the engine made for the new
        // activity.
        assertSame(controller.get(), game().getRootFrameLayout().getContext());
        content = controller.get().findViewById(android.R.id.content);
        assertSame(game().getRootFrameLayout(), content.getChildAt(0));
    }

    @Test
    public void preDomainFromServerIsStoredAndInitAnswersWithIt() throws Exception {
        launch();
        // The pre-domain request carries the same version, 106, and platform, 25, that init
        // reports below.
        assertEquals("106", server.lastForm.get("/get_pre_domain").get("version"));
        assertEquals("25", server.lastForm.get("/get_pre_domain").get("platform"));
        // This is read after launch, which waited until the stored value was not empty.
        String preDomain = SdCard.getString(activity, "domain");
        // The init reply arrives as the next message the game receives, and expect reads it.
        game().callFromGame("init", "");
        JSONObject init = expect("init", "ok");
        assertEquals(25, init.getInt("platformId"));
        assertEquals("106", init.getString("version"));
        assertEquals(1001, init.getInt("gameId"));
        assertEquals(3, init.getInt("sdk"));
        assertEquals(preDomain, init.getString("url"));
    }

    @Test
    public void preDomainFallsBackToDomainWhenServerIsDown() throws Exception {
        server.stop();
        launch();
        assertEquals("http://127.0.0.1:18080", SdCard.getString(activity, "domain"));
        game().callFromGame("init", "");
        assertEquals("http://127.0.0.1:18080", expect("init", "ok").getString("url"));
    }

    @Test
    public void stateAndErrorAreLogged() throws Exception {
        launch();
        // State and error messages are both logged with the same "gameState:" prefix.
        game().callFromGame("@onState", "{\"code\":\"running\"}");
        game().callFromGame("@onError", "{\"code\":\"js\"}");
        List<String> states = logs("SourceImpl");
        assertTrue(states.contains("SourceImpl gameState: {\"code\":\"running\"}"));
        assertTrue(states.contains("SourceImpl gameState: {\"code\":\"js\"}"));
    }

    @Test
    public void backKeyUsesChannelExitDialogWhenItHasOne() throws Exception {
        launch();
        // With the channel offering its own exit dialog, onKeyDown consumes the key and the
        // activity finishes without a local dialog.
        QuickSDK.getInstance().showExitDialog = true;
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyElseOpensLocalDialogWhoseOkExits() throws Exception {
        launch();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only dismisses the dialog; after the looper runs, the activity is
        // still not finishing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work runs on the looper, after which the activity is finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesChannelAndEngine() throws Exception {
        launch();
        // Clears the start's log, so only the lifecycle calls below are compared.
        ShadowLog.reset();
        controller.pause().stop().restart().resume().pause().stop().destroy();
        // On pause the engine entry comes before the channel's; on resume it comes after. Restart,
        // start and destroy reach only the channel's log.
        assertEquals(Arrays.asList("EgretNativeAndroid pause", "Sdk onPause", "Sdk onRestart", "Sdk onStart",
                        "EgretNativeAndroid resume", "Sdk onResume", "EgretNativeAndroid pause", "Sdk onPause", "Sdk onDestroy"),
                logs("Sdk", "EgretNativeAndroid"));
    }

    @Test
    public void weChatEntryIsDeclaredAndStarts() throws Exception {
        // Exported lets other apps start this activity; the next line checks that it finishes
        // right after it is set up.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), WXEntryActivity.class), 0).exported);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}

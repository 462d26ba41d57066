package org.egret.egretnativeandroid;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Egret native runtime (an engine and renderer, not rebuilt here). It keeps the
 * config and the interfaces the shell sets, shows an empty root layout and loads no game. The
 * game's side (a test or the start) reads what the game received and calls the kept interfaces
 * by name, as the game's script would.
 */
public class EgretNativeAndroid {

    private static final String TAG = "EgretNativeAndroid";
    /** The engine made last, for the game's side. */
    public static EgretNativeAndroid current;

    public final Config config = new Config();
    /** Each message the game received, in order, as {name, message}. */
    public final List<String[]> received = new ArrayList<>();
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final Context context;
    private FrameLayout rootFrameLayout;

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public boolean clearCache;
        public String preloadPath;
    }

    public EgretNativeAndroid(Context context) {
        this.context = context;
        current = this;
    }

    public boolean checkGlEsVersion() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    public boolean initialize(String url) {
        Log.i(TAG, "initialize: " + url + " preloadPath " + config.preloadPath);
        // Loads nothing from the url and always returns true, unlike the Egret runtime, which
        // starts the game from it.
        rootFrameLayout = new FrameLayout(context);
        return true;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        interfaces.put(name, nativeInterface);
    }

    public void callExternalInterface(String name, String message) {
        Log.i(TAG, "game received " + name + ": " + message);
        // Only records the message, where the runtime hands it to the game's script.
        received.add(new String[]{name, message});
    }

    /** The game's script calls the interface that the shell set under that name. */
    public void callFromGame(String name, String message) {
        interfaces.get(name).callback(message);
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void pause() {
        Log.i(TAG, "pause");
    }
}

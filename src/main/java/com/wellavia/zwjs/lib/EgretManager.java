/*
 * Connects an Android activity with the Egret native runtime and a game-event handler. initEgret
 * creates the engine and instantiates the Source subclass once. It then checks for OpenGL ES 2.0,
 * copies the EgretBuilder settings into the engine config and registers the callbacks the game can
 * invoke. Next it initializes the engine, makes the engine's root FrameLayout the activity's
 * content and hands the activity to Source.initApp. Game messages are forwarded to the shared
 * Source instance, and callToEgret sends JSON replies back to the game.
 */
package com.wellavia.zwjs.lib;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lyn.boan.pub.Hotfix;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类是处理白鹭与游戏连接的关键点
 * EgretManager
 */

public final class EgretManager {
    private EgretNativeAndroid nativeAndroid;
    private static EgretManager egretManager;
    private Source source;

    /**
     * Lazily creates the single instance on the first call. Because that instance persists, its
     * source survives repeated initEgret calls.
     */
    public static EgretManager getInstance() {
        if (egretManager == null) {
            egretManager = new EgretManager();
        }
        return egretManager;
    }

    /**
     *
     * @param activity  当前游戏的访问入口
     * @param clazz     游戏事件处理类
     * @param egretBuilder  引擎配置
     */
    public void initEgret(Activity activity,
                          Class<? extends Source> clazz,
                          EgretBuilder egretBuilder) {

        // Each call binds a new engine to the given activity. The source is created only on the
        // first call; later calls reuse it and ignore clazz.
        nativeAndroid = new EgretNativeAndroid(activity);
        /** 创建游戏事件处理实例 */
        if (source == null) {
            try {
                // Uses the no-argument constructor of clazz, and construction failures are only
                // printed, not thrown.
                source = clazz.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        /**
         * 检查设备是否支持 OpenGL ES 2.0
         */
        if (!nativeAndroid.checkGlEsVersion()) {
            // Without OpenGL ES 2.0 the method stops here, so no config is written, no interfaces
            // are registered and the content view is left unchanged.
            Toast.makeText(activity, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        /**
         * 在初始化内核之前写入配置
         */



        nativeAndroid.config.showFPS = egretBuilder.showFPS;
        nativeAndroid.config.fpsLogTime = egretBuilder.fpsLogTime;
        nativeAndroid.config.disableNativeRender = egretBuilder.disableNativeRender;
        nativeAndroid.config.loadingTimeout = egretBuilder.loadingTimeout;
        nativeAndroid.config.immersiveMode = egretBuilder.immersiveMode;
        nativeAndroid.config.useCutout = egretBuilder.useCutout;
        /** 不清除Egret缓存 */
        nativeAndroid.config.clearCache = false;
        // The preload path is read from Hotfix's patch path anew on every initEgret call.
        nativeAndroid.config.preloadPath = Hotfix.getInstance().patchPath();

        /** 设置白鹭引擎 Launcher 里 ExternalInterface 接口，供游戏主动调用(游戏request) */
        setExternalInterfaces();

        /**
         *  初始化白鹭内核  */
        if (!nativeAndroid.initialize("https://tool.egret-labs.org/Weiduan/game/index.html")) {
            Toast.makeText(activity, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        /**
         *  将内核渲染区域的FrameLayout容器设为Activity内容
         */
        activity.setContentView(getGameView());
        // initApp runs only after the game view is attached, so the handler receives an activity
        // that already shows the engine.
        source.initApp(activity);
    }

    /**
     *  注册供游戏调用的接口
     */
    private void setExternalInterfaces() {
        /** 注册状态接口 @onState */
        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Each callback reads source at the moment the game calls it, not when it is
                // registered.
                source.gameState(message);
            }
        });
        /** 注册异常状态 @onError */
        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                source.gameState(message);
            }
        });
        /** 注册游戏初始化 @init */
        nativeAndroid.setExternalInterface("init", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                source.init(message);
            }
        });

        /** 游戏主动呼叫调用方法（游戏@EgretToSDK） */
        nativeAndroid.setExternalInterface("EgretToSDK", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                source.EgretToSDK(message);
            }
        });
    }

    /**
     *
     * @param name      游戏端接口名
     * @param state     反馈当前游戏状态给游戏端
     * @param message   提示信息
     */
    public void callToEgret(String name, String state, Object message) {
        // Wraps state and message into one JSON object. For example, callToEgret("login", "ok",
        // "done") sends {"state":"ok","message":"done"} to the game interface named login.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state", state);
            jsonObject.put("message", message);
            nativeAndroid.callExternalInterface(name, jsonObject.toString());
        } catch (JSONException e) {
            // On a JSON error the trace is printed and nothing is sent to the game.
            e.printStackTrace();
        }
    }

    /**
     * 获取内核渲染区域的FrameLayout容器
     *
     * @return 游戏视图
     */
    public FrameLayout getGameView() {
        return nativeAndroid.getRootFrameLayout();
    }

    public void onResume() {
        // The null check lets the activity forward lifecycle events even before initEgret has
        // created the engine.
        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }
    }

    public void onPause() {
        if (nativeAndroid != null) {
            nativeAndroid.pause();
        }
    }

}

/*
 * Contract for a platform SDK bridge, with constants naming callback channels (EGRET_TO_SDK, INIT,
 * LOGOUT) and result flags (SUCCESS, FAILURE).
 */
package com.wellavia.zwjs.lib;

import android.app.Activity;

public interface ISDK {

    String EGRET_TO_SDK = "EgretToSDK";
    String SUCCESS = "ok";
    String FAILURE = "no";
    String INIT = "init";
    String LOGOUT = "logout";

    void initApp(Activity activity);
    /**
     * 初始化
     */
    void init(String message);

    void gameState(String message);

    void EgretToSDK(String message);

}

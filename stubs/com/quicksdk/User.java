package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

/**
 * Stand-in for the QuickSDK channel's sign-in (not rebuilt here). A login signs in once with the
 * account that a test or the start gave, and fails when none was given.
 */
public class User {

    private static User instance;
    /** The account of the next login. */
    public UserInfo account;
    /** The role info last told to the channel, and whether it was a new role. */
    public GameRoleInfo gameRoleInfo;
    public boolean createRole;

    public static User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    public void login(Activity activity) {
        // Opens no channel sign-in screen and answers at once, unlike QuickSDK.
        UserInfo userInfo = account;
        account = null;
        if (userInfo == null) {
            QuickSDK.getInstance().loginNotifier.onFailed("no account", "");
        } else {
            QuickSDK.getInstance().loginNotifier.onSuccess(userInfo);
        }
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean createRole) {
        this.gameRoleInfo = gameRoleInfo;
        this.createRole = createRole;
    }
}

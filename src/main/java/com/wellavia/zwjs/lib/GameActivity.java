/*
 * Starts the game engine only after the runtime permissions are dealt with. authorize collects the
 * entries of permissions() that are not yet granted. If none are missing, it runs startEgret
 * through authorizedAfter at once; otherwise it requests the missing ones, and
 * onRequestPermissionsResult runs startEgret when the answer comes. Subclasses supply the
 * permission set and the Source class, and may override authorizedAfter to delay or wrap the
 * start. Resume and pause are forwarded to the EgretManager singleton.
 */
package com.wellavia.zwjs.lib;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 游戏基础Activity
 * Base activity of the game: asks for the runtime permissions, then starts the Egret engine with
 * the subclass's Source.
 */
public abstract class GameActivity extends Activity {

    /**
     * Request code that onRequestPermissionsResult matches, so answers to other requests never
     * start the engine.
     */
    private static final int PERMISSIONS_REQUEST = 1;

    /**
     * Starts the engine with the subclass's Source and the default engine config.
     */
    private final Runnable startEgret = new Runnable() {
        @Override
        public void run() {
            // A new builder config is made on each run, with the builder's defaults untouched.
            EgretManager.getInstance().initEgret(GameActivity.this, getSourceImpl(),
                    new EgretBuilder.Builder().builder());
        }
    };

    protected abstract Set<String> permissions();

    public abstract Class<? extends Source> getSourceImpl();

    /**
     * Requests the permissions that are not granted yet. authorizedAfter runs once the user has
     * answered, or at once when none is missing.
     */
    protected void authorize() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions()) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            authorizedAfter(startEgret);
        } else {
            requestPermissions(missing.toArray(new String[0]), PERMISSIONS_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST) {
            // This runs whatever the user answered, because grantResults is never read.
            authorizedAfter(startEgret);
        }
    }

    protected void authorizedAfter(Runnable runnable) {
        // By default the start runs synchronously on the caller's thread.
        runnable.run();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EgretManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EgretManager.getInstance().onPause();
    }
}

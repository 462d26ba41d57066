package com.lyn.boan.pub;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Replacement for the maker's Hotfix (its library is not served): sets up the app's folder for
 * patches, whose path the engine preloads from. It applies no patch.
 */
public class Hotfix {

    private static Hotfix instance;
    private File patchDir;

    public static Hotfix getInstance() {
        if (instance == null) {
            instance = new Hotfix();
        }
        return instance;
    }

    public void init(Application application) {
        patchDir = application.getDir("patch", Context.MODE_PRIVATE);
        Log.i("Hotfix", "init: " + patchDir);
    }

    public String patchPath() {
        return patchDir.getAbsolutePath();
    }
}

package com.lyn.boan.pub;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Replacement for the maker's SDKUtils (its library is not served): reads the application's
 * meta-data and version code.
 */
public class SDKUtils {

    /** The meta-data value of that name, 0 when absent. */
    public static int getMetaDataInt(Context context, String name) {
        Bundle metaData = metaData(context);
        return metaData == null ? 0 : metaData.getInt(name);
    }

    /** The meta-data value of that name, null when absent. */
    public static String getMetaDataString(Context context, String name) {
        Bundle metaData = metaData(context);
        return metaData == null ? null : metaData.getString(name);
    }

    /** The package's version code as text. */
    public static String getVersionCode(Context context) {
        try {
            return "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static Bundle metaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

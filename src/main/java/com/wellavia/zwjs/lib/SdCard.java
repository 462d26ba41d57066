package com.wellavia.zwjs.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over one private SharedPreferences file, "lyn_game". Every key shares that file,
 * so reusing a field name with another type makes the typed getter throw ClassCastException.
 */
public class SdCard {
    /** SharedPreferences文件的名称 */
    private static final String name = "lyn_game";

    /**
     * 存储布尔类型的信息
     *
     * @param context
     *            上下文对象
     * @param field
     *            要存储的字段
     * @param value
     *            要存储的布尔类型的值
     */
    public static void putBoolean(Context context, String field, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(name,
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(field, value);
        // commit() writes synchronously on the calling thread, and its boolean result is not
        // checked.
        edit.commit();
    }

    /**
     * 取得布尔类型的信息
     *
     * @param context
     *            上下文对象
     * @param field
     *            要取得的字段
     * @return 取得的布尔类型值
     */
    public static boolean getBoolean(Context context, String field) {
        SharedPreferences preferences = context.getSharedPreferences(name,
                Activity.MODE_PRIVATE);
        // A missing field reads as false, the same as a stored false.
        return preferences.getBoolean(field, false);
    }

    /**
     * 存储int类型的信息
     *
     * @param context
     *            上下文对象
     * @param field
     *            要存储的字段
     * @param value
     *            要存储的int类型的值
     */
    public static void putInt(Context context, String field, int value) {
        SharedPreferences preferences = context.getSharedPreferences(name,
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(field, value);
        edit.commit();
    }

    /**
     * 取得int类型的信息
     *
     * @param context
     *            上下文对象
     * @param field
     *            要取得的字段
     * @return 取得的int类型值
     */
    public static int getInt(Context context, String field) {
        SharedPreferences preferences = context.getSharedPreferences(name,
                Activity.MODE_PRIVATE);
        // A missing field reads as 0.
        return preferences.getInt(field, 0);
    }


    /**
     * 存储String类型的信息
     *
     * @param context
     *            上下文对象
     * @param field
     *            要存储的字段
     * @param value
     *            要存储的String类型的值
     */
    public static void putString(Context context, String field, String value) {
        SharedPreferences preferences = context.getSharedPreferences(name,
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(field, value);
        edit.commit();
    }

    /**
     * 取得String类型的信息
     *
     * @param context
     *            上下文对象
     * @param field
     *            要取得的字段
     * @return 取得的String类型值
     */
    public static String getString(Context context, String field) {
        SharedPreferences preferences = context.getSharedPreferences(name,
                Activity.MODE_PRIVATE);
        // A missing field reads as "", so an absent value and a stored empty string look the same.
        return preferences.getString(field, "");
    }
}

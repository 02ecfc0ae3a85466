/*
 * Persists the account in a private SharedPreferences file named "qhgamesdk": user and login type,
 * password, access token and a tips date. Each write uses apply, so it completes in the
 * background. Unset strings read as "" and an unset login type reads as 0.
 */
package com.qh.qhgamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

// 本地保存的账号信息
public class SpUtil {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("qhgamesdk", Context.MODE_PRIVATE);
    }

    public static void saveUser(Context context, String user, int loginType) {
        // Both keys go in one edit, so they are applied together.
        sp(context).edit().putString("user", user).putInt("login_type", loginType).apply();
    }

    public static String getUserName(Context context) {
        return sp(context).getString("user", "");
    }

    public static int getLoginType(Context context) {
        return sp(context).getInt("login_type", 0);
    }

    public static void savePassword(Context context, String password) {
        sp(context).edit().putString("password", password).apply();
    }

    public static String getPassword(Context context) {
        return sp(context).getString("password", "");
    }

    public static void saveToken(Context context, JSONObject token) {
        // Only the reply's access_token field is kept; a reply without it stores "".
        sp(context).edit().putString("token", token.optString("access_token")).apply();
    }

    public static String getToken(Context context) {
        return sp(context).getString("token", "");
    }

    public static void saveTipsDate(Context context, String date) {
        sp(context).edit().putString("tips_date", date).apply();
    }

    public static String getTipsDate(Context context) {
        return sp(context).getString("tips_date", "");
    }
}

/*
 * Keeps the SDK settings in one static Properties object, which load fills from the game's assets
 * and QHManager.init calls. The getters read it on each call. Before load they return null or
 * false, except the language, which defaults to "zh".
 */
package com.qh.qhgamesdk.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

// SDK配置，读取游戏assets下的qhgamesdk.properties
public class ConfigUtil {

    /**
     * Package-visible; GameTestCase.setting writes keys into it directly.
     */
    static final Properties config = new Properties();

    public static void load(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("qhgamesdk.properties"), StandardCharsets.UTF_8)) {
            config.load(reader);
        } catch (IOException e) {
            // A missing or unreadable file makes init fail with an unchecked exception instead of
            // leaving every setting at its default.
            throw new IllegalStateException(e);
        }
    }

    public static String getServerUrl() {
        return config.getProperty("server_url");
    }

    public static String getClientId() {
        return config.getProperty("client_id");
    }

    public static String getClientSecret() {
        return config.getProperty("client_secret");
    }

    public static String getGoogleWebClientId() {
        return config.getProperty("google_web_client_id");
    }

    public static boolean isGoogleLoginHidden() {
        // Only "true", in any case, counts as hidden; an absent key gives false.
        return Boolean.parseBoolean(config.getProperty("google_login_hidden"));
    }

    public static boolean isFacebookLoginHidden() {
        return Boolean.parseBoolean(config.getProperty("facebook_login_hidden"));
    }

    public static String getLanguage() {
        return config.getProperty("language", "zh");
    }

    public static boolean isDebug() {
        return Boolean.parseBoolean(config.getProperty("debug"));
    }
}

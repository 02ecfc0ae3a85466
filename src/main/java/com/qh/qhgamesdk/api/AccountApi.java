/*
 * Builds the form bodies for the three account calls and sends each one through ApiClient without
 * a stored bearer token. Each answer comes back to the given ApiCallback on the main thread.
 */
package com.qh.qhgamesdk.api;

import com.qh.qhgamesdk.utils.ConfigUtil;

// 账号接口
public class AccountApi {

    public static void login(String user, String password, ApiCallback callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", user);
        params.addBodyParameter("password", password);
        // Login is an OAuth-style password grant: the config's client id and secret go in the body
        // beside the player's credentials, and scope "*" is requested.
        params.addBodyParameter("grant_type", "password");
        params.addBodyParameter("client_id", ConfigUtil.getClientId());
        params.addBodyParameter("client_secret", ConfigUtil.getClientSecret());
        params.addBodyParameter("scope", "*");
        ApiClient.send("api/oauth/token", false, params, callback);
    }

    public static void register(String user, String password, ApiCallback callback) {
        RequestParams params = new RequestParams();
        // Register names the account field "user", whereas login names it "username".
        params.addBodyParameter("user", user);
        params.addBodyParameter("password", password);
        ApiClient.send("api/user/register", false, params, callback);
    }

    // 第三方账号对应的SDK账号，首次使用时创建
    public static void checkAuth2User(String openId, String accessToken, String nickName, String authType, ApiCallback callback) {
        RequestParams params = new RequestParams();
        // The third-party open id and access token are sent as they are, along with the display
        // name and a provider tag passed in by the caller.
        params.addBodyParameter("open_id", openId);
        params.addBodyParameter("access_token", accessToken);
        params.addBodyParameter("nick_name", nickName);
        params.addBodyParameter("auth_type", authType);
        ApiClient.send("api/user/auth2", false, params, callback);
    }
}

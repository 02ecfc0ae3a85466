/*
 * The game implements this to receive each login and registration outcome.
 */
package com.qh.qhgamesdk.Listener;

// 游戏接收登录、注册结果的回调，code 0 为成功
public interface QHCallBackListener {

    void onLogin(int code, String msg);

    void onRegister(int code, String msg);
}

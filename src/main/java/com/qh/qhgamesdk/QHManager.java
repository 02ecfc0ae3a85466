/*
 * Static entry point for the game. init loads the config and keeps the game's listener, which
 * getCallBackListener hands out. Each show call builds and shows a new login or register dialog.
 * onActivityResult passes Activity results to whatever listener QHGameCallback holds at that
 * moment.
 */
package com.qh.qhgamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qh.qhgamesdk.Listener.QHCallBackListener;
import com.qh.qhgamesdk.Listener.QHGameCallback;
import com.qh.qhgamesdk.Listener.QHGameListener;
import com.qh.qhgamesdk.ui.LoginDialog;
import com.qh.qhgamesdk.ui.RegisterDialog;
import com.qh.qhgamesdk.utils.ConfigUtil;

public class QHManager {

    /**
     * Null until init runs.
     */
    private static QHCallBackListener callBackListener;

    // 读取配置，保存游戏的回调
    public static void init(Activity activity, QHCallBackListener listener) {
        ConfigUtil.load(activity);
        callBackListener = listener;
    }

    public static void showLoginUI(Context context) {
        new LoginDialog(context).show();
    }

    public static void showRegisterUI(Context context) {
        new RegisterDialog(context).show();
    }

    public static QHCallBackListener getCallBackListener() {
        return callBackListener;
    }

    // 游戏在自己的onActivityResult中调用，把第三方登录的结果交给SDK
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        QHGameListener listener = QHGameCallback.getQhGameListener();
        // Results that arrive while no listener is set are dropped.
        if (listener != null) {
            listener.sendActivityResult(requestCode, resultCode, data);
        }
    }
}

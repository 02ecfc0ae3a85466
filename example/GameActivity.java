/*
 * Shows a game hosting the SDK. On creation it initialises the SDK with a listener that logs each
 * login and registration result, then opens the login dialog. It passes every Activity result on
 * to the SDK, so third-party sign-in answers can reach it.
 */
package com.qh.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.qh.qhgamesdk.Listener.QHCallBackListener;
import com.qh.qhgamesdk.QHManager;

// 游戏接入SDK的示例
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs first because it loads the config that the SDK reads afterwards.
        QHManager.init(this, new QHCallBackListener() {
            @Override
            public void onLogin(int code, String msg) {
                Log.i("GameActivity", "onLogin " + code + " " + msg);
            }

            @Override
            public void onRegister(int code, String msg) {
                Log.i("GameActivity", "onRegister " + code + " " + msg);
            }
        });
        QHManager.showLoginUI(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QHManager.onActivityResult(requestCode, resultCode, data);
    }
}

// Stand-in for Facebook Login's CallbackManager: the login Activity's result (RESULT_OK with extras
// "user_id", "token", "name", or RESULT_CANCELED) goes to the registered callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

public class CallbackManager {

    public static final int LOGIN_REQUEST_CODE = 64206;

    private FacebookCallback<LoginResult> callback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Reads plain extras "user_id", "token" and "name" instead of the Facebook SDK's own login
     * result; if either of the first two is missing, onError is called.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callback == null || requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (resultCode == Activity.RESULT_OK && data.hasExtra("user_id") && data.hasExtra("token")) {
            callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra("token"),
                    data.getStringExtra("user_id"), data.getStringExtra("name"))));
        } else {
            callback.onError(new FacebookException("login failed"));
        }
        return true;
    }
}

/*
 * Runs Google and Facebook sign-in through the game's Activity. A button click starts a sign-in
 * Activity for result, and the test answers it with a crafted Intent. The answer then travels
 * through GameActivity.onActivityResult into the SDK. The tests also cover failures, cancel, and
 * the config flags that hide each button.
 */
package com.qh.qhgamesdk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qh.qhgamesdk.QHManager;
import com.qh.qhgamesdk.R;
import com.qh.qhgamesdk.utils.GameTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class ThirdPartyLoginTest extends GameTestCase {

    // the sign-in's answer comes back through the game's Activity
    private int signIn(int button, int resultCode, Intent answer) {
        // Clears the log first, so later reads see only this sign-in.
        ShadowLog.clear();
        QHManager.showLoginUI(activity);
        click(dialog(), button);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, answer);
        idle();
        // Returned so that a test can check which request code the SDK used.
        return started.requestCode;
    }

    private static String sdkUser() throws Exception {
        awaitGameLog("onLogin 0 ");
        // Extracts the first word after "SDKInfo：" in the login dialog's log, which is the SDK
        // account the sign-in mapped to.
        return log("DialogLogin").replaceAll("(?s).*SDKInfo：(\\w+).*", "$1");
    }

    @Test
    public void googleLogin() throws Exception {
        Intent account = new Intent().putExtra("id", "g-100").putExtra("id_token", "token-1").putExtra("display_name", "Ann");
        assertEquals(8888, signIn(R.id.btn_google_login, Activity.RESULT_OK, account));
        String user = sdkUser();
        assertTrue(user.startsWith("gg"));
        signIn(R.id.btn_google_login, Activity.RESULT_OK, account);
        // A second sign-in with the same account id must map to the same SDK account instead of
        // creating another.
        assertEquals(user, sdkUser());
    }

    @Test
    public void googleLoginFailures() {
        signIn(R.id.btn_google_login, Activity.RESULT_OK, new Intent());
        assertEquals("谷歌登录失败, 请检查配置的json文件", toast());

        // An empty web client id stops the click before any sign-in Activity starts.
        setting("google_web_client_id", "");
        click(dialog(), R.id.btn_google_login);
        assertEquals("请检查googleWebClientId参数是否正确", toast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void facebookLogin() throws Exception {
        Intent account = new Intent().putExtra("user_id", "fb-7").putExtra("token", "fb-token").putExtra("name", "Bob");
        signIn(R.id.btn_fb_login, Activity.RESULT_OK, account);
        assertTrue(sdkUser().startsWith("fb"));

        signIn(R.id.btn_fb_login, Activity.RESULT_CANCELED, new Intent());
        // A cancel only logs "Cancel" under the Login_fb tag.
        assertEquals("Cancel\n", log("Login_fb"));
        assertTrue(dialog() instanceof LoginDialog); // 没有发出请求
    }

    @Test
    public void settingsHideLoginButtons() {
        setting("google_login_hidden", "true");
        // A fresh dialog is opened after each settings change so that the visibility checks see
        // the new flags.
        QHManager.showLoginUI(activity);
        assertEquals(View.GONE, visibility(R.id.btn_google_login));
        assertEquals(View.VISIBLE, visibility(R.id.btn_fb_login));

        setting("google_login_hidden", "false");
        setting("facebook_login_hidden", "true");
        QHManager.showLoginUI(activity);
        assertEquals(View.VISIBLE, visibility(R.id.btn_google_login));
        assertEquals(View.GONE, visibility(R.id.btn_fb_login));
    }

    private static int visibility(int id) {
        return dialog().findViewById(id).getVisibility();
    }
}

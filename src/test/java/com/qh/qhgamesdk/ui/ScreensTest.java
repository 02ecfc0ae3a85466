/*
 * Checks dialog behaviour that needs no account-server reply. It covers password visibility
 * toggles on both screens, switching between login and register, and the server pages opened by
 * links along with their SSL prompt. It also covers the upgrade-tips dialog's don't-show-again
 * box.
 */
package com.qh.qhgamesdk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.qh.qhgamesdk.QHManager;
import com.qh.qhgamesdk.R;
import com.qh.qhgamesdk.utils.GameTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ScreensTest extends GameTestCase {

    /**
     * Input type of a masked password field.
     */
    private static final int HIDDEN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;

    @Test
    public void passwordCanBeShownAndHidden() {
        Dialog login = dialog();
        EditText password = login.findViewById(R.id.et_user_password);
        View toggle = login.findViewById(R.id.iv_password_state);
        // The login field starts as plain text, so the first click masks it and sets the
        // password_state_false background.
        click(login, R.id.iv_password_state);
        assertEquals(HIDDEN, password.getInputType());
        assertEquals(R.drawable.password_state_false, shadowOf(toggle.getBackground()).getCreatedFromResId());
        click(login, R.id.iv_password_state);
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType());
        assertEquals(R.drawable.password_state_true, shadowOf(toggle.getBackground()).getCreatedFromResId());

        QHManager.showRegisterUI(activity);
        password = dialog().findViewById(R.id.et_user_password);
        // The register field starts as a visible-password type, unlike the login field's plain
        // text.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        click(dialog(), R.id.cb_eye);
        assertEquals(HIDDEN, password.getInputType());
    }

    @Test
    public void movesBetweenLoginAndRegister() {
        Dialog login = dialog();
        // Switching screens dismisses the old dialog and shows a new one on top.
        click(login, R.id.tv_go_register);
        Dialog register = dialog();
        assertTrue(register instanceof RegisterDialog && register.isShowing());
        assertFalse(login.isShowing());
        click(register, R.id.tv_go_login);
        assertTrue(dialog() instanceof LoginDialog && dialog().isShowing());
        assertFalse(register.isShowing());
    }

    @Test
    public void webPagesAskBeforeSslErrors() {
        click(dialog(), R.id.tv_find_password);
        // Links open a WebDialog at a path under the test config's server_url.
        assertEquals("http://127.0.0.1:8090/api/home/forgot-password", shadowOf(webView()).getLastLoadedUrl());
        QHManager.showRegisterUI(activity);
        click(dialog(), R.id.tv_agreement);
        WebView page = webView();
        // The agreement page carries the configured language as a query parameter.
        assertEquals("http://127.0.0.1:8090/api/home/protocol?language=zh", shadowOf(page).getLastLoadedUrl());

        final StringBuilder answers = new StringBuilder();
        // Records which of proceed or cancel the SSL prompt calls.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.append("proceed ");
            }

            @Override
            public void cancel() {
                answers.append("cancel");
            }
        };
        shadowOf(page).getWebViewClient().onReceivedSslError(page, handler, null);
        // button1 is the positive button and button2 the negative; the assert shows that both
        // answers cancel the load.
        click(ShadowAlertDialog.getLatestDialog(), android.R.id.button1);
        shadowOf(page).getWebViewClient().onReceivedSslError(page, handler, null);
        click(ShadowAlertDialog.getLatestDialog(), android.R.id.button2);
        assertEquals("cancelcancel", answers.toString());
    }

    private static WebView webView() {
        // setContentView placed the WebView as the first child of the dialog's content frame.
        return (WebView) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void upgradeTips() {
        UserUpdateTipsDialog tips = new UserUpdateTipsDialog(activity);
        tips.show();
        // Submitting closes the tips dialog and opens the upgrade dialog.
        click(tips, R.id.btn_submit);
        assertFalse(tips.isShowing());
        assertTrue(dialog() instanceof UserUpdateDialog && dialog().isShowing());

        tips = new UserUpdateTipsDialog(activity);
        tips.show();
        assertTrue(tips.isShowing()); // 未勾选，下次仍提示
        ((CheckBox) tips.findViewById(R.id.cb_show)).setChecked(true);
        // Closing with the box ticked makes the next tips dialog close itself as soon as it is
        // shown.
        click(tips, R.id.iv_close);
        tips = new UserUpdateTipsDialog(activity);
        tips.show();
        assertFalse(tips.isShowing());
    }
}

/*
 * Drives the login, register and upgrade dialogs end to end against the local AccountServer. It
 * checks the toasts shown, whether the dialog stayed (no request sent), the game's logged
 * callbacks and what SpUtil stored.
 */
package com.qh.qhgamesdk.ui;

import static org.junit.Assert.*;

import android.app.Dialog;

import com.qh.qhgamesdk.QHManager;
import com.qh.qhgamesdk.R;
import com.qh.qhgamesdk.utils.CheckUtil;
import com.qh.qhgamesdk.utils.GameTestCase;
import com.qh.qhgamesdk.utils.SpUtil;

import org.junit.Test;

public class AccountTest extends GameTestCase {

    @Test
    public void accountLogin() throws Exception {
        server.register("player01", "secret1");
        Dialog login = dialog();
        type(login, R.id.et_user_name, "player01");
        click(login, R.id.btn_login);
        // A blank password is rejected locally, and the toast is shown synchronously.
        assertEquals("请输入密码", toast());
        assertSame(login, dialog()); // 没有发出请求

        type(login, R.id.et_user_password, "wrong1");
        click(login, R.id.btn_login);
        // Waits for the game's failure callback before reading the toast, because the reply
        // arrives from a worker thread.
        awaitGameLog("onLogin 1 ");
        assertEquals("账号或密码错误", toast());

        login(login, "player01", "secret1");
        assertFalse(login.isShowing());
        assertEquals("player01", SpUtil.getUserName(activity));
        // The game's log must hold the raw reply with the same token SpUtil saved.
        assertTrue(log("GameActivity").contains("\"access_token\":\"" + SpUtil.getToken(activity) + "\""));

        server.stop(); // 网络错误
        // The good credentials are still typed in, so the click retries them against the stopped
        // server.
        click(login, R.id.btn_login);
        awaitGameLog("onLogin 1 ");
        assertTrue(toast().startsWith("网络错误"));
    }

    @Test
    public void rememberedAccountIsFilledIn() throws Exception {
        server.register("player01", "secret1");
        login(dialog(), "player01", "secret1");
        // Reopening the login UI fills both fields from SpUtil.
        QHManager.showLoginUI(activity);
        idle();
        assertEquals("player01", text(dialog(), R.id.et_user_name));
        assertEquals("secret1", text(dialog(), R.id.et_user_password));
    }

    @Test
    public void quickAccountLogsIn() throws Exception {
        final Dialog login = dialog();
        click(login, R.id.btn_anonymity_login);
        // Polls, because the generated password appears only after an asynchronous step.
        await(() -> !text(login, R.id.et_user_password).isEmpty());
        assertTrue(CheckUtil.isValidUserName(text(login, R.id.et_user_name)));
        login(login, text(login, R.id.et_user_name), text(login, R.id.et_user_password));
    }

    @Test
    public void registerThenLogsIn() throws Exception {
        server.register("taken01", "secret1");
        QHManager.showRegisterUI(activity);
        Dialog register = dialog();
        type(register, R.id.et_user_name, "1player");
        type(register, R.id.et_user_password, "secret1");
        click(register, R.id.btn_submit);
        // "1player" breaks the leading-letter rule, so registration fails without a request.
        assertEquals(activity.getString(R.string.register_account_failed), toast());
        assertSame(register, dialog());

        type(register, R.id.et_user_name, "taken01");
        click(register, R.id.btn_submit);
        // A taken name shows the server's message; polling is needed because of the worker-thread
        // reply.
        await(() -> "账号已存在或为空".equals(toast()));

        type(register, R.id.et_user_name, "newbie01");
        click(register, R.id.btn_submit);
        awaitGameLog("onLogin 0 ");
        // The game hears onRegister before the automatic login's onLogin.
        assertTrue(log("GameActivity").startsWith("onRegister 0 "));
        assertFalse(register.isShowing());
    }

    @Test
    public void guestUpgradeRenamesAccount() throws Exception {
        server.register("guest001", "secret1");
        login(dialog(), "guest001", "secret1");
        UserUpdateDialog update = new UserUpdateDialog(activity);
        update.show();
        type(update, R.id.et_user_name, "hero0001");
        type(update, R.id.et_user_password, "pw");
        click(update, R.id.btn_submit);
        // "pw" is shorter than six characters, so the password check fails before any request.
        assertEquals("密码输入格式有误！", toast());
        assertSame(update, dialog());

        type(update, R.id.et_user_password, "newpass1");
        click(update, R.id.btn_submit);
        await(() -> !update.isShowing());
        assertEquals("hero0001", SpUtil.getUserName(activity));
        QHManager.showLoginUI(activity);
        // Logging in with the new name and password shows that the server renamed the account.
        login(dialog(), "hero0001", "newpass1");
    }
}

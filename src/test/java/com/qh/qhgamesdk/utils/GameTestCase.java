/*
 * Base class for the Robolectric tests. Before each test it starts GameActivity, which runs
 * QHManager.init and opens the login dialog. It then starts the AccountServer on the configured
 * server_url's port with the configured client credentials, and stops it afterwards. Static
 * helpers find the latest dialog, type, click, run pending main-looper work, and read toasts and
 * logs, and await polls for asynchronous replies.
 */
package com.qh.qhgamesdk.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.qh.game.GameActivity;
import com.qh.qhgamesdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.function.BooleanSupplier;

import server.AccountServer;

// The game's Activity hosting the SDK, and the account server stand-in
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {

    protected GameActivity activity;
    protected AccountServer server;

    @Before
    public void startGame() throws Exception {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // ConfigUtil can be read here because activity setup already ran init, which loaded the
        // properties.
        server = new AccountServer(URI.create(ConfigUtil.getServerUrl()).getPort(), ConfigUtil.getClientId(), ConfigUtil.getClientSecret());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void setting(String key, String value) {
        // Writes straight into the shared static Properties; the next init reloads the file's keys
        // over it.
        ConfigUtil.config.setProperty(key, value);
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String text(Dialog dialog, int id) {
        return ((EditText) dialog.findViewById(id)).getText().toString();
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Runs the main looper afterwards so that work the click posted, such as a dialog switch,
        // is done before asserting.
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String log(String tag) {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Waits at most about ten seconds (1000 polls of 10 ms), running the main looper between
        // polls so that ApiClient's posted replies are delivered.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    // until the game's listener is told this
    protected static void awaitGameLog(String line) throws InterruptedException {
        await(() -> log("GameActivity").contains(line));
    }

    protected static void login(Dialog login, String user, String password) throws InterruptedException {
        ShadowLog.clear();
        type(login, R.id.et_user_name, user);
        type(login, R.id.et_user_password, password);
        click(login, R.id.btn_login);
        awaitGameLog("onLogin 0 ");
    }
}

/*
 * Drives the login, first-password, change-password, logout and session-expiry flows on the
 * simulated device against the running server. Each test fills fields, taps a button, then
 * advances the device by a fixed number of milliseconds so the request is answered and its UI work
 * runs. It then checks the latest toast, the name of the front activity and the stored
 * preferences. The session lives in the preferences user_token and user_info_data, which tests
 * read and sometimes seed. Toast state is shared across a test, so a helper resets it when an
 * unchanged toast could pass for a new answer.
 */
package com.cyvemex.luban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvemex.luban.base.APIConstant;
import com.cyvemex.luban.base.BaseTitleActivity;
import com.cyvemex.luban.mvp.view.BikeDetailActivity;
import com.cyvemex.luban.service.LocationService;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.SharedPreferenceUtils;
import com.cyvemex.luban.views.LogoutDialog;
import com.cyvemex.luban.views.ModifyPwdDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Log in, the first password, the change-password screen, log out, session expiry. */
public class LoginTest extends AppTest {
    /**
     * Casts the found view to EditText, so the id must name an EditText on that activity or the
     * test ends with a ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the user name and password, taps login and waits for the answer. */
    private void logIn(Activity login, String user, String pwd) {
        submitLogin(login, user, pwd);
        // The second of device time lets the request reach the server and its answer be handled
        // before callers read the toast, the front screen or the preferences.
        device.run(1000);
    }

    /** Fills the dialog's two fields, taps its button, and returns the toast it brought. */
    private String setFirstPassword(Dialog dialog, String pwd, String confirm) {
        // Resetting first means that if the tap raises no toast, the result is null rather than
        // the previous call's message, so a silent refusal cannot match an expected text.
        ShadowToast.reset();
        ((TextView) dialog.findViewById(R.id.et_new_password)).setText(pwd);
        ((TextView) dialog.findViewById(R.id.et_confirm_password)).setText(confirm);
        // The dialog stays open after a refusal, so the same dialog is reused for each attempt.
        dialog.findViewById(R.id.modify_Button).performClick();
        device.run(1000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The meta code the server gives a session call made under this token. */
    private int serverCode(String token) throws Exception {
        // The token is sent to /logout only to learn whether the server still accepts it; the body
        // is read whole as UTF-8 and the code is taken from its meta object.
        HttpURLConnection c = serverPost("/logout", token);
        try (InputStream in = c.getInputStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new org.json.JSONObject(answer).getJSONObject("meta").getInt("code");
        }
    }

    @Test
    public void goodLoginStoresSessionAndOpensMap() {
        logIn(loginScreen(), "13800000001", "luban001");
        assertEquals(AppUtils.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertEquals("MainActivity", front());
        // A stored token of 32 characters shows the login answer was saved, not just shown.
        assertEquals(32, pref("user_token").length());
        assertTrue(pref("user_info_data").contains("13800000001"));
    }

    @Test
    public void answerThatIsNotJsonEndsTheWaitWithAMessage() throws IOException {
        // A network's sign-in page answers in the server's place.
        HttpServer portal = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets the same HTML page with status 200, so the failure comes from parsing
        // the body and not from an HTTP error.
        portal.createContext("/", exchange -> {
            byte[] page = "<html>sign in to the network</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        portal.start();
        try {
            Activity login = loginScreen();
            // Pointed at the portal after the login screen is open and before the tap, so only the
            // login request goes to the portal.
            APIConstant.BASE_URL = "http://127.0.0.1:" + portal.getAddress().getPort();
            logIn(login, "13800000001", "luban001");
            // The progress dialog must be closed, or the user would wait behind it forever after
            // the unreadable answer.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(AppUtils.getString(R.string.generic_server_down), ShadowToast.getTextOfLatestToast());
            assertEquals("LoginActivity", front());
        } finally {
            // Stopping in finally, with no delay, releases the port even when an assertion fails.
            portal.stop(0);
        }
    }

    @Test
    public void loginChecksOfflineEmptyFieldsAndShowsServerRefusal() {
        Activity login = loginScreen();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app treat the device as offline; the saved info is
        // restored below so the later checks reach the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        logIn(login, "13800000001", "luban001");
        assertEquals(AppUtils.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        // A single space is refused like an empty field, so the user name is checked after
        // trimming.
        logIn(login, " ", "luban001");
        assertEquals(AppUtils.getString(R.string.user_not_empty), ShadowToast.getTextOfLatestToast());
        logIn(login, "13800000001", "");
        assertEquals(AppUtils.getString(R.string.pwd_not_empty1), ShadowToast.getTextOfLatestToast());
        // The refusal text comes from the server, so the toast shows exactly what the server
        // answered.
        logIn(login, "13800000001", "wrong1");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("LoginActivity", front());
        // A refused login leaves the token empty and the screen unchanged.
        assertEquals("", pref("user_token"));
    }

    @Test
    public void eyeButtonShowsAndHidesPassword() {
        Activity login = loginScreen();
        EditText pwd = login.findViewById(R.id.et_password);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The first tap switches the field to plain text and selects the eye; the second restores
        // the dots and clears the selection.
        login.findViewById(R.id.iv_eye).performClick();
        device.run(100);
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertTrue(login.findViewById(R.id.iv_eye).isSelected());
        login.findViewById(R.id.iv_eye).performClick();
        device.run(100);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertFalse(login.findViewById(R.id.iv_eye).isSelected());
    }

    @Test
    public void initialPasswordMustBeReplacedAndTheNewOneLogsInNextTime() {
        // This account still has its initial password, so logging in opens the dialog instead of
        // the map.
        logIn(loginScreen(), "13800000003", "123456");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ModifyPwdDialog && dialog.isShowing());
        // Each refusal is checked on its own: empty confirmation, the initial value, a mismatch,
        // and five characters; none of them leaves the login screen.
        assertEquals(AppUtils.getString(R.string.pwd_not_empty1), setFirstPassword(dialog, "abc123", ""));
        assertEquals(AppUtils.getString(R.string.pwd_easy), setFirstPassword(dialog, "123456", "123456"));
        assertEquals(AppUtils.getString(R.string.two_pwd_not_same), setFirstPassword(dialog, "abc123", "abc124"));
        assertEquals(AppUtils.getString(R.string.pwd_less_6), setFirstPassword(dialog, "abc12", "abc12"));
        assertEquals("LoginActivity", front());

        // An accepted password logs straight in, with no second login needed.
        assertEquals(AppUtils.getString(R.string.login_success), setFirstPassword(dialog, "abc123", "abc123"));
        assertEquals("MainActivity", front());
        assertEquals(32, pref("user_token").length());

        // Blanking the token ends the local session, so the next login must be accepted by the
        // server under the new password.
        SharedPreferenceUtils.put(app, "user_token", "");
        logIn(loginScreen(), "13800000003", "abc123");
        assertEquals("MainActivity", front());
    }

    @Test
    public void changePasswordScreenSendsItsFieldsAndShowsTheAnswer() {
        AppUtils.intentTo(loginScreen(), "yoobike://com.cyvemex.luban.mvp.view.ModifyPasswordActivity");
        device.run(200);
        assertEquals("ModifyPasswordActivity", front());
        Activity screen = device.front();
        // The first field goes to the presenter where the user name goes.
        type(screen, R.id.et_init_password, "13800000001");
        type(screen, R.id.et_new_password, "abc123");
        type(screen, R.id.et_confirm_password, "abc124");
        screen.findViewById(R.id.modify_Button).performClick();
        device.run(1000);
        assertEquals(AppUtils.getString(R.string.two_pwd_not_same), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_confirm_password, "abc123");
        screen.findViewById(R.id.modify_Button).performClick();
        device.run(1000);
        // This account already has its own password, so the server refuses the change and the
        // screen stays open.
        assertEquals("该账号已设置密码，无需修改", ShadowToast.getTextOfLatestToast());
        assertEquals("ModifyPasswordActivity", front());

        // With the initial-password account the same fields succeed and open the map.
        type(screen, R.id.et_init_password, "13800000003");
        screen.findViewById(R.id.modify_Button).performClick();
        device.run(1000);
        assertEquals("MainActivity", front());
        assertEquals(32, pref("user_token").length());
        // The default passed is true, so the check fails if the flag was never stored as well as
        // if it was stored as true.
        assertEquals(false, SharedPreferenceUtils.get(app, "is_init_password", true));
    }

    @Test
    public void logoutFromTheMapEndsTheSession() throws Exception {
        logIn(loginScreen(), "13800000001", "luban001");
        BaseTitleActivity map = (BaseTitleActivity) device.front();
        String token = pref("user_token");

        // The left title button asks for confirmation in a LogoutDialog before anything is sent.
        map.getTitleView().getDtLeft().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LogoutDialog && dialog.isShowing());
        dialog.findViewById(R.id.ll_cancel).performClick();
        device.run(500);
        assertFalse(dialog.isShowing());
        assertEquals("MainActivity", front());
        // Cancelling closes the dialog and leaves the stored token untouched.
        assertEquals(token, pref("user_token"));

        map.getTitleView().getDtLeft().performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_logout).performClick();
        // Run the looper by hand until the answer is handled, to see the service stop the app asks for.
        for (int i = 0; i < 200 && !pref("user_token").isEmpty(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The stop request is recorded by the shadow, so it can be read before device.run clears
        // pending work.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull(stopped);
        assertEquals(LocationService.class.getName(), stopped.getComponent().getClassName());
        device.run(300);
        assertEquals("LoginActivity", front());
        assertEquals("", pref("user_token"));
        assertEquals("", pref("user_info_data"));
        // The server answers 401 to the old token, so logout ended the session on the server too.
        assertEquals(401, serverCode(token));
    }

    @Test
    public void staleTokenOnTheMapWithAFixSendsToLogin() {
        // A stored token skips the login screen; with a fix the map calls the server, which
        // refuses the stale token.
        SharedPreferenceUtils.put(app, "user_token", "stale");
        device.setLocation(LAT, LNG);
        device.launch();
        device.run(3000);
        // The map opened first, and the refusal then moved the user to the login screen.
        assertTrue(device.fronts().contains("MainActivity"));
        assertEquals("LoginActivity", front());
        assertEquals(AppUtils.getString(R.string.login_again), ShadowToast.getTextOfLatestToast());
        assertEquals("", pref("user_token"));
    }

    @Test
    public void staleTokenOnBikeDetailSendsToLogin() {
        SharedPreferenceUtils.put(app, "user_token", "stale");
        // User info is seeded so the test can check that the refusal clears it as well as the
        // token.
        SharedPreferenceUtils.put(app, "user_info_data", "{\"userName\":\"13800000001\"}");
        device.launch();
        device.run(2500);
        Activity map = device.front();
        assertEquals("MainActivity", front());
        // The bike detail screen makes its own call with the stale token, which sends the user to
        // login.
        map.startActivity(new Intent(map, BikeDetailActivity.class).putExtra("bikeId", "8600001"));
        device.run(1500);
        assertTrue(device.fronts().contains("BikeDetailActivity"));
        assertEquals("LoginActivity", front());
        assertEquals(AppUtils.getString(R.string.login_again), ShadowToast.getTextOfLatestToast());
        assertEquals("", pref("user_token"));
        assertEquals("", pref("user_info_data"));
    }
}

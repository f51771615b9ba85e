/*
 * Base class for the Robolectric tests. Each test gets a freshly started OperatorServer and a
 * Device, and afterwards every activity is finished and the server stopped, so no state leaks into
 * the next test. The helpers walk the app to the login screen, fill in and submit the form, read
 * stored settings and open raw POSTs to the server on its local port. The fixed qualifiers give
 * every test the same 360x640 dp xhdpi screen.
 */
package com.cyvemex.luban;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.cyvemex.luban.utils.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import stubs.host.Device;
import stubs.server.OperatorServer;

/**
 * What every test of the app shares: the stand-in server, the device, the app, and the steps that
 * several tests take on the way to the screen they test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    /** The operator's usual fix: bikes 8600001..5 lie within 1 km, 8600006 about 6 km away. */
    protected static final double LAT = 30.2651;
    /**
     * Longitude paired with LAT.
     */
    protected static final double LNG = 120.1623;

    protected final Device device = new Device();
    protected final Application app = RuntimeEnvironment.getApplication();
    protected OperatorServer server;

    @Before
    public void startServer() {
        // A new server for each test, so bike state changed in one test starts over in the next.
        server = Device.startServer();
    }

    @After
    public void closeScreensAndStopServer() {
        // Close every screen, so none is left listening on the app's static message bus; settling
        // also runs what is pending, such as the end of ButterKnife's static click debounce.
        while (device.front() != null) {
            // Only the front activity is finished, and the device settles before front() is asked
            // again. The loop ends when front() returns null.
            device.front().finish();
            device.settle();
        }
        server.stop();
    }

    /** The simple class name of the activity at the front, or null when none is left. */
    protected String front() {
        Activity front = device.front();
        return front == null ? null : front.getClass().getSimpleName();
    }

    /** The stored string setting, or "" when none is stored. */
    protected String pref(String key) {
        // The cast means a setting stored with another type throws ClassCastException.
        return (String) SharedPreferenceUtils.get(app, key, "");
    }

    /** Starts the app with no token stored and waits for the login screen. */
    protected Activity loginScreen() {
        device.launch();
        // 2200 ms of device time lets the launch reach the login screen; the assert fails the test
        // otherwise.
        device.run(2200);
        assertEquals("LoginActivity", front());
        return device.front();
    }

    /** Types the user name and password on the login screen and taps login. */
    protected static void submitLogin(Activity login, String user, String pwd) {
        ((EditText) login.findViewById(R.id.userName_editText)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(pwd);
        // The text is set directly, so no key events are sent. The click starts the login request,
        // and the caller must run the device to let it finish.
        login.findViewById(R.id.login_Button).performClick();
    }

    /** Logs in as the seeded operator. */
    protected static void submitOperatorLogin(Activity login) {
        // Credentials of the operator seeded on the server.
        submitLogin(login, "13800000001", "luban001");
    }

    /** A POST to the stand-in server under the token, as another client of the operator sends it. */
    protected HttpURLConnection serverPost(String path, String token) throws IOException {
        // openConnection does not connect yet. The caller adds any body, and the exchange happens
        // on getOutputStream or getResponseCode.
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path)
                .openConnection();
        post.setRequestMethod("POST");
        // The token travels as a request header.
        post.setRequestProperty("token", token);
        return post;
    }
}

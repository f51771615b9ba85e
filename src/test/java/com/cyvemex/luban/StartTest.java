/*
 * Launches the app from its splash screen and checks where it lands: the login screen after about
 * two seconds when no token is stored, and the map when one is. The map comes only after the
 * config sync has stored or kept the config and its md5 in shared preferences. One test puts route
 * files on the card and in the app's files folder to show which source routing reads.
 */
package com.cyvemex.luban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.cyvemex.luban.utils.ConfigUtils;
import com.cyvemex.luban.utils.SharedPreferenceUtils;
import com.soltezo.app.route.UriRouteManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The splash, then the login screen or, with a token, the config sync and the map. */
public class StartTest extends AppTest {
    @Test
    public void withoutTokenSplashShowsTwoSecondsThenLogin() {
        device.launch();
        // At 1900 ms the splash is still in front; by 2200 ms login has started.
        device.run(1900);
        assertEquals("StartActivity", front());
        device.run(300);
        assertEquals("LoginActivity", front());
    }

    @Test
    public void routesComeFromTheAppsOwnConfigOrItsAssetsOnly() throws IOException {
        // Another app's file on the shared card sends the login route elsewhere.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        write(new File(Environment.getExternalStorageDirectory(), app.getPackageName()),
                "{\"scheme\":\"yoobike\",\"packages\":[],\"actions\":[{\"actionName\":\"move_to_login\","
                        + "\"uri\":\"yoobike://com.cyvemex.luban.mvp.view.WebViewActivity\"}]}");
        // The app's own copy is damaged, so the one in the assets is read instead.
        write(new File(app.getFilesDir(), app.getPackageName()), "{\"scheme\":");
        // Loads the routes again so the two files just written are the ones read.
        UriRouteManager.getInstance().loadConfig(app);

        device.launch();
        // The login route still opens the login screen, not the web page named by the card's file.
        device.run(2200);
        assertEquals("LoginActivity", front());
    }

    private static void write(File folder, String config) throws IOException {
        // The folder carries the package name; the file inside is always uri_route_config.json.
        folder.mkdirs();
        Files.write(new File(folder, "uri_route_config.json").toPath(), config.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void withTokenStoresChangedConfigAndOpensMap() {
        SharedPreferenceUtils.put(app, "user_token", "any");
        // A stored md5 of old differs from the server's, so the config is fetched and stored
        // again.
        SharedPreferenceUtils.put(app, "md5", "old");
        device.launch();
        device.run(2500);
        assertEquals("MainActivity", front());
        String md5 = pref("md5");
        // The new md5 is 32 characters long and appears inside the stored config data.
        assertTrue(md5.length() == 32);
        assertTrue(pref("config_data").contains(md5));
        // The stored config gives the five trouble entries that become the repair screen's label
        // chips.
        assertEquals(5, ConfigUtils.getInstance().getConfigData().getConstConfig().getTroubleContentList().size());
    }

    @Test
    public void withTokenAndUnchangedConfigKeepsTheStoredOne() {
        SharedPreferenceUtils.put(app, "user_token", "any");
        device.launch();
        device.run(2500);
        // The first launch has stored the md5, and config_data is then overwritten to see whether
        // the second launch replaces it.
        String md5 = pref("md5");
        SharedPreferenceUtils.put(app, "config_data", "kept");
        device.launch();
        device.run(2500);
        assertEquals("MainActivity", front());
        assertEquals(md5, pref("md5"));
        // A matching md5 leaves both values untouched, so the stored config is not fetched or
        // written again.
        assertEquals("kept", pref("config_data"));
    }
}

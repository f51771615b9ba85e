package com.cyvemex.luban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvemex.luban.utils.ConfigUtils;
import com.cyvemex.luban.utils.SharedPreferenceUtils;

import org.junit.Test;

/** J1: the splash, then the login screen or, with a token, the config sync and the map. */
public class StartTest extends AppTest {
    @Test
    public void withoutTokenSplashShowsTwoSecondsThenLogin() {
        device.launch();
        device.run(1900);
        assertEquals("StartActivity", front());
        device.run(300);
        assertEquals("LoginActivity", front());
    }

    @Test
    public void withTokenStoresChangedConfigAndOpensMap() {
        SharedPreferenceUtils.put(app, "user_token", "any");
        SharedPreferenceUtils.put(app, "md5", "old");
        device.launch();
        device.run(2500);
        assertEquals("MainActivity", front());
        String md5 = pref("md5");
        assertTrue(md5.length() == 32);
        assertTrue(pref("config_data").contains(md5));
        assertEquals(5, ConfigUtils.getInstance().getConfigData().getConstConfig().getTroubleContentList().size());
    }

    @Test
    public void withTokenAndUnchangedConfigKeepsTheStoredOne() {
        SharedPreferenceUtils.put(app, "user_token", "any");
        device.launch();
        device.run(2500);
        String md5 = pref("md5");
        SharedPreferenceUtils.put(app, "config_data", "kept");
        device.launch();
        device.run(2500);
        assertEquals("MainActivity", front());
        assertEquals(md5, pref("md5"));
        assertEquals("kept", pref("config_data"));
    }
}

package com.cyvemex.luban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvemex.luban.base.BaseApplication;
import com.cyvemex.luban.utils.ConfigUtils;
import com.cyvemex.luban.utils.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.host.Device;
import stubs.server.OperatorServer;

/** J1: the splash, then the login screen or, with a token, the config sync and the map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    private OperatorServer server;
    private final Device device = new Device();

    @Before
    public void setUp() {
        server = Device.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void withoutTokenSplashShowsTwoSecondsThenLogin() {
        device.launch();
        device.run(1900);
        assertEquals("StartActivity", device.front().getClass().getSimpleName());
        device.run(300);
        assertEquals("LoginActivity", device.front().getClass().getSimpleName());
    }

    @Test
    public void withTokenStoresChangedConfigAndOpensMap() {
        SharedPreferenceUtils.put(RuntimeEnvironment.getApplication(), "user_token", "any");
        SharedPreferenceUtils.put(RuntimeEnvironment.getApplication(), "md5", "old");
        device.launch();
        device.run(2500);
        assertEquals("MainActivity", device.front().getClass().getSimpleName());
        String md5 = (String) SharedPreferenceUtils.get(BaseApplication.getInstance(), "md5", "");
        assertTrue(md5.length() == 32);
        assertTrue(((String) SharedPreferenceUtils.get(BaseApplication.getInstance(), "config_data", ""))
                .contains(md5));
        assertEquals(5, ConfigUtils.getInstance().getConfigData().getConstConfig().getTroubleContentList().size());
    }

    @Test
    public void withTokenAndUnchangedConfigKeepsTheStoredOne() {
        SharedPreferenceUtils.put(RuntimeEnvironment.getApplication(), "user_token", "any");
        device.launch();
        device.run(2500);
        String md5 = (String) SharedPreferenceUtils.get(BaseApplication.getInstance(), "md5", "");
        SharedPreferenceUtils.put(BaseApplication.getInstance(), "config_data", "kept");
        device.launch();
        device.run(2500);
        assertEquals("MainActivity", device.front().getClass().getSimpleName());
        assertEquals(md5, SharedPreferenceUtils.get(BaseApplication.getInstance(), "md5", ""));
        assertEquals("kept", SharedPreferenceUtils.get(BaseApplication.getInstance(), "config_data", ""));
    }
}

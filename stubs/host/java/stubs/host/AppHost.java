/*
 * The start command's host: runs the app under Robolectric, as a device would. It starts the
 * stand-in operator server, launches the launcher activity, runs the main looper for a few
 * seconds, prints each activity that comes to the front and saves a PNG of the last screen.
 * Settings: server.port (the stand-in server's port), start.seconds (how long to run, default 5),
 * start.login=user:password (types these into the login screen and taps login, then starts the
 * app again, so the second start finds the token stored), start.location=lat,lng (the device's
 * last GPS fix), start.screen (the PNG's path).
 */
package stubs.host;

import android.app.Activity;
import android.widget.EditText;

import com.cyvemex.luban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.OperatorServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    @Test
    public void start() throws Exception {
        OperatorServer server = Device.startServer();
        try {
            long millis = Long.getLong("start.seconds", 5) * 1000;
            Device device = new Device();
            String fix = System.getProperty("start.location");
            if (fix != null) {
                String[] latLng = fix.split(",");
                device.setLocation(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
            }
            device.launch();
            device.run(millis);
            String login = System.getProperty("start.login");
            Activity front = device.front();
            if (login != null && front != null && front.findViewById(R.id.login_Button) != null) {
                String[] parts = login.split(":", 2);
                ((EditText) front.findViewById(R.id.userName_editText)).setText(parts[0]);
                ((EditText) front.findViewById(R.id.et_password)).setText(parts[1]);
                front.findViewById(R.id.login_Button).performClick();
                device.run(millis);
                // This second launch puts a new launcher activity above whatever login left in
                // front, unless that activity is singleTask, whereas a running app's task is
                // brought back to the front when started again from Android's home screen.
                device.launch();
                device.run(millis);
            }
            device.screenshot(System.getProperty("start.screen", "target/start-screen.png"));
        } finally {
            server.stop();
        }
    }
}

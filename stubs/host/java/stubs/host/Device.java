/*
 * Stand-in for the device that hosts the app: under Robolectric nothing brings a started activity
 * or service to life, so this class plays the system's part. It launches the launcher activity,
 * runs the main looper, brings each started activity to the front (a singleTask one that runs
 * already comes back with the intent, the ones above it cleared), destroys finished ones, and
 * starts and stops the services the app asks for.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.cyvemex.luban.base.APIConstant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.OperatorServer;

public class Device {

    /** The port of the stand-in server, from the setting server.port. */
    public static int serverPort() {
        return Integer.getInteger("server.port", 18080);
    }

    /** Starts the stand-in operator server and points the app's BASE_URL at it. */
    public static OperatorServer startServer() {
        OperatorServer server = OperatorServer.start(serverPort());
        APIConstant.BASE_URL = "http://127.0.0.1:" + server.port();
        return server;
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private final List<String> fronts = new ArrayList<>();

    /** Starts the app from a MAIN/LAUNCHER intent, as the home screen does. */
    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        bringToFront(intent);
        return front();
    }

    /** Gives the device's GPS this last known fix. */
    public void setLocation(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(15);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The activity at the front, or null when none is left. */
    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The simple names of the activities that came to the front, in order. */
    public List<String> fronts() {
        return fronts;
    }

    /**
     * Runs the main looper for the given time of the device's clock, letting network replies in
     * as they come, and does what the app asked of the system meanwhile.
     */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 20) {
            try {
                // Each 20 ms step of the looper clock sleeps only 5 ms of real time, so the
                // device's clock runs about four times faster than the wall clock: run(5000)
                // leaves network replies roughly 1.25 s of real time, not 5 s.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            dispatch();
        }
    }

    /** Lets the app run until nothing more is pending, without moving the clock. */
    public void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!dispatch()) {
                return;
            }
        }
    }

    private boolean dispatch() {
        boolean changed = false;
        ShadowApplication shadowApp = shadowOf(app);
        Intent intent;
        while ((intent = shadowApp.getNextStartedActivity()) != null) {
            changed |= bringToFront(intent);
        }
        while ((intent = shadowApp.getNextStartedService()) != null) {
            Class<? extends Service> type = componentClass(intent);
            if (type != null) {
                // Every start builds a new service instance with flags 0 and start id 1, where
                // Android reuses a running service, calls only its onStartCommand again and raises
                // the start id on each start.
                services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
                changed = true;
            }
        }
        while ((intent = shadowApp.getNextStoppedService()) != null) {
            for (ServiceController<? extends Service> service : new ArrayList<>(services)) {
                if (service.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                    service.destroy();
                    services.remove(service);
                    changed = true;
                }
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                boolean wasFront = i == stack.size() - 1;
                if (wasFront) {
                    // The finishing front activity is stopped and destroyed before the one below
                    // restarts, where Android resumes the one below first and stops and destroys
                    // the finishing one afterwards.
                    controller.pause().stop();
                }
                controller.destroy();
                stack.remove(i);
                if (wasFront && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().start().resume();
                    announce();
                }
                changed = true;
            }
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private <T> Class<? extends T> componentClass(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            return null;
        }
        try {
            return (Class<? extends T>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private boolean bringToFront(Intent intent) {
        Class<? extends Activity> type = componentClass(intent);
        if (type == null) {
            System.out.println("[device] no app activity for " + intent);
            return false;
        }
        ActivityController<? extends Activity> task = singleTaskInstance(type);
        if (task != null) {
            // singleTask: the activities above the running one are cleared and it gets the intent
            for (int i = stack.size() - 1; stack.get(i) != task; i--) {
                if (i == stack.size() - 1) {
                    stack.get(i).pause().stop();
                }
                stack.remove(i).destroy();
            }
            task.newIntent(intent).restart().start().resume();
            announce();
            return true;
        }
        // Intent flags such as FLAG_ACTIVITY_CLEAR_TOP and the singleTop launch mode are never
        // read, so every start of an activity that is not singleTask adds a new instance on top,
        // unlike Android, which reuses an existing instance in those cases.
        if (!stack.isEmpty() && !front().isFinishing()) {
            stack.get(stack.size() - 1).pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        for (ActivityController<? extends Activity> below : stack) {
            if (!below.get().isFinishing()) {
                below.stop();
            }
        }
        stack.add(controller);
        announce();
        return true;
    }

    private ActivityController<? extends Activity> singleTaskInstance(Class<? extends Activity> type) {
        try {
            ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, type), 0);
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (ActivityController<? extends Activity> controller : stack) {
                    if (controller.get().getClass() == type && !controller.get().isFinishing()) {
                        return controller;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    private void announce() {
        String name = front().getClass().getSimpleName();
        fronts.add(name);
        System.out.println("[device] front: " + name);
    }

    /** Saves what the front activity's window shows as a PNG. */
    public void screenshot(String path) throws IOException {
        View decor = front().getWindow().getDecorView();
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[device] screen saved to " + path);
    }
}

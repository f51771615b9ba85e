// Robolectric shadow of android.os.Process for a process that kills itself. On a device
// Process.killProcess(Process.myPid()) ends the app at once, so nothing after it runs; Robolectric's
// own shadow only records the call and returns, and the app's next step (System.exit) would end the
// host JVM. Here killing the app's own process is recorded and then ends the current call with
// ProcessKilled, which the host catches; other pids are only recorded, as before.
package stubs.shadows;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

@Implements(Process.class)
public class ShadowKilledProcess extends ShadowProcess {

    /** Thrown where the app's process would have died. */
    public static final class ProcessKilled extends Error {
        ProcessKilled() {
            super("process killed");
        }
    }

    @Implementation
    protected static void killProcess(int pid) {
        ShadowProcess.killProcess(pid);
        if (pid == Process.myPid()) {
            throw new ProcessKilled();
        }
    }
}

/*
 * Runs an integrity check of the running process. The constructor starts watching the process's
 * own /proc mem file and sets a volatile flag on any reported event. check later combines that
 * flag with the package name and two debugger tests. The flag is written on the observer's thread
 * and read by check, which is why it is volatile. Only events after construction count.
 */
package com.evterel.component.cat;

import android.content.Context;
import android.os.Debug;
import android.os.Process;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Anti-tamper check at start-up: the app must run under its own application id, no debugger or
 * tracer may be attached, and nothing may have opened or read the process memory (a dump) since
 * the check was created.
 */
public class Cat {

    /** The application id the app is built with. */
    static final String APP_ID = "com.prilenex.trip.android.client";

    private final Context context;
    final DumpObserver observer;
    volatile boolean dumped;

    public Cat(Context context) {
        this.context = context;
        // Process.myPid makes the watched path this process's own memory file.
        observer = new DumpObserver("/proc/" + Process.myPid() + "/mem");
        observer.setOnFileListener(new OnFileListener() {
            @Override
            public void onEvent(int event, String path) {
                dumped = true;
            }
        });
        try {
            observer.startWatching();
        } catch (Exception e) {
            // the path cannot be watched here; the other checks still run
        }
    }

    /** True when the app is untouched. */
    public boolean check() {
        if (!APP_ID.equals(context.getPackageName())) {
            return false;
        }
        // Debug.isDebuggerConnected covers a Java debugger, and a non-zero TracerPid in
        // /proc/self/status covers a native tracer.
        if (Debug.isDebuggerConnected() || tracerPid() != 0) {
            return false;
        }
        return !dumped;
    }

    private static int tracerPid() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("TracerPid:")) {
                    // Example: the line "TracerPid:\t1234" gives 1234, while "TracerPid:\t0" means
                    // untraced. A parse error falls into the catch and gives 0.
                    return Integer.parseInt(line.substring("TracerPid:".length()).trim());
                }
            }
        } catch (Exception e) {
            // not readable: no tracer known
        }
        return 0;
    }
}

/*
 * isRoot reports a rooted device when the build tags contain test-keys or any su path in a fixed
 * list exists. isXposedExists reports Xposed when its helper class loads through the system class
 * loader, or when its bridge jar is present on the system partition. Each check returns on its
 * first hit.
 */
package com.evterel.component.utils;

import java.io.File;

/**
 * Root and Xposed detection.
 */
public class RootUtil {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/xbin/su", "/data/local/bin/su",
            "/data/local/su", "/su/bin/su"};

    public static boolean isRoot() {
        String tags = android.os.Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isXposedExists() {
        try {
            ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedHelpers");
            return true;
        } catch (Throwable e) {
            // Throwable is caught so that any class-loading failure, not only
            // ClassNotFoundException, falls back to the file check.
            return new File("/system/framework/XposedBridge.jar").exists();
        }
    }
}

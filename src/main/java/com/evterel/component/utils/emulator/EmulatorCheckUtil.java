/*
 * Scores six independent emulator signs and reports an emulator when at least three hold. The
 * signs are an emulator-like fingerprint, model or hardware string, no camera-flash feature, no
 * default light sensor, and a qemu device file. Needing three signs keeps a real phone that only
 * lacks a flash or a light sensor from being flagged. Null Build fields are read as "".
 */
package com.evterel.component.utils.emulator;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

/**
 * Emulator detection from build properties, missing hardware and emulator files.
 */
public class EmulatorCheckUtil {
    private static final EmulatorCheckUtil INSTANCE = new EmulatorCheckUtil();

    public static EmulatorCheckUtil getSingleInstance() {
        return INSTANCE;
    }

    public boolean isEmulator(Context context) {
        int suspect = 0;
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        if (fingerprint.startsWith("generic") || fingerprint.contains("vbox") || fingerprint.contains("test-keys")) {
            suspect++;
        }
        String model = Build.MODEL == null ? "" : Build.MODEL;
        if (model.contains("google_sdk") || model.contains("Emulator") || model.contains("Android SDK built for")) {
            suspect++;
        }
        String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE;
        if (hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox86")) {
            suspect++;
        }
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            suspect++;
        }
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sm == null || sm.getDefaultSensor(Sensor.TYPE_LIGHT) == null) {
            suspect++;
        }
        if (new java.io.File("/dev/qemu_pipe").exists() || new java.io.File("/dev/socket/qemud").exists()) {
            suspect++;
        }
        // Example: a phone with test-keys in its fingerprint and no flash scores 2 and is not
        // reported.
        return suspect >= 3;
    }
}

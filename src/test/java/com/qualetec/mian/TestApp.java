package com.qualetec.mian;

import java.io.File;

/**
 * Robolectric's host for App in tests: a device always has a native library folder, which
 * Robolectric leaves unset and Fresco reads, so it is set before App starts.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "robolectric-native-libs");
        dir.mkdirs();
        // The folder is set before super.onCreate because App's startup reads it. mkdirs makes
        // sure the folder exists.
        getApplicationInfo().nativeLibraryDir = dir.getAbsolutePath();
        super.onCreate();
    }
}

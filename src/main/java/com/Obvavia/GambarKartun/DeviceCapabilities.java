package com.Obvavia.GambarKartun;

import android.app.ActivityThread;
import android.app.WallpaperManager;
import android.os.Build;

// What the device lets the app do.
public final class DeviceCapabilities {

    /**
     * True on a device that has no wallpaper, or whose user may not change it. Read when a gallery
     * class loads, while the app is running: no Context is passed, so the running app's own is used.
     */
    public static boolean isWallpaperUnsupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        WallpaperManager manager = WallpaperManager.getInstance(ActivityThread.currentApplication());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}

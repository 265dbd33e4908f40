package com.Obvavia.GambarKartun;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Other ways to set a wallpaper than the "Set as" chooser: the system's wallpaper picker serves
 * when no app takes the chooser.
 */
public final class WallpaperHelper {

    // The "Set as" chooser for a wallpaper came with API 9: it is not used below that.
    public static boolean isChooserSupported() {
        return false;
    }

    // True when the device has a wallpaper picker to start; asks the running app's package manager.
    public static boolean hasFallback() {
        PackageManager packageManager = ActivityThread.currentApplication().getPackageManager();
        return pickerIntent().resolveActivity(packageManager) != null;
    }

    public static void launchFallback(Activity activity) {
        activity.startActivity(pickerIntent());
    }

    private static Intent pickerIntent() {
        return new Intent(Intent.ACTION_SET_WALLPAPER);
    }
}

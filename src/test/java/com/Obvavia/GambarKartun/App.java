package com.Obvavia.GambarKartun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import java.io.InputStream;

/** Drives the app as a user does, from the launcher activity the manifest names. */
final class App {
    static final String[] GALLERIES = { "Gallery202794", "Gallery202848", "Gallery202850" };

    static Activity start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.Obvavia.GambarKartun");
        return open(launch);
    }

    /** Builds the activity that a started intent names, as the system would. */
    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Taps the gallery at this position on the home screen and opens what it starts. */
    static Activity gallery(int position) throws Exception {
        Activity home = start();
        ListView list = (ListView) ((android.view.ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, position, position);
        return open(next(home));
    }

    /** Long-presses a thumbnail and picks the entry of its menu that reads as labelId. */
    static void longPress(Activity gallery, int position, int labelId) {
        cell(gallery, position).performLongClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (gallery.getString(labelId).equals(items.getItemAtPosition(i).toString())) {
                items.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String title(Activity activity, String gallery) {
        return activity.getString(activity.getResources().getIdentifier(gallery + "_activity_title", "string",
                activity.getPackageName()));
    }

    /** The bytes of the second photo of a gallery. */
    static byte[] secondPhoto(Activity activity, String gallery) throws Exception {
        String folder = gallery + "/gallery_975122_855039_" + gallery.substring(7) + "/";
        try (InputStream in = activity.getAssets().open(folder + "photo_2.jpg")) {
            return in.readAllBytes();
        }
    }

    static View cell(Activity gallery, int position) {
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }
}

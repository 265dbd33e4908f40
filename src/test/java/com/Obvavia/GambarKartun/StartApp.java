/*
 * Walks every screen in order. It lists the home entries; then, for each gallery, it opens the
 * gallery, waits for its thumbnails, opens the second cell's detail screen, and presses Up there
 * and then in the gallery. Each step prints a line and saves a PNG of the window. It asserts
 * nothing, so it fails only on an exception.
 */
package com.Obvavia.GambarKartun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: runs the app on Robolectric, the host here, from its launcher
 * activity, prints what each screen shows and writes a screenshot of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        Activity home = App.start();
        ListView list = (ListView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        System.out.print("Home \"" + home.getTitle() + "\":");
        for (int i = 0; i < list.getCount(); i++) {
            System.out.print(" [" + list.getItemAtPosition(i) + "]");
        }
        System.out.println();
        screenshot(home, "home");

        for (int i = 0; i < list.getCount(); i++) {
            list.performItemClick(null, i, i);
            // Opens the gallery from the intent the tap just started; App.next takes that intent
            // off the queue, so each tap is read once.
            Activity gallery = App.open(App.next(home));
            RecyclerView recycler = gallery.findViewById(R.id.recycler);
            // Thumbnails may arrive after the grid is laid out, so this waits before taking the
            // screenshot.
            waitForThumbnails(recycler);
            System.out.println("Gallery \"" + gallery.getTitle() + "\": " + recycler.getAdapter().getItemCount()
                    + " cells in " + ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount() + " columns");
            screenshot(gallery, App.GALLERIES[i]);

            App.cell(gallery, 1).performClick();
            Activity detail = App.open(App.next(gallery));
            System.out.println("  tap on cell 2: " + detail.getClass().getSimpleName() + " \"" + detail.getTitle()
                    + "\" shows photo " + detail.getIntent().getIntExtra("index_position", -1));
            screenshot(detail, App.GALLERIES[i] + "_Content");
            shadowOf(detail).clickMenuItem(android.R.id.home);
            System.out.println("  Up from the photo: back to the grid (" + (detail.isFinishing() ? "closed" : "open") + ")");

            shadowOf(gallery).clickMenuItem(android.R.id.home);
            System.out.println("  Up from the gallery: " + App.next(gallery).getComponent().getShortClassName());
        }
    }

    /**
     * Runs up to 100 rounds of 20 ms, about two seconds. Each round drains the main looper so that
     * finished loads are delivered, then checks every visible cell's thumbnail. When the time runs
     * out it returns anyway, and the screenshot shows whatever has loaded.
     */
    private static void waitForThumbnails(RecyclerView recycler) throws InterruptedException {
        for (int tries = 0; tries < 100; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean loaded = true;
            for (int i = 0; i < recycler.getChildCount(); i++) {
                // Only attached children are checked, so cells off the screen never hold up the
                // wait.
                loaded &= ((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null;
            }
            if (loaded) {
                return;
            }
            Thread.sleep(20);
        }
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // Uses the decor view's current size, so the view must already be laid out; a width or
        // height of zero makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens/ on first use, relative to the working directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file);
    }
}

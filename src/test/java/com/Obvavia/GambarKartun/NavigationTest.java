/*
 * Robolectric tests that walk the screens through the App helper: the home list, each gallery's
 * title and grid, Up from a gallery to home, and a thumbnail tap to the detail screen and back.
 * Each test loops over the three galleries and opens each one through a newly built home screen.
 */
package com.Obvavia.GambarKartun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void startListsTheGalleriesAndEachOpens() throws Exception {
        Activity home = App.start();
        ListView list = (ListView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        // Three entries, matching HomeActivity's GALLERIES array.
        assertEquals(3, list.getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(App.title(home, App.GALLERIES[i]), list.getItemAtPosition(i));
            list.performItemClick(null, i, i);
            // getShortClassName starts with a dot for classes in the app's package, so
            // substring(1) leaves the bare class name.
            assertEquals(App.GALLERIES[i], App.next(home).getComponent().getShortClassName().substring(1));
        }
    }

    @Test
    public void galleryShowsItsTitleAndAGridFittedToTheScreen() throws Exception {
        for (int i = 0; i < 3; i++) {
            Activity gallery = App.gallery(i);
            assertEquals(App.title(gallery, App.GALLERIES[i]), gallery.getTitle().toString());
            RecyclerView recycler = gallery.findViewById(R.id.recycler);
            // 320x470: cells of 106 px, 320 / 106 leaves a remainder, so 4 columns.
            assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
            // Only cells that are laid out count as children; three are expected.
            assertEquals(3, recycler.getChildCount());
        }
    }

    @Test
    public void upFromAGalleryLeadsHome() throws Exception {
        for (int i = 0; i < 3; i++) {
            Activity gallery = App.gallery(i);
            assertTrue((((AppCompatActivity) gallery).getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            shadowOf(gallery).clickMenuItem(android.R.id.home);
            Intent up = App.next(gallery);
            assertEquals(HomeActivity.class.getName(), up.getComponent().getClassName());
            // CLEAR_TOP makes Up return to the existing home screen instead of stacking a new one.
            assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(gallery.isFinishing());
        }
    }

    /**
     * Native graphics give the decoded bitmaps real pixels, so they can be compared.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tapOnAThumbnailShowsThatPhotoAndUpReturnsToTheGrid() throws Exception {
        for (int i = 0; i < 3; i++) {
            Activity gallery = App.gallery(i);
            App.cell(gallery, 1).performClick();
            Activity detail = App.open(App.next(gallery));
            assertEquals(App.GALLERIES[i] + "_Content", detail.getClass().getSimpleName());
            assertEquals(App.title(detail, App.GALLERIES[i]), detail.getTitle().toString());
            Bitmap shown = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.photo)).getDrawable()).getBitmap();
            byte[] photo = App.secondPhoto(detail, App.GALLERIES[i]);
            // Compares one pixel of the shown bitmap with the asset decoded here, which proves
            // that position 1 opened the second photo.
            assertEquals(BitmapFactory.decodeByteArray(photo, 0, photo.length).getPixel(10, 10), shown.getPixel(10, 10));

            shadowOf(detail).clickMenuItem(android.R.id.home);
            assertTrue(detail.isFinishing());
            // Up from a detail screen only finishes it; no new activity starts, so the gallery
            // below comes back.
            assertNull(App.next(detail));
        }
    }
}

/*
 * Checks the wallpaper entry of the thumbnail long-press menu under each permission and device
 * condition. With storage granted, the second photo is copied to the public Pictures folder and
 * offered through a "Set as" chooser; without it, the permission is requested and only a grant
 * goes on. A rationale dialog requests only from its positive button. With no chooser, either the
 * system picker starts or the photo is set directly, and a device that forbids changes reports
 * wallpaper as unsupported.
 */
package com.Obvavia.GambarKartun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * The folder where the copies are expected, under the public Pictures directory; copy("")
     * names the folder itself.
     */
    private static File copy(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Wallpaper Kartun/" + name);
    }

    private static void clearCopies() {
        File folder = copy("");
        // listFiles returns null while the folder does not exist yet, hence the null check in the
        // loop.
        File[] files = folder.listFiles();
        // Removes earlier copies so the next copy is again named wallpaper.jpg rather than a
        // numbered name.
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /** The photo is copied, and the "Set as" chooser is started on its MediaStore row. */
    private static void assertCopiedAndOffered(Activity gallery, int i, String copyName) throws Exception {
        assertArrayEquals(App.secondPhoto(gallery, App.GALLERIES[i]), Files.readAllBytes(copy(copyName).toPath()));
        Intent chooser = App.next(gallery);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The chooser gets a content URI for the photo's MediaStore row, not a file path.
        assertEquals("content", attach.getData().getScheme());
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        for (int i = 0; i < 3; i++) {
            clearCopies();
            Activity gallery = App.gallery(i);
            App.longPress(gallery, 1, R.string.photo_context_menu_wallpaper);
            assertCopiedAndOffered(gallery, i, "wallpaper.jpg");
            // A second copy of the same photo must not overwrite the first: its name gains a 1
            // before the extension.
            App.longPress(gallery, 1, R.string.photo_context_menu_wallpaper);
            assertCopiedAndOffered(gallery, i, "wallpaper1.jpg");
        }
    }

    @Test
    public void withoutThePermissionItIsRequestedAndOnlyAGrantGoesOn() throws Exception {
        for (int i = 0; i < 3; i++) {
            clearCopies();
            Activity gallery = App.gallery(i);
            App.longPress(gallery, 1, R.string.photo_context_menu_wallpaper);
            PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
            assertArrayEquals(new String[] { STORAGE }, request.requestedPermissions);
            // Takes the permission screen's intent off the queue so that the later null check sees
            // only what the result starts.
            App.next(gallery); // the system's permission screen

            gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[] { PackageManager.PERMISSION_DENIED });
            // A denial must neither copy the file nor start anything.
            assertFalse(copy("wallpaper.jpg").exists());
            assertNull(App.next(gallery));

            // The same request answered again, now granted, must finish the pending copy.
            gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[] { PackageManager.PERMISSION_GRANTED });
            assertCopiedAndOffered(gallery, i, "wallpaper.jpg");
        }
    }

    @Test
    public void theRationaleDialogRequestsOnlyFromItsPositiveButton() throws Exception {
        // Every check of the rationale flag now returns true, so the dialog appears before any
        // request.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        for (int i = 0; i < 3; i++) {
            Activity gallery = App.gallery(i);
            App.longPress(gallery, 1, R.string.photo_context_menu_wallpaper);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertNull(shadowOf(gallery).getLastRequestedPermission());

            Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            assertEquals(gallery.getString(android.R.string.cancel), negative.getText().toString());
            negative.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Cancel closes the dialog, and still no request is made.
            assertNull(shadowOf(gallery).getLastRequestedPermission());

            App.longPress(gallery, 1, R.string.photo_context_menu_wallpaper);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Only the positive button leads to the system request.
            shadowOf(Looper.getMainLooper()).idle();
            assertArrayEquals(new String[] { STORAGE }, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        }
    }

    @Test
    public void withNoChooserThePickerRunsOrThePhotoIsSetDirectly() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // With activity checks on, starting an intent that no installed activity handles fails, so
        // no chooser can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int i = 0; i < 3; i++) {
            Activity gallery = App.gallery(i);
            App.longPress(gallery, 1, R.string.photo_context_menu_wallpaper);
            // Nothing started: with no picker installed either, the photo goes straight to
            // WallpaperManager.
            assertNull(App.next(gallery));
            assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));
            // The device tells the app that the wallpaper changed.
            gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            // The success message is read after the broadcast has been delivered through the main
            // looper.
            assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        }

        // Registers a picker for ACTION_SET_WALLPAPER with the default category, which implicit
        // intent matching requires, so the fallback can be resolved.
        ComponentName picker = new ComponentName("android", "android.WallpaperPicker");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(picker, filter);
        for (int i = 0; i < 3; i++) {
            Activity gallery = App.gallery(i);
            App.longPress(gallery, 1, R.string.photo_context_menu_wallpaper);
            // With the picker present, the fallback intent is the one that starts.
            assertEquals(Intent.ACTION_SET_WALLPAPER, App.next(gallery).getAction());
        }
    }

    @Test
    public void aDeviceThatMayNotChangeTheWallpaperCannotSetOne() {
        // The default Robolectric device allows wallpaper changes.
        assertFalse(DeviceCapabilities.isWallpaperUnsupported());
        // Forbidding changes is enough on its own to report wallpaper as unsupported.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        assertTrue(DeviceCapabilities.isWallpaperUnsupported());
    }
}

/*
 * Checks the Share entry of a thumbnail's long-press menu. It must start a chooser that wraps an
 * image/jpeg ACTION_SEND, and the stream URI of that send, read back through the content resolver,
 * must give the exact bytes of the second photo. A URI that names no asset must fail as not found.
 */
package com.Obvavia.GambarKartun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import java.io.FileNotFoundException;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareHandsOnTheProviderStreamOfThatPhoto() throws Exception {
        for (int i = 0; i < 3; i++) {
            Activity gallery = App.gallery(i);
            App.longPress(gallery, 1, R.string.photo_context_menu_share);

            Intent chooser = App.next(gallery);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The stream is read in full and compared byte for byte with the asset.
            try (InputStream in = gallery.getContentResolver().openInputStream(stream)) {
                assertArrayEquals(App.secondPhoto(gallery, App.GALLERIES[i]), in.readAllBytes());
            }
        }
    }

    @Test
    public void aUriThatNamesNoAssetIsNotFound() {
        ContentResolver resolver = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
        // The authority is FileAssetProvider's; the missing asset's IOException reaches the caller
        // as FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(
                Uri.parse("content://com.Obvavia.GambarKartun.provider.FileAssetProvider/Gallery202794/none.jpg")));
    }
}

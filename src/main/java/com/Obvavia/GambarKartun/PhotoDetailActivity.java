/*
 * Reads one photo asset in onCreate, on the main thread, and shows it in the photo view after the
 * base class has set the layout. The subclass constructor fixes the gallery, title, photo list and
 * folder. The Up parent is the gallery class's name, and because the screen counts as a detail, Up
 * only finishes it.
 */
package com.Obvavia.GambarKartun;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one photo of a gallery: the entry of the gallery's photo files at the int extra
 * "index_position". The subclasses only say which gallery.
 */
public abstract class PhotoDetailActivity extends AndromoActivity {
    private final Class<?> gallery;
    private final int titleId;
    private final int photoFilesId;
    private final String assetFolder;

    protected PhotoDetailActivity(Class<?> gallery, int titleId, int photoFilesId, String assetFolder) {
        this.gallery = gallery;
        this.titleId = titleId;
        this.photoFilesId = photoFilesId;
        this.assetFolder = assetFolder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleId);

        String[] files = getResources().getStringArray(photoFilesId);
        // A missing extra picks the first photo, and an index past the array's end throws
        // ArrayIndexOutOfBoundsException. Example: index_position 1 with folder F/ gives F/
        // followed by the second entry.
        String assetPath = assetFolder + files[getIntent().getIntExtra("index_position", 0)];
        try (InputStream in = getAssets().open(assetPath)) {
            ((ImageView) findViewById(R.id.photo)).setImageDrawable(Drawable.createFromStream(in, assetPath));
        } catch (IOException e) {
            // A missing or unreadable asset leaves the view empty and keeps the screen open.
            e.printStackTrace();
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleId);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[] { gallery.getName() };
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Up is shown only when the gallery class can be loaded by its name.
        return new NavigationHelper().isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_detail);
    }
}

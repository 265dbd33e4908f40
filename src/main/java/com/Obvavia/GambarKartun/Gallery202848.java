/*
 * Shows a grid of bundled asset photos in a RecyclerView and lets the user open one in a detail
 * screen, share it, or make it the wallpaper. onCreate sizes square cells from the display and
 * builds a PhotoAdapter that loads thumbnails through a shared bitmap cache. A long press opens a
 * context menu whose item id carries the adapter position and whose group picks the action. The
 * wallpaper action passes a storage-permission check, copies the asset into the public pictures
 * folder, finds or creates its MediaStore row and offers that URI to an "attach data" chooser. The
 * awaitingWallpaperSet flag links the direct WallpaperManager paths to the wallpaper-changed
 * receiver, which shows a success toast and clears the flag.
 */
package com.Obvavia.GambarKartun;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import static android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

public class Gallery202848 extends AndromoActivity implements ItemClickListener {

    // Context menu groups
    private static final int CONTEXT_MENU_WALLPAPER = 1;
    /**
     * Group ids are also the keys for onContextItemSelected; group 2 has no entry here and is
     * consumed there without any action.
     */
    private static final int CONTEXT_MENU_SHARE = 3;

    /**
     * Used both as the permission request code and as the value stored in pendingAction, so every
     * request path reports back under this same case in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_WRITE_EXTERNAL_STORAGE_WALLPAPER = 2;

    // Square cell size and number of grid columns, derived from the screen size
    private int itemSize = 0;
    private int spanCount = 0;

    // Render detail view or gridlist
    private int layoutMode = 1;

    PhotoAdapter adapter;

    // Allow user to share this gallery?
    private static boolean canShare = true;

    // Allow user to set wallpaper for this gallery?
    private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();

    int calculatedSpanCount = -1;

    private int lastIndex = -1;

    /**
     * Static, so one helper is shared by every instance of this activity; its only use here is
     * isParentReachable.
     */
    private static AndromoActivity.NavigationHelper navHelper = new AndromoActivity.NavigationHelper();

    /**
     * Assigned by setLayoutManager, which onCreate calls only when the layout contains the
     * recycler, so both fields stay null when it does not.
     */
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recycler;

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Chooses between two routes: on newer platforms, or when WallpaperHelper offers a chooser,
     * the image goes to another app through a content URI. Otherwise the asset bytes are written
     * straight to WallpaperManager. Callers reach this only after write-storage permission is
     * granted, because the first route saves a copy to shared storage.
     */
    private void setWallpaper(int position) {
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                    || WallpaperHelper.isChooserSupported()) {
                if (canSetWallpaper) {
                    String assetName = assetPath(position);
                    if (assetName != "") {
                        // Saves the asset as "wallpaper" plus its own extension in the pictures
                        // subfolder. An existing copy is kept and a numbered name is used instead,
                        // so the URI returned here is always for a newly written file.
                        Uri assetUri = copyAssetToPictures(position, canSetWallpaper);
                        // Set filePath for MediaStore query to locate the file we just saved
                        File imageFile = new File(assetUri.getPath());
                        String filePath = imageFile.getAbsolutePath();

                        ContentResolver resolver = getContentResolver();
                        // Looks up the MediaStore row whose DATA column equals the saved file's
                        // absolute path. The scan broadcast sent during the copy may not have
                        // finished yet, so the lookup can come back empty even for a good copy.
                        Cursor cursor = resolver.query(EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns._ID},
                                MediaStore.MediaColumns.DATA + "=? ",
                                new String[]{filePath}, null);
                        Uri imageUri = null;
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            imageUri = Uri.withAppendedPath(EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (imageFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            imageUri = resolver.insert(EXTERNAL_CONTENT_URI, values);
                        }
                        // Closed only after both branches have run, since the id is read from the
                        // cursor inside the first branch.
                        if (cursor != null) cursor.close();

                        // Neither lookup nor insert produced a URI, so there is nothing to hand to
                        // another app. The method reports the failure and returns.
                        if (imageUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }

                        // ATTACH_DATA with an image type is the "set as" action, so the chooser
                        // lists apps that can take the image, such as wallpaper croppers and
                        // contact photo editors. The mimeType extra repeats the type for receivers
                        // that read it from the extras.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(imageUri, "image/*");
                        intent.putExtra("mimeType", "image/*");

                        // Grant the wallpaper cropper activity read and write permission
                        // to the uri we just saved the image to.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chosen app run in its own task instead of on top of
                        // this gallery's back stack.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // No activity handles the chooser, try the alternate wallpaper helper
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.launchFallback(this);
                            } else {
                                // No alternate wallpaper helpers available, fall back to default wallpaper setter
                                try {
                                    // Last resort: the String overload writes the original asset,
                                    // not the saved copy, directly into WallpaperManager.
                                    setWallpaper(assetName);
                                } catch (NullPointerException npe) {
                                    // User cancelled wallpaper setter before it appeared, take no action
                                }
                            }
                        }
                    }
                }
            } else {
                // Older platforms without chooser support skip the copy and MediaStore work
                // entirely and hand the asset stream to WallpaperManager.
                String assetName = assetPath(position);
                if (assetName != "") {
                    try {
                        // Set before setStream so the flag is already true when the
                        // wallpaper-changed broadcast reaches the receiver; it is reset on failure
                        // so no success toast follows the error toast.
                        awaitingWallpaperSet = true;
                        InputStream bitmapData = getResources().getAssets().open(assetName);
                        try {
                            WallpaperManager.getInstance(this).setStream(bitmapData);
                        } finally {
                            bitmapData.close();
                        }

                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        awaitingWallpaperSet = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Same direct write as the older-platform branch above, kept as a separate overload for the
     * chooser fallback. The finally block closes the asset stream even when setStream throws, and
     * the IOException still reaches the catch below.
     */
    private void setWallpaper(String assetName) {
        if (assetName != "") {
            try {
                awaitingWallpaperSet = true;
                InputStream bitmapData = getResources().getAssets().open(assetName);
                try {
                    WallpaperManager.getInstance(this).setStream(bitmapData);
                } finally {
                    bitmapData.close();
                }
                getActivityTitleForAnalytics();
            } catch (IOException e) {
                awaitingWallpaperSet = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copy the asset at the specified position to the user's public picture dir.
     *
     * @param position Index of the photo to copy
     * @return Uri to the copied image
     */
    private Uri copyAssetToPictures(int position, boolean forWallpaper) {
        String assetName = assetPath(position);
        Uri resultUri;
        if (assetName != "") {
            // Asset paths are relative, so the parse yields a path-only URI whose last segment is
            // the file name; for ".../cat.png" the name is "cat.png" and the extension ".png".
            Uri source = Uri.parse(assetName);
            if (source != null) {
                String sourceName = source.getLastPathSegment();
                String extension = sourceName.substring(sourceName.lastIndexOf("."));
                // Wallpaper copies drop the original name, so repeated wallpaper saves become
                // wallpaper.png, wallpaper1.png, and so on, while shared copies keep the asset's
                // own name.
                if (forWallpaper) {
                    if (sourceName != null && !"".equals(sourceName)) {
                        extension = sourceName.substring(sourceName.lastIndexOf("."));
                        sourceName = "wallpaper";
                    } else {
                        sourceName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (sourceName == null || "".equals(sourceName)) {
                    sourceName = "image";
                    extension = ".jpg";
                }

                File localDir;
                // FROYO added the public-directory API; older builds join the external storage
                // root and "Pictures" by hand. Both end in the same "Wallpaper Kartun" subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    localDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                            , File.separator + "Wallpaper Kartun");
                } else {
                    localDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator
                            + "Wallpaper Kartun");
                }

                if (!localDir.exists()) {
                    // mkdirs also creates any missing parents of the subfolder.
                    localDir.mkdirs();
                }
                String picturePath = localDir.getAbsolutePath();

                String outFile = null;
                if (picturePath != null) {
                    outFile = uniqueFileUri(picturePath, sourceName, extension);
                }

                resultUri = null;
                File destFile = null;
                if (outFile != null) {
                    resultUri = Uri.parse(outFile);
                    if (resultUri != null) {
                        destFile = new File(resultUri.getPath());
                    }
                }

                if (destFile != null) {
                    try {
                        // openFd reads the asset through a file descriptor, which the platform
                        // provides only for assets stored uncompressed in the package. For others
                        // it throws an IOException, which lands in the catch below.
                        copyStream(getResources().getAssets().openFd(assetName), destFile);
                        // Asks the media scanner to index the new file, so gallery apps and the
                        // MediaStore lookup in setWallpaper can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));
                        return resultUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        destFile.delete();
                    }
                }
                // Reached when the copy threw. The target URI is still returned; its partial copy
                // is deleted, so the caller's exists() check finds no file and reports the failure.
                return resultUri;
            }
        }

        // Reached when the asset name is empty or cannot be parsed; setWallpaper does not guard
        // against this null.
        return null;
    }

    private static String uniqueFileUri(String directory, String base, String extension) {
        String uniqueName = base + extension;
        File newFile = new File(directory, uniqueName);
        int uniqueNumber = 0;
        while (newFile.exists()) {
            uniqueNumber++;
            uniqueName = base + uniqueNumber + extension;
            newFile = new File(directory, uniqueName);
        }
        return "file://" + directory + File.separator + uniqueName;
    }

    /**
     * Copies in 8192-byte chunks until read returns -1. Errors are logged and then rethrown, so
     * copyAssetToPictures still sees them and deletes the partial file.
     */
    private static void copyStream(AssetFileDescriptor resourceFd, File targetFile) throws IOException {
        byte[] buffer;
        InputStream in = null;
        OutputStream out = null;
        try {
            buffer = new byte[8192];
            int bytesRead;

            in = new BufferedInputStream(resourceFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));

            // Transfer bytes from in to out
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        }
        finally {
            // Closing the BufferedOutputStream flushes its last buffered chunk, so the target file
            // is complete only after this close succeeds; a failure here is rethrown like a copy
            // failure.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to the full-size asset using the photo_files array, while the adapter
     * builds thumbnails from photo_index_files under the same folder. The two arrays must list
     * photos in the same order. The position indexes the array directly, so it must be within its
     * bounds.
     */
    private String assetPath(final int position) {
        Resources res = getResources();
        String[] photos = res.getStringArray(R.array.Gallery202848_photo_files);
        String assetName;
        String photo = photos[position];
        if (photo != "") {
            assetName = "Gallery202848/gallery_975122_855039_202848/" + photos[position];
        } else {
            assetName = "";
        }

        return assetName;
    }

    /**
     * Remembered so the rationale dialog's callback can reuse it as its request code;
     * selectedPosition keeps the chosen photo until the permission result comes back.
     */
    int pendingAction;
    private int selectedPosition;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id holds the adapter position of the photo
        final int position = item.getItemId();
        // -1 is RecyclerView.NO_POSITION, which getAdapterPosition reports when the holder no
        // longer maps to an item; such items fall through to the superclass.
        if (position != -1) {
            switch (item.getGroupId()) {
                case CONTEXT_MENU_SHARE:
                    // The event is consumed even when sharing is off or no intent could be built,
                    // so nothing further handles it.
                    if (canShare) {
                        final Intent intent = shareIntent(position);
                        if (intent != null) {
                            startActivity(intent);
                            return true;
                        }
                    }
                    return true;
                case 2:
                    // Group 2 has no action
                    return true;
                // The position is stored before the permission check because the request is
                // asynchronous; onRequestPermissionsResult resumes with selectedPosition once the
                // user answers.
                case CONTEXT_MENU_WALLPAPER:
                    if (canSetWallpaper) {
                        pendingAction = PERMISSIONS_WRITE_EXTERNAL_STORAGE_WALLPAPER;
                        selectedPosition = position;
                        // Check for necessary permissions on Marshmallow and higher
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // True after an earlier denial. The dialog explains why file access is
                            // needed, and only OK sends the request; Cancel closes it with nothing
                            // pending.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery202848.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        pendingAction);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this)
                                        .setMessage(getString(R.string.file_save_permission_request))
                                        .setPositiveButton(android.R.string.ok, clickListener)
                                        .setNegativeButton(android.R.string.cancel, clickListener)
                                        .create().show();
                                return true;
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        PERMISSIONS_WRITE_EXTERNAL_STORAGE_WALLPAPER);
                                return true;
                            }
                        } else {
                            // Permission is already held, so the wallpaper is set at once without
                            // a round trip through onRequestPermissionsResult.
                            setWallpaper(selectedPosition);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Builds a JPEG send intent whose stream is a content URI under the app's FileAssetProvider
     * authority followed by the asset path, so the receiving app reads the image through that
     * provider without a file copy. Returns null when sharing is off or the asset name is empty.
     */
    private Intent shareIntent(int position) {
        Intent intent = null;
        if (canShare) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            String assetName = assetPath(position);
            if (assetName != "") {
                intent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("content://com.Obvavia.GambarKartun.provider.FileAssetProvider/" + assetName));
                intent = Intent.createChooser(intent, getString(R.string.share_using));
            } else {
                intent = null;
            }
        }
        return intent;
    }

    /**
     * Loads the detail activity by class name and passes the tapped position as the index_position
     * extra. CLEAR_TOP reuses an existing detail screen lower in the stack; if the class cannot be
     * loaded, the tap does nothing.
     */
    @Override
    public void openPhotoDetail(int index) {
        try {
            final String contentViewName = "com.Obvavia.GambarKartun.Gallery202848_Content";
            Class clazz = Class.forName(contentViewName);
            Intent i = new Intent(this, clazz);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", index);
            ActivityLauncher.start(Gallery202848.this, i);
        } catch (ClassNotFoundException cnfe) {

        }
    }

    /**
     * Supplies one square thumbnail cell per entry of photo_index_files, so the item count is that
     * array's length.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private BitmapCache bitmapCache = null;
        int photoArrayId = R.array.Gallery202848_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private int itemSize;
        private ItemClickListener clickListener;

        public PhotoAdapter(Context context, int itemSize, ItemClickListener itemClickListener) {
            inflater = LayoutInflater.from(context);
            // One cache instance is shared across adapters, so thumbnails decoded earlier are
            // reused when the grid is rebuilt.
            bitmapCache = BitmapCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            this.itemSize = itemSize;
            clickListener = itemClickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(itemView, itemSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
            if (photoHolder != null) {
                ImageView thumbView = photoHolder.thumbnail;
                // Load screen scale thumbnail bitmap
                if (thumbView != null) {

                    String asset;
                    asset = "Gallery202848/gallery_975122_855039_202848/" + photoFiles[position];

                    BitmapLoadTask task = new BitmapLoadTask(thumbView, asset);
                    thumbView.setTag(asset);
                    BitmapDrawable value = bitmapCache.getBitmap(asset, task);
                    if (value != null) {
                        thumbView.setImageDrawable(value);
                        thumbView.setTag(null);
                    }
                }
            }
        }

        /**
         * Fixes each thumbnail to itemSize by itemSize and forwards taps and long presses for its
         * current adapter position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View v, int itemSize, ItemClickListener itemClickListener) {
                super(v);
                clickListener = itemClickListener;
                v.setOnClickListener(this);

                // The context-menu listener is only set when at least one of wallpaper or sharing
                // is enabled, so long presses on a gallery with neither do not open an empty menu.
                if (canSetWallpaper || canShare) {
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Make a square view.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                            (itemSize, itemSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The adapter position goes into each item's id, and the group id names the
                // action; onContextItemSelected reads both back.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(CONTEXT_MENU_WALLPAPER, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(CONTEXT_MENU_SHARE, position, 0, R.string.photo_context_menu_share);
                }
            }

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    final int position = getAdapterPosition();
                    clickListener.openPhotoDetail(position);
                }
            }
        }
    }

    /**
     * Mode 1 builds a grid of spanCount columns; mode 0 and any other value build a vertical list.
     * Must run after onCreate computes spanCount, because GridLayoutManager rejects a span count
     * below 1.
     */
    private void setLayoutManager() {
        switch (layoutMode)
        {
            case 0:
                layoutManager = new LinearLayoutManager(this);
                break;
            case 1:
                layoutManager = new GridLayoutManager(this, spanCount);
                break;
            default:
                layoutManager = new LinearLayoutManager(this);
        }

        recycler.setLayoutManager(layoutManager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered first, so the receiver exists before any wallpaper action can start;
        // onDestroy unregisters it.
        registerReceiver(wallpaperReceiver, filter);

        if (calculatedSpanCount == -1) {
            calculatedSpanCount = ColumnCalculator.calculate(this);
        }

        setToolbarTitle(R.string.Gallery202848_activity_title);

        // All sizing and adapter setup is skipped when the layout has no recycler view.
        recycler = findViewById(R.id.recycler);
        if (recycler != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            final int MAX_COLS = 3;

            // Get width of item row from observed screen size

            itemSize = Math.min(display.getWidth() / MAX_COLS, display.getHeight() / MAX_COLS);

            // Example, 1080x1920 portrait: itemSize = min(360, 640) = 360 and spanCount = 3 with
            // no remainder, so cells stay 360. For 1920x1080 landscape: itemSize = min(640, 360) =
            // 360, 1920/360 = 5 but the exact value is 5.33, so spanCount becomes 6.
            spanCount = display.getWidth() / itemSize;
            final double exactSpanCount = (double) display.getWidth() / itemSize;
            if (spanCount < exactSpanCount) {
                // Inflate span count to account for rounding error, and
                // subtract rounding error from itemSize
                spanCount++;
            }
            // Recomputed from the final column count so the columns fill the width; in the
            // landscape example each cell becomes 1920/6 = 320 pixels.
            itemSize = display.getWidth() / spanCount;

            // The recycler's own size never depends on its items here, so adapter changes skip a
            // full relayout.
            recycler.setHasFixedSize(true);

            // Called after spanCount is known and before the adapter is attached.
            setLayoutManager();

            adapter = new PhotoAdapter(this, itemSize, this);

            switch (layoutMode) {

                case 1 :
                    // Spacing is only added in grid mode, as 4 pixels between cells.
                    final float CELL_SPACING = 4;
                    recycler.addItemDecoration(new GridSpacingDecoration(this, CELL_SPACING)); //float px spacing
                break;
            default:
                break;
            }

            recycler.setAdapter(adapter);
        }

        // The same container is filled again from onDelayedAdLoad.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isParentReachable() {
        return navHelper.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery202848_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    /**
     * Both the rationale dialog and the direct request use the wallpaper request code, so either
     * resumes here. An empty grantResults array, reported when the request is interrupted, or a
     * denial leaves the wallpaper unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case PERMISSIONS_WRITE_EXTERNAL_STORAGE_WALLPAPER:
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    setWallpaper(selectedPosition);
                }
                break;
            }
            default:
            {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Only the direct WallpaperManager paths set this flag; the chooser route leaves it as it is,
     * so a wallpaper set through another app produces no toast from here.
     */
    private boolean awaitingWallpaperSet = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

    /**
     * A non-static inner class, so it reads and clears the activity's flag directly. The success
     * toast appears once per direct set, and later wallpaper changes made elsewhere are ignored
     * because the flag is already false.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (awaitingWallpaperSet) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                awaitingWallpaperSet = false;
            }
        }
    }
}

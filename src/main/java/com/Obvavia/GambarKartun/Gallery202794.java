/*
 * Shows the bundled photos as a grid or list of thumbnails and lets the user open one in a detail
 * screen, set it as the wallpaper, or share it. A tap on a thumbnail goes through
 * ItemClickListener to openPhotoDetail. A long press builds a context menu whose group id picks
 * the action and whose item id carries the photo position. For a wallpaper, onContextItemSelected
 * first makes sure write-storage permission is granted, either at once or later in
 * onRequestPermissionsResult, and then setAsWallpaper copies the asset into a Pictures subfolder,
 * resolves it to a media-store URI and offers an app chooser, with WallpaperManager as the
 * fallback. The wallpaperPending flag links the direct-set path to a receiver registered in
 * onCreate and unregistered in onDestroy, which shows a success toast when the system reports a
 * wallpaper change.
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

// Displays an index of gallery images.
@SuppressWarnings("deprecation")
public class Gallery202794 extends AndromoActivity implements ItemClickListener {

    // Context menu groups.
    private static final int PHOTO_WALLPAPER = 1;
    /**
     * PhotoViewHolder adds entries only under groups 1 and 3, and each entry's item id is the
     * photo position.
     */
    private static final int PHOTO_SHARE = 3;

    // Request code used when asking for storage access before setting a wallpaper.
    private static final int WALLPAPER_PERMISSION_REQUEST = 2;

    /**
     * It is static, so it is evaluated once when the class loads. It controls whether the
     * wallpaper menu entry is added and whether setAsWallpaper does anything.
     */
    private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();

    /**
     * It is static so the nested PhotoViewHolder can read it without an activity reference.
     */
    private static boolean canShare = true;

    /**
     * One helper shared by every instance; isParentReachable asks it whether the parent screen can
     * be reached.
     */
    private static AndromoActivity.NavigationHelper parentHelper = new AndromoActivity.NavigationHelper();

    /**
     * -1 means not yet computed; onCreate fills it in once per instance.
     */
    private int spanCount = -1;
    private int pendingIndex = -1;
    /**
     * Set to true just before a direct WallpaperManager call and cleared on failure or when the
     * receiver fires, so the success toast follows only this activity's own direct set.
     */
    private boolean wallpaperPending = false;

    /**
     * The field is final so the same receiver instance registered in onCreate is the one
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;

    /**
     * Both values are recomputed from the display size in onCreate.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 equals PhotoAdapter.GRID_VIEW, so the index starts as a grid.
     */
    private int layoutType = 1;

    /**
     * The rationale dialog's listener reads this later, after onContextItemSelected has already
     * returned.
     */
    int permissionRequestCode;
    /**
     * It is kept across the asynchronous permission request so onRequestPermissionsResult knows
     * which photo to use.
     */
    private int selectedPosition; // The zero-based photo index of the selected item.


    private static String buildUniqueFileUri(String path, String filename, String fileExt) {
        String pathNew = filename + fileExt;
        File checkFile = new File(path, pathNew);

        // If the file already exists, add a number to the end of the filename until it doesn't.
        int fileNum = 0;
        // The counter is pre-incremented, so the first retry is numbered 1 and the unnumbered name
        // is tried first.
        while (checkFile.exists()) {
            pathNew = filename + ++fileNum + fileExt;
            checkFile = new File(path, pathNew);
        }

        return "file://" + path + File.separator + pathNew;
    }

    /**
     * Streams the asset's bytes into destFile in 8 KB chunks. An IOException is logged and
     * rethrown so the caller can delete a partly written file.
     */
    private static void copyAssetToFile(AssetFileDescriptor sourceAfd, File destFile) throws IOException {
        // Copy the image file to the local filesystem.
        InputStream is = null;
        OutputStream os = null;

        try {
            byte[] buffer = new byte[8192];
            is = new BufferedInputStream(sourceAfd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destFile));

            int count = 0;

            // read returns -1 at the end of the stream, and a short read fills only part of the
            // buffer, so only count bytes are written.
            while ((count = is.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Looks up the file name at photoIndex in the photo_files array and prefixes the gallery's
     * asset folder. Callers treat an empty result as no photo. An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoAssetPath(int photoIndex) {
        String assetPath = "";

        // Verify the asset exists, then build the asset path.
        String[] files = getResources().getStringArray(R.array.Gallery202794_photo_files);
        if (files[photoIndex] != "") {
            assetPath = "Gallery202794/gallery_975122_855039_202794/" + files[photoIndex];
        }

        return assetPath;
    }

    // Saves the specified photo asset to the app's folder under Pictures.
    private Uri saveToPictures(int photoIndex, boolean isWallpaperFile) {
        // resultUri is set as soon as the destination name is chosen, so it is returned even when
        // the copy fails; the caller must check whether the file exists.
        Uri resultUri = null;

        String assetPath = getPhotoAssetPath(photoIndex);
        if (assetPath != "") {
            Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                // The extension keeps its leading dot; for example, "dog.jpg" gives ".jpg".
                String fileExt = fileName.substring(fileName.lastIndexOf("."));

                // Wallpaper copies keep the asset's extension but are renamed "wallpaper", so
                // repeated sets give wallpaper.jpg, wallpaper1.jpg and so on.
                if (isWallpaperFile) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    } else {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }

                // Determine the directory to write the file to.
                File destDir = null;
                // API 8 and later use the public Pictures directory; older builds build the same
                // Pictures path from the external storage root. Both end in the same app
                // subfolder.
                if (Build.VERSION.SDK_INT >= 8) {
                    destDir = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Wallpaper Kartun");
                } else {
                    destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + "Wallpaper Kartun");
                }

                if (!destDir.exists()) {
                    // The result of mkdirs is ignored. If the folder cannot be made, the copy
                    // below fails with an IOException.
                    destDir.mkdirs();
                }

                String pathName = destDir.getAbsolutePath();
                if (pathName != null) {
                    pathName = buildUniqueFileUri(pathName, fileName, fileExt);
                }

                File destFile = null;
                if (pathName != null) {
                    // The URI is parsed back so its path can become the File that receives the
                    // copy.
                    resultUri = Uri.parse(pathName);
                    if (resultUri != null) {
                        pathName = resultUri.getPath();
                        destFile = new File(pathName);
                    }
                }

                if (destFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package;
                        // otherwise it throws an IOException, which is handled below.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(afd, destFile);

                        // Make sure the Pictures folder sees the new image.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // No partial copy is left; the caller finds no file and reports the failure.
                        destFile.delete();
                    }
                }
            }
        }

        return resultUri;
    }

    /**
     * Uses one of two ways. On API 9 and later, or when WallpaperHelper supports a chooser, it
     * saves a copy, finds or creates its media-store entry and offers an ACTION_ATTACH_DATA
     * chooser. Otherwise it streams the asset straight into WallpaperManager.
     */
    private void setAsWallpaper(int photoIndex) {
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT >= 9 || WallpaperHelper.isChooserSupported()) {
                if (canSetWallpaper) {
                    // Get asset path string
                    String imagePath = getPhotoAssetPath(photoIndex);
                    if (imagePath != "") {
                        // canSetWallpaper is true on this path, so the copy is saved under the
                        // "wallpaper" name.
                        Uri uri = saveToPictures(photoIndex, canSetWallpaper);

                        File file = new File(uri.getPath());
                        String pathName = file.getAbsolutePath();

                        ContentResolver contentResolver = getContentResolver();
                        // Looks for an existing media-store row whose DATA column equals the
                        // copy's absolute path, so an already indexed file reuses its content id.
                        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                                new String[] { pathName }, null);

                        if (cursor != null && cursor.moveToFirst()) {
                            int colIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                            int id = cursor.getInt(colIndex);
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, pathName);
                            uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            uri = null;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                        if (cursor != null) cursor.close();

                        if (uri != null) {
                            // Let the user pick the app that sets the image.
                            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaperIntent.setDataAndType(uri, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");
                            // These flags let the chosen app read the content URI without holding
                            // storage permission itself.
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();

                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException ex) {
                                // This runs when no activity can handle the chooser: the helper's
                                // fallback is used if there is one; otherwise the asset is set
                                // directly.
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.launchFallback(this);
                                } else {
                                    // No chooser available, so set the wallpaper directly.
                                    try {
                                        if (imagePath != "") {
                                            try {
                                                // The flag is raised before setStream so the
                                                // receiver, woken by the resulting WALLPAPER_CHANGED
                                                // broadcast, shows the success toast.
                                                wallpaperPending = true;
                                                InputStream ims = getResources().getAssets().open(imagePath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(ims);
                                                } finally {
                                                    // The asset stream is closed whether or not
                                                    // setStream throws.
                                                    ims.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ex1) {
                                                // The flag is cleared on failure so a later,
                                                // unrelated wallpaper change shows no success toast.
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ex2) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Get asset path string
                String imagePath = getPhotoAssetPath(photoIndex);
                // On older platforms without chooser support, the asset is streamed straight to
                // WallpaperManager, with the same flag handling as the fallback above.
                if (imagePath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream ims = getResources().getAssets().open(imagePath);
                        try {
                            WallpaperManager.getInstance(this).setStream(ims);
                        } finally {
                            ims.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    // launches an activity to show details for the selected photo
    @Override
    public final void openPhotoDetail(int photoIndex) {
        // The detail class is loaded by name; if it cannot be found, the exception is swallowed
        // and the tap does nothing.
        try {
            Class<?> clazz = Class.forName("com.Obvavia.GambarKartun.Gallery202794_Content");
            Intent intent = new Intent(this, clazz);

            // Reuse a running detail activity and pass it the selected index position.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the photo position under index_position.
            intent.putExtra("index_position", photoIndex);

            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery202794_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The context menu is defined by the PhotoAdapter's
        // ViewHolder.
        int id = item.getItemId();
        // The item id is the adapter position set in PhotoViewHolder.onCreateContextMenu; -1 is
        // passed on to the base class.
        if (id != -1) {
            switch (item.getGroupId()) {
                case PHOTO_WALLPAPER:
                    if (canSetWallpaper) {
                        // Set menu id and request file access permission.
                        permissionRequestCode = WALLPAPER_PERMISSION_REQUEST;
                        selectedPosition = id;

                        // If permission is missing, the request is asynchronous and the wallpaper
                        // is set later in onRequestPermissionsResult, using selectedPosition.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // This is true after the user has denied the permission before, so an
                            // explanation comes first. Cancel does nothing because only
                            // BUTTON_POSITIVE is handled.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            // Positive button was clicked - request file save permission.
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Gallery202794.this is needed because plain this
                                                // would refer to the anonymous listener.
                                                ActivityCompat.requestPermissions(Gallery202794.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;
                                        }
                                    }
                                };

                                // Prompt the user with information on why the permission is required.
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(getString(R.string.file_save_permission_request))
                                        .setPositiveButton(android.R.string.ok, clickListener)
                                        .setNegativeButton(android.R.string.cancel, clickListener)
                                        .create()
                                        .show();

                                // The item is consumed now; nothing more happens until the dialog
                                // is answered.
                                return true;
                            }

                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                            return true;
                        }

                        // Permission has already been granted, so just set the wallpaper.
                        setAsWallpaper(selectedPosition);
                    }

                    // The selection is consumed even when wallpapers are unsupported.
                    return true;
                case 2:
                    return true;
                case PHOTO_SHARE:
                    if (canShare) {
                        Intent shareIntent = null;
                        if (canShare) {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            // The MIME type is always image/jpeg, whatever the file's extension.
                            sendIntent.setType("image/jpeg");

                            String assetPath = getPhotoAssetPath(id);
                            if (assetPath != "") {
                                // The stream is a content URI whose authority names this package's
                                // provider and whose path is the asset path, so no copy is written
                                // before sharing.
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.Obvavia.GambarKartun.provider.FileAssetProvider/" + assetPath));
                                shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            }
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                            return true;
                        }
                    }

                    // It returns true even when the asset path was empty and no chooser was
                    // started.
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before anything else in setup; onDestroy unregisters it.
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        if (spanCount == -1) {
            spanCount = ColumnCalculator.calculate(this);
        }

        setToolbarTitle(R.string.Gallery202794_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Make thumbnail one third the smallest screen dimension.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // For example, a 1000x1600 display gives a thumbnail of min(333, 533) = 333, so 1000 /
            // 333 = 3 columns. Because 3 < 3.003, it becomes 4 columns, and the thumbnail is
            // stretched to 1000 / 4 = 250.
            columnCount = display.getWidth() / thumbnailSize;
            // This rounds the column count up when the width is not an exact multiple of the
            // thumbnail size.
            if (columnCount < ((double) display.getWidth()) / thumbnailSize) {
                ++columnCount;
            }

            // Stretch the thumbnails so the columns fill the screen width.
            thumbnailSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);

            // Only grid mode uses columnCount; list mode and unknown values both fall back to a
            // single vertical list.
            switch (layoutType) {
                case PhotoAdapter.LIST_VIEW:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case PhotoAdapter.GRID_VIEW:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // The activity passes itself as the click listener, so taps reach openPhotoDetail.
            adapter = new PhotoAdapter(this, thumbnailSize, this);

        if (layoutType == PhotoAdapter.GRID_VIEW) {
          // The spacing decoration is added only in grid mode.
          recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
        }

        recyclerView.setAdapter(adapter);

        }

        // Ads are requested even when the recycler view was not found.
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This balances the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case WALLPAPER_PERMISSION_REQUEST:
                // Check for access permission results.  If arrays are empty, the
                // permission was denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // selectedPosition still holds the photo chosen before the permission prompt.
                    setAsWallpaper(selectedPosition);
                }
                break;
            default:
                // Request codes from other screens or features go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
    protected void setContentView() {
        // The layout must provide the recycler and contentAdLayout views that onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Serves thumbnails from the photo_index_files array, using the asset path as the cache key.
     * The activity looks up the same position in photo_files, so the two arrays line up by index.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * These values are matched against the activity's layoutType.
         */
        static final int LIST_VIEW = 0;
        static final int GRID_VIEW = 1;

        private BitmapCache imageLoader = null;
        private final LayoutInflater inflater;
        int photoIndexRes = R.array.Gallery202794_photo_index_files;
        String[] photoFiles;
        Resources resources;
        private int thumbSize;
        private ItemClickListener clickListener;

        public PhotoAdapter(Context context, int thumbSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = BitmapCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexRes);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            // The count is the length of the thumbnail array, read once in the constructor.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // The same asset path is the cache key and the view's tag.
                final String currentTag = "Gallery202794/gallery_975122_855039_202794/" + photoFiles[position];
                final BitmapLoadTask bitmapWorkerTask = new BitmapLoadTask(photoViewHolder.thumbnail, currentTag);
                photoViewHolder.thumbnail.setTag(currentTag);
                final BitmapDrawable bitmapDrawable = imageLoader.getBitmap(currentTag, bitmapWorkerTask);
                // When getBitmap returns a drawable at once, it is shown immediately and the tag
                // is cleared. Otherwise the tag stays set.
                if (bitmapDrawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Every entry uses index_grid_entry, in list mode as well as grid mode, because
            // viewType is ignored.
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(v, thumbSize, clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            /**
             * Reads the outer class's static flags to decide whether long press opens a menu.
             */
            public PhotoViewHolder(View itemView, int thumbSize, ItemClickListener clickListener) {
                super(itemView);

                this.clickListener = clickListener;
                itemView.setOnClickListener(this);

                // A context menu is attached only when at least one action is available.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // This forces each thumbnail to a square of thumbSize by thumbSize pixels.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // The adapter position is passed on as the photo index.
                    int position = getAdapterPosition();
                    clickListener.openPhotoDetail(position);
                }
            }


            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the item id of each menu entry, which is how
                // onContextItemSelected knows the photo.
                int index = getAdapterPosition();

                // Prepare the image context menu.
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (canSetWallpaper) {
                menu.add(PHOTO_WALLPAPER, index, 0, R.string.photo_context_menu_wallpaper);
                }

                if (canShare) {
                  menu.add(PHOTO_SHARE, index, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * It is an inner class, so it reads and clears the activity's wallpaperPending. Wallpaper
     * changes that arrive while the flag is false are ignored.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}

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
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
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

/**
 * Photo index screen. A tap on a tile opens the detail activity, and a long press offers wallpaper
 * and share actions when they are enabled.
 */
public class Gallery202850 extends AndromoActivity implements ItemClickListener
{
	private static boolean shareEnabled = true;
	/**
	 * Evaluated once when the class loads and shared by the holder and the activity, so the
	 * wallpaper menu entry and setWallpaper always agree.
	 */
	private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	private static AndromoActivity.NavigationHelper navHelper = new AndromoActivity.NavigationHelper();
	/**
	 * Builds one square tile per entry of the thumbnail index array. Bitmaps come from the shared
	 * BitmapCache, with a background task when the cache has none.
	 */
	public static final class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ThumbnailHolder>{
		private ItemClickListener itemListener;
		private BitmapCache imageLoader = null;
		private final LayoutInflater inflater;
		Resources resources;
		int photoIndexRes = R.array.Gallery202850_photo_index_files;
		String[] photoNames;
		private int thumbnailSize;
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements OnClickListener, OnCreateContextMenuListener
		{
			private ItemClickListener listener;
			public ThumbnailHolder(View itemView, int thumbnailSize, ItemClickListener listener)
			{
				super(itemView);
				this.listener = listener;
				itemView.setOnClickListener(this);
				// context menu is only needed when at least one of its entries is available
				if (wallpaperEnabled || shareEnabled)
				{
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) 
				{
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}
			ImageView thumbnail = null;
			@Override
			public final void onClick(View v) 
			{
				if (listener != null) 
				{
					int position = getAdapterPosition();
					listener.openPhotoDetail(position);
				}
			}
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo info)
			{
				int pos = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				// Group ids 1 and 3 select the branch in onContextItemSelected, and the item id
				// carries the adapter position, which is -1 when the holder has no position.
				if (wallpaperEnabled) menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
				if (shareEnabled) menu.add(3, pos, 0, R.string.photo_context_menu_share);
			}
		};
		public GalleryAdapter(Context context, int thumbnailSize, ItemClickListener listener)
		{
			inflater = LayoutInflater.from(context);
			//! set up bitmap loader
			imageLoader = BitmapCache.getInstance(context);
			resources = context.getResources();
			photoNames = resources.getStringArray(photoIndexRes);
			this.thumbnailSize = thumbnailSize;
			itemListener = listener;
		}
		@Override
		public final int getItemCount() 
		{
			return photoNames.length;
		}
		@Override
		public final void onBindViewHolder(ThumbnailHolder holder, int position) 
		{
			// load individual thumbnail image here
			if ((holder != null) && (holder.thumbnail!=null)) 
			{
				// Thumbnails come from the index array, but the folder prefix must match the one
				// in getPhotoPath so tile and full image share a location.
				String imageFile ="Gallery202850"+"/gallery_975122_855039_"+"202850"+"/"+photoNames[position];
				//! set up background task to load photo bitmap
				BitmapLoadTask loadTask = new BitmapLoadTask(holder.thumbnail, imageFile);
				// register ImageView for later notification
				holder.thumbnail.setTag(imageFile);  
				//! load thumbnail image using custom image helper
				BitmapDrawable result = imageLoader.getBitmap(imageFile, loadTask);
				if (result != null) 
				{
					// set the thumb images on their respective image views
					holder.thumbnail.setImageDrawable(result);
					// On a cache hit the drawable is set at once, so the tag is cleared to show
					// that no load is outstanding for this view.
					holder.thumbnail.setTag(null);
				}
			}
		}
		@Override
		public final GalleryAdapter.ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(v, thumbnailSize, itemListener);   
		}
	};
	int spanCount = -1;
	//! activity members pertaining to photo tiles table
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	GalleryAdapter adapter;
	private int tileSize = 0;
	private int columnCount = 0;
	// layout type for photo index table: 0=vertical list; 1=vertical grid
	private int layoutType = 1;	
	//! context menu related
	private int selectedItemId;		// used to keep default selection id when requesting permission
	int permissionRequestCode;
	// wallpaper related
	private int pendingIndex = -1;
	private boolean wallpaperPending = false;		// set while a wallpaper request is being executed
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	private final class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent) 
		{
			// The broadcast fires for any wallpaper change. The toast shows only when this
			// activity set the wallpaper directly, because only the setStream paths raise
			// wallpaperPending.
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
	            wallpaperPending = false;
			}
		}
	};
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		// An item id of -1 has no adapter position, so the menu item is handed to the superclass.
		if (id == -1) return super.onContextItemSelected(item);
		switch (item.getGroupId())
		{
		case 1:		// wallpaper
			if (!wallpaperEnabled) break;
			// explicit permission check
			permissionRequestCode = 2;
			// The grant arrives in a separate callback, so the position is kept here for
			// setWallpaper to use afterwards.
			selectedItemId = id;		// used to restore index when re-starting process after having obtained permission
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			{
				// Permission is missing - show rationale before requesting it.
				// Needs to be explicitly requested before attempting to access the 
				// SD card, because we do this in conjunction with copying the asset 
				// image file to a new location for the "Set As..." intent.)
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
				{
					String alertMsg = getString(R.string.file_save_permission_request);
					// Display a dialog with rationale.
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dlg, int which)
						{
							switch (which)
							{
							case DialogInterface.BUTTON_POSITIVE: 
								// Request the permission.
								ActivityCompat.requestPermissions(Gallery202850.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
								break;
							case DialogInterface.BUTTON_NEGATIVE: 
								break;
							}
						}
					};
					android.support.v7.app.AlertDialog.Builder dlgBuilder = new android.support.v7.app.AlertDialog.Builder(this);
					dlgBuilder.setMessage(alertMsg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
					// The request is made only from the dialog's positive button, and a negative
					// answer leaves the wallpaper unset.
					break;
				}
				else
				{
					// Request the permission. The result will be received in
					// onRequestPermissionsResult of this activity.
					ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
					break;
				}
			}
			else
			{
				setWallpaper(selectedItemId);
			}
			break;
		case 2:
			break;
		case 3:		// share
			if (!shareEnabled) break;
			Intent shareIntent = null;
			if (shareEnabled)
			{
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
				String shareTarget = getPhotoPath(id);
				if (shareTarget != "")
				{
					// Sharing serves the asset through a content URI instead of exporting a copy,
					// so this path does no storage permission check.
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.Obvavia.GambarKartun.provider.FileAssetProvider/" + shareTarget));
		            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
				}
				else
				{
					shareIntent = null;
				}
			}
			if (shareIntent != null) startActivity(shareIntent);
			break;
		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// This registration is paired with unregisterReceiver in onDestroy, and the two must stay
		// in matching lifecycle methods.
		registerReceiver(wallpaperReceiver, filter);
		// Computed only while spanCount is still -1, so onCreate never overwrites a value that has
		// already been set.
		if (spanCount == -1) spanCount = ColumnCalculator.calculate(this);	
		setToolbarTitle(R.string.Gallery202850_activity_title);
		// set up member objects
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			// ****************************************************************
			// **** for photo index tiles
			// determine tile size and column count (for portrait only layout)
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			// first set maximum tile size as display width or height divided by lowest possible tile count
			tileSize = Math.min(display.getWidth()/3, display.getHeight()/3);
			// Example for a 1000x1800 display: tileSize = min(333, 600) = 333, columnCount =
			// 1000/333 = 3, then 3 < 3.003 adds a fourth column and tileSize becomes 1000/4 = 250.
			// For 1080x1920 the width divides exactly: 3 columns of 360.
			columnCount = display.getWidth()/tileSize;
			// if the tiles cannot fill the width exactly, add a column and shrink the tiles to fit
			if (columnCount < (double)display.getWidth()/tileSize) columnCount++;
			tileSize = display.getWidth()/columnCount;
			recyclerView.setHasFixedSize(true);	
			switch (layoutType)
			{
				case 0:	// list layout
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:	// grid layout
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:	// default to list layout
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);
			adapter = new GalleryAdapter(Gallery202850.this, tileSize, this);			
			// item decoration (margins) for grid tiles
			if (layoutType == 1) recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			recyclerView.setAdapter(adapter);
		}
		// load content ad
		AdLoader.load(this, findViewById(R.id.contentAdLayout));
	}
	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}
	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery202850_activity_title);
	}
	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onBackPressed()
	{
			super.onBackPressed();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
		case 2:
			// Check if the only required permission has been granted
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				setWallpaper(selectedItemId);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	@Override
	protected boolean isParentReachable()
	{
		return navHelper.isReachable(this, "material");
	}
	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}
	// main Activity layout
	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}
	@Override
	public void onDelayedAdLoad() 
	{
		super.onDelayedAdLoad();
		AdLoader.load(this, findViewById(R.id.contentAdLayout));
	}
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
	}
	// copies the photo asset to the public pictures folder and returns the file URI of the copy
	private Uri exportPhoto(int index, boolean isWallpaper)
	{
		String fileName = getPhotoPath(index);
		if (fileName == "") return null;
		Uri uriToParsedImage = Uri.parse(fileName);
		if (uriToParsedImage == null) return null;
	    // Example: "Gallery202850/.../abc.jpg" gives the last segment "abc.jpg" and the extension
	    // ".jpg".
	    String fileNameSegments[] = uriToParsedImage.getLastPathSegment().split("/");
	    String displayName = "";
	    String fileExt = fileNameSegments[fileNameSegments.length-1];
	    fileExt = fileExt.substring(fileExt.lastIndexOf("."));
		// A wallpaper export keeps only the extension and is renamed, so "abc.jpg" is saved as
		// "wallpaper.jpg".
		if (isWallpaper)
		{
		    displayName = fileNameSegments[fileNameSegments.length-1];
		    if ((displayName == null) || ("".equals(displayName)))
		    {
		    	displayName = "wallpaper";
		    	fileExt = ".jpg";
		    }
		    else
		    {
		    	fileExt = displayName.substring(displayName.lastIndexOf("."));
		    	displayName = "wallpaper";
		    }
		}
		else
		{
		    displayName = fileNameSegments[fileNameSegments.length-1];
		    if ((displayName == null) || ("".equals(displayName)))
		    {
		    	displayName = "image";
		    	fileExt = ".jpg";
		    }
		}
		File path = null;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
		{
			// Both branches name the same Pictures/Wallpaper Kartun folder. Before Froyo the
			// public Pictures directory call is not available, so the path is built by hand.
			path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper Kartun");
		}
		else
		{
			path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper Kartun");
		}
		if (!path.exists()) path.mkdirs();
		String fileUri = path.getAbsolutePath();
		if (fileUri != null)
		{
			fileUri = uniqueFileUri(fileUri, displayName, fileExt);
		}

		File imageFile = null;
		Uri imageUri = null;
		if (fileUri != null)
		{
			imageUri = Uri.parse(fileUri);
			if (imageUri != null) imageFile = new File(imageUri.getPath());
		}
		//! export asset to destination folder
		if (imageFile != null)
		{
		    // save source asset into file
		    try 
		    {
		    	// If the copy throws, the exception is logged, the partial copy is deleted and
		    	// imageUri is still returned. setWallpaper then checks imageFile.exists() when no
		    	// MediaStore row is found.
		    	copyStream(getResources().getAssets().openFd(fileName), imageFile);
			    // The scan broadcast makes the copy visible in the device gallery and adds it to
			    // MediaStore.
			    Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
			    sendBroadcast(scanFileIntent);
		    } 
		    catch (IOException e) 
		    {
		        e.printStackTrace();
		        imageFile.delete();
		    }
		}
		return imageUri;
	}
	// helper method for Uri-based export
	private static String uniqueFileUri(String uri, String name, String ext)
	{
		String uniqueUri = name + ext;
		File fileToCheck = new File(uri, uniqueUri);
		int index = 0;
		while (fileToCheck.exists())
		{
			index++;
			uniqueUri = name + index + ext;
			fileToCheck = new File(uri, uniqueUri);
		}
		return "file://" + uri + File.separator + uniqueUri;
	}
	// helper method for Uri-based export
	private static void copyStream(AssetFileDescriptor afd, File dst) throws IOException
	{
	    InputStream is = null;
	    OutputStream os = null;
	    try 
	    {
	        // The asset is copied in 8 KB chunks until read returns -1. Both streams are closed in
	        // finally, and any IOException is logged and rethrown to exportPhoto.
	        byte[] buff = new byte[8192];
		    is = new BufferedInputStream(afd.createInputStream());
		    os = new BufferedOutputStream(new FileOutputStream(dst));
	        int read = 0;
	        while ((read = is.read(buff)) != -1) 
	        {
	            os.write(buff, 0, read);
	        }
	    } 
	    catch (IOException e) 
	    {
	        e.printStackTrace();
	        throw e;
	    }
	    finally 
	    {
	        try 
	        {
	            if (is != null) is.close();
	            if (os != null) os.close();
	        } 
	        catch (IOException e) 
	        {
	            e.printStackTrace();
	            throw e;
	        }
	    }
	}
	//! helper method to retrieve the full asset file path/name for the specified photo index
	private String getPhotoPath(int index)
	{
		// This full-image array is read by the same index as Gallery202850_photo_index_files in
		// the adapter, so the two arrays must stay parallel and equally long.
		String[] photoNames = getResources().getStringArray(R.array.Gallery202850_photo_files);
		if (photoNames[index] != "") 
			return "Gallery202850"+"/gallery_975122_855039_"+"202850"+"/"+photoNames[index];
		return "";
	}
	// requires READ/WRITE_EXTERNAL_STORAGE permission
	private void setWallpaper(int index)
	{
		if (!wallpaperEnabled) return;
		// From Gingerbread on, or when a chooser is forced, the photo is exported and offered
		// through a "Set As" chooser. Older devices set the stream directly.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperHelper.isChooserSupported()))
		{
			if (wallpaperEnabled)
			{
				String imagePath = getPhotoPath(index);
		    	if (imagePath == "") return;
				//! export selected asset to folder
		        Uri imageUri = exportPhoto(index, wallpaperEnabled);		// also requires READ/WRITE_EXTERNAL_STORAGE permission
				// determine content URI of file to be attached
				File imageFile = new File(imageUri.getPath());
				String imagePathName = imageFile.getAbsolutePath();
				ContentResolver resolver = getContentResolver();
				// The chooser is given a MediaStore content URI rather than the file URI. An
				// existing row is looked up by its file path, and a row is inserted only if none
				// exists.
				Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[] {imagePathName}, null);
				if (cursor != null && cursor.moveToFirst())
				{
				    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				    imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
				} 
				else if (imageFile.exists())
				{
				    ContentValues values = new ContentValues();
				    values.put(MediaStore.Images.Media.DATA, imagePathName);
				    imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				} 
				else 
				{
				    imageUri = null;
				    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
				if (cursor != null) cursor.close();
			    if (imageUri != null) 
			    {
					Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					wallpaperIntent.setDataAndType(imageUri, "image/*");
					wallpaperIntent.putExtra("mimeType", "image/*");
					// These flags pass read and write access on the content URI to whichever app
					// the user picks.
					wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		            Intent targetIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
					targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try
					{
						startActivity(targetIntent); 
					}
					catch (ActivityNotFoundException anfe)
					{
						// Fallback order when no chooser can open: the system wallpaper picker
						// first, then setting the asset directly.
						if (WallpaperHelper.hasFallback())
						{
							WallpaperHelper.launchFallback(this);
							return;
						}
						// no chooser available - set the wallpaper directly
						try
						{
							try
							{
								// The flag is raised before setStream so that the change broadcast
								// finds it. It is cleared on failure so a later unrelated change
								// shows no toast.
								wallpaperPending = true;
								InputStream imageStream = getResources().getAssets().open(imagePath);
								try
								{
									WallpaperManager.getInstance(this).setStream(imageStream);
								}
								finally
								{
									imageStream.close();
								}
								getActivityTitleForAnalytics();
							}
							catch (IOException e)
							{
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							}
						}
						catch (NullPointerException npe) { }
					}
			    }
			}
		}
		else
		{
			//! set the wallpaper directly through the WallpaperManager on older devices
			String imagePath = getPhotoPath(index);
	    	if (imagePath == "") return;
	    	try
	    	{
	    		//! create input stream from selected asset file
				wallpaperPending = true;
	    		InputStream imageStream = getResources().getAssets().open(imagePath);
	    		WallpaperManager manager = WallpaperManager.getInstance(this);
	    		try
	    		{
	    			manager.setStream(imageStream);
	    		}
	    		finally
	    		{
	    			imageStream.close();
	    		}
	    		getActivityTitleForAnalytics();
			}
			catch (IOException e)
			{
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}				
	}
	/**
	 * Called from the photo tiles adapter to invoke the detail activity for the
	 * photo shown in the specified cell position.
	 * @param position adapter position of the selected tile
	 */
	// implementation of ItemClickListener interface.
	@Override
	public final void openPhotoDetail(final int position) 
	{
		try
		{
			// The detail activity is loaded by name. If the class is absent, the tap is silently
			// ignored.
			Class<?> clazz = Class.forName("com.Obvavia.GambarKartun.Gallery202850_Content");
			Intent i = new Intent(this, clazz); 
			// CLEAR_TOP removes any activities above an existing detail instance instead of
			// stacking another copy.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("index_position", position); 
		    ActivityLauncher.start(this, i);
		}
		catch (ClassNotFoundException cnfe) { }
	} 
}

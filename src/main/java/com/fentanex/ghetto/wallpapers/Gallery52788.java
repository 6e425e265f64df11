/*
 * Shows the gallery's bundled photo assets as a grid of square thumbnails and lets the user open a
 * photo, set it as wallpaper or share it from a long-press menu. onCreate sizes the thumbnails
 * from the display and hands that size to PhotoAdapter, whose ThumbnailHolder sends taps to
 * onItemClick and builds the context menu that onContextItemSelected handles. Setting a wallpaper
 * may first ask for write-storage permission, keeping the item in pendingPosition until
 * onRequestPermissionsResult. The asset is then copied to the public pictures folder, registered
 * in the MediaStore and offered to a "set as" chooser, with WallpaperManager as the fallback.
 */
package com.fentanex.ghetto.wallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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

public class Gallery52788 extends AndromoActivity implements ItemClickListener {

	/**
	 * Set just before WallpaperManager.setStream and cleared on failure or when the broadcast
	 * arrives, so the receiver shows its toast once per wallpaper set from this screen.
	 */
	private boolean wallpaperPending = false;
	private int spanCount = 0;
	private int thumbnailSize = 0;
	/**
	 * -1 means not yet read; onCreate loads it from PrefsHelper only on that first pass.
	 */
	int gridSetting = -1;

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * Photo index kept while the storage permission request is pending; onRequestPermissionsResult
	 * reads it back.
	 */
	private int pendingPosition;
	private int selectedIndex = -1;
	PhotoAdapter adapter;
	/**
	 * 1 selects a GridLayoutManager with item spacing; 0 or any other value gives a vertical list.
	 */
	private int layoutType = 1;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperReceiver();
	/**
	 * Passed to requestPermissions by the rationale dialog; it is set to 2 so the grant is handled
	 * by case 2 in onRequestPermissionsResult.
	 */
	int permissionRequestCode;


	/**
	 * Static so the nested static holder class can read these flags when deciding whether to
	 * attach a context menu.
	 */
	private static boolean shareEnabled = true;
	private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperDisabled();
	private static AndromoActivity.ThemeHelper themeHelper = new AndromoActivity.ThemeHelper();


	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery52788_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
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
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean isParentReachable()
	{
		return themeHelper.isTheme(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// Menu items carry the adapter position as their item id, so the id is the photo index;
		// getAdapterPosition gives RecyclerView.NO_POSITION (-1) for an unbound holder, and such
		// items go to the superclass.
		int position = item.getItemId();

		if (position == -1)
			return super.onContextItemSelected(item);

		// Group 1 is "set as wallpaper" and group 3 is "share", matching onCreateContextMenu;
		// group 2 is consumed without any action.
		switch(item.getGroupId()) {
		case 1:
			if (wallpaperEnabled) {
				permissionRequestCode = 2;
				pendingPosition = position;
				
				// The wallpaper copy is written to external storage, so without the permission the
				// request is made here and the work resumes in onRequestPermissionsResult once it
				// is granted.
				if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					// After an earlier refusal a dialog explains the need first; only its OK
					// button starts the system request.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						String message = getString(R.string.file_save_permission_request);
						DialogInterface.OnClickListener listener =
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Gallery52788.this,
											new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
											permissionRequestCode);
									break;
								case DialogInterface.BUTTON_NEGATIVE:
									// Cancel button clicked, do nothing
									break;
								}
							}
						};
						new AlertDialog.Builder(this)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, listener)
						.setNegativeButton(android.R.string.cancel, listener)
						.create().show();
					} else {
						ActivityCompat.requestPermissions(this,
								new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
								2);
					}
					// Returns without setting anything; setWallpaper runs later from the
					// permission callback.
					return true;
				} else {
					setWallpaper(pendingPosition);
				}
			}
			return true;
		case 2:
			return true;
		case 3:
			if (shareEnabled) {
				Intent shareIntent = null;
				if (shareEnabled) {
					final Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/jpeg");
					// Sharing points a content URI at the asset path itself rather than at a
					// copied file, so no storage permission is requested here.
					String asset = getAssetPath(position);
					// An empty asset path leaves shareIntent null, so nothing is started.
					if (asset != "") {
						intent.putExtra(Intent.EXTRA_STREAM,
								Uri.parse("content://com.fentanex.ghetto.wallpapers.provider.FileAssetProvider/" + asset));
						shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
					}
				}
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
			}
			return true;
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperChangedReceiver, filter);

		if (gridSetting == -1) {
			gridSetting = PrefsHelper.getGridSetting(this);
		}


		setToolbarTitle(R.string.Gallery52788_activity_title);


		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			final Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			final int displayWidth = display.getWidth();
			final int displayHeight = display.getHeight();
			// Thumbnails start at a third of the shorter side. For 1080x1920: min(360, 640) = 360,
			// 1080 / 360 = 3 columns. For 1000x1920: min(333, 640) = 333, and 1000 / 333 = 3 in
			// integer math.
			thumbnailSize = Math.min(displayWidth / 3, displayHeight / 3);
			spanCount = displayWidth / thumbnailSize;
			// Rounds the column count up when the width is not an exact multiple: 3 < 1000 / 333.0
			// ≈ 3.003, so spanCount becomes 4.
			if (spanCount < (double) displayWidth / thumbnailSize) {
				spanCount++;
			}

			// Recomputed so the columns fill the width: 1000 / 4 = 250. Integer division may leave
			// fewer than spanCount pixels unused.
			thumbnailSize = (displayWidth / spanCount);
			recyclerView.setHasFixedSize(true);

			switch (layoutType) {
			case 0:	{	layoutManager = new LinearLayoutManager(this);
			break;
			}
			case 1:
			{
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			}
			default:
				layoutManager = new LinearLayoutManager(this);
				break;



			}
			recyclerView.setLayoutManager(layoutManager);


			// The activity is the ItemClickListener, so taps on thumbnails arrive in onItemClick.
			adapter = new PhotoAdapter(this, thumbnailSize, this);

			if (layoutType == 1) {
				// Spacing is added only in grid mode.
				recyclerView.addItemDecoration(new SpaceItemDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);

		}


		final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		// onDelayedAdLoad repeats this same load into the same layout.
		AdManager.loadAd(this, adLayout);

     }

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	
	return super.onCreateOptionsMenu(menu);
}

@Override
public void onDelayedAdLoad(){
	super.onDelayedAdLoad();

	final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
	AdManager.loadAd(this, adLayout);
}

@Override
public void onDestroy() {
	super.onDestroy();

	// Pairs with the registerReceiver call in onCreate.
	unregisterReceiver(wallpaperChangedReceiver);
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
	return super.onOptionsItemSelected(item);
}

@Override
protected void onPause()
{
	super.onPause();

}

@Override
public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	switch (requestCode) {
	case 2: {
		// An empty grantResults array means the request was interrupted; nothing is done then.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			setWallpaper(pendingPosition);
		}

		break;
	}
	default:
		// Request codes other than 2 are left to the base activity.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		return;
	}
}

@Override
protected void onResume()
{
	super.onResume();

}

@Override
protected void onStart()
{
	super.onStart();

}

@Override
protected void onStop()
{
	super.onStop();

}

@Override
protected void setContentView()
{
	setContentView(R.layout.photo_index_main);
}

	/**
	 * Binds the names in a string-array resource to square thumbnails, turning each name into an
	 * asset path by adding the gallery's folder prefix. Being static, it gets the thumbnail size
	 * and click listener through its constructor.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		private ImageLoader imageLoader = null;
		/**
		 * Thumbnails come from this array, while getAssetPath reads
		 * R.array.Gallery52788_photo_files; both are indexed by the same adapter position.
		 */
		int photoFilesRes = R.array.Gallery52788_photo_index_files;
		String[] photoFiles;
		Resources r;
		private final LayoutInflater inflater;
		private int thumbnailSize;
		private ItemClickListener clickListener;
		
		public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener itemClickListener) {
			this.inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			r = context.getResources();
			photoFiles = r.getStringArray(photoFilesRes);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = itemClickListener;
		}

		@Override
		public int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			final ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

			if (thumbnailHolder != null) {

				final ImageView thumbnailView = thumbnailHolder.thumbnail;

				if (thumbnailView != null) {

					String currentPhotoFile = "Gallery52788/gallery_427804_279075_52788/" + photoFiles[position];
					final ThumbnailCallback callback = new ThumbnailCallback(thumbnailView, currentPhotoFile);

					// The view is tagged with the path it is waiting for; the tag is cleared when
					// a drawable comes back at once.
					thumbnailView.setTag(currentPhotoFile);

					// A non-null result is shown right away; on null the view is left as is, with
					// the callback and tag handed over for a later load.
					BitmapDrawable bitmap = imageLoader.loadDrawable(currentPhotoFile, callback);

					if (bitmap != null) {
						thumbnailView.setImageDrawable(bitmap);
						thumbnailView.setTag(null);
					}
				}

			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			// Every holder gets the same square size and the same listener.
			return new ThumbnailHolder(itemView, thumbnailSize, clickListener);
		}

		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {


			ImageView thumbnail = null;
			private ItemClickListener clickListener;

			public ThumbnailHolder(View itemView, int thumbnailSize, ItemClickListener itemClickListener) {
				super(itemView);

				clickListener = itemClickListener;

				itemView.setOnClickListener(this);

				// The long-press menu is attached only when at least one action is enabled;
				// otherwise a long press adds nothing here.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Forces each thumbnail to thumbnailSize by thumbnailSize pixels, so grid
					// cells are square.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}

			}

			@Override
			public void onClick(View view) {
				if (clickListener != null) {
					// The position may be -1 if the holder is no longer bound; it is passed on
					// unchanged.
					clickListener.onItemClick(getAdapterPosition());
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				final int position = getAdapterPosition();

				//add context menu
				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperEnabled) {
					// The position goes in as the item id so onContextItemSelected can recover the
					// photo; the group id selects the action.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}

				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}

		}

	}

	@Override
	public final void onItemClick(final int position) {
		
		try {
			// The detail screen is looked up by name; if it cannot be found, the exception is
			// swallowed and the tap does nothing.
			Class targetClass = Class.forName("com.fentanex.ghetto.wallpapers.Gallery52788_Content");

			Intent intent = new Intent(this, targetClass);
			// With CLEAR_TOP, if the detail activity is already in the task, the activities above
			// it are closed instead of stacking a new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			IntentLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {
		}

	}
	
	/**
	 * Maps a position to its asset path under the gallery folder, or to "" when the array entry is
	 * empty. The position must lie inside the array; the context-menu path filters out -1 first.
	 */
	private String getAssetPath(final int position) {
		
		String[] photoFiles = this.getResources().getStringArray(R.array.Gallery52788_photo_files);

		if (photoFiles[position] != "") {
			return "Gallery52788/gallery_427804_279075_52788/" + photoFiles[position];
		}
		else {
			return "";
		}

	}
	
	/**
	 * Shows a confirmation once a wallpaper set from this screen has been applied.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Wallpaper changes made elsewhere send the same broadcast; the flag limits the toast
			// to changes started here.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Does nothing when wallpapers are disabled. Old platforms without "set as" support stream the
	 * asset straight into WallpaperManager. Otherwise the asset is copied out, registered in the
	 * MediaStore and sent to a chooser.
	 */
	private void setWallpaper(final int position){
		
		if(!wallpaperEnabled) {
			return;
		}


		// Direct path, taken only below GINGERBREAD when WallpaperHelper reports no "set as"
		// support.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsSetAs())
		{
			final String path = getAssetPath(position);

			if (path != "") {
				try {
					wallpaperPending = true;
					// The asset stream is closed in the finally block even if setStream throws.
					InputStream is = getResources().getAssets().open(path);
					WallpaperManager wm = WallpaperManager.getInstance(this);
					try {
						wm.setStream(is);
					} finally {
						is.close();
					}

					getActivityTitleForAnalytics();

				} catch (IOException ioe) {
					// Cleared so a later, unrelated wallpaper change does not show the success
					// toast.
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
		else {
			if (wallpaperEnabled) {

				final String path = getAssetPath(position);

				if (path != "") {

						  Uri wallpaperUri = prepareWallpaperFile(position, wallpaperEnabled);

						  if (wallpaperUri != null) {

								final File f = new File(wallpaperUri.getPath());
								String mediaPath = f.getAbsolutePath();
								Uri mediaUri = null;

								// Look up the copied file in the MediaStore, registering it if missing
								Cursor cursor = getContentResolver().query(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										new String[] { MediaStore.Images.Media._ID },
										MediaStore.Images.Media.DATA + "=? ",
										new String[] { mediaPath }, null);
								// An existing row for the same file is reused; otherwise a row is
								// inserted, but only if the copy exists, since
								// prepareWallpaperFile deletes a failed copy.
								if (cursor != null && cursor.moveToFirst()) {
									int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
									mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											Integer.toString(id));
								} else {
									if (f.exists()) {
										ContentValues values = new ContentValues();
										values.put(MediaStore.Images.Media.DATA, mediaPath);
										mediaUri = getContentResolver().insert(
												MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
									}
								}
								if (cursor != null) {
									cursor.close();
								}

								if (mediaUri != null) {
									// ATTACH_DATA in a chooser lets the user pick the app that
									// applies the image; the URI grants let that app open the
									// content URI.
									final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
									intent.setDataAndType(mediaUri, "image/*");
									intent.putExtra("mimeType", "image/*");
									intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
									final Intent chooserIntent = Intent.createChooser(intent,
											getString(R.string.set_as_chooser_title));
									chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

									getActivityTitleForAnalytics();

									try {
										startActivity(chooserIntent);
									}
									catch (ActivityNotFoundException e) {
										// No "set as" handler: fall back to setting the wallpaper directly
										if (WallpaperHelper.hasWallpaperFallback())
											WallpaperHelper.startWallpaperFallback(this);
									else {

											// With no helper fallback, the asset is streamed
											// straight into WallpaperManager, as in the
											// older-platform branch.
											try {

												if (path != "") {
													try {
														wallpaperPending = true;
														InputStream is = getResources().getAssets().open(path);
														WallpaperManager wm = WallpaperManager.getInstance(this);
														try {
															wm.setStream(is);
														} finally {
															is.close();
														}

														getActivityTitleForAnalytics();

													} catch (IOException ioe) {
														wallpaperPending = false;
														Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
													}
												}

											} catch (NullPointerException e1) {
												// No-op
											}
										}

									}

								}
						  }

				}

			}			
		
		}

	}


	private Uri prepareWallpaperFile(int position, boolean wallpaperEnabled) {

		Uri uri = null;
		File f = null;

		String path = getAssetPath(position);

		if (path != "") {
			uri = Uri.parse(path);
			if (uri != null) {
				String fileName = uri.getLastPathSegment();
				// The extension keeps its dot: "beach.jpg" gives ".jpg".
				String extension = fileName.substring(fileName.lastIndexOf("."));

				// Copies made for a wallpaper are named "wallpaper"
				if (wallpaperEnabled) {
					if (fileName != null && !"".equals(fileName)) {
						extension = fileName.substring(fileName.lastIndexOf("."));
						// With the flag set, the base name becomes "wallpaper" and the extension
						// is kept, so copies are named wallpaper.jpg, wallpaper1.jpg and so on
						// through uniqueFileUri.
						fileName = "wallpaper";
					}
					else {
						extension = ".jpg";
						fileName = "wallpaper";
					}
				}
				else {
					if (fileName == null || "".equals(fileName)) {
						extension = ".jpg";
						fileName = "image";
					}
				}

				File picturesDir;
				// From FROYO the platform supplies the public pictures directory; older builds
				// assemble the same path under external storage by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Ghetto Wallpapers");
				}
				else {
					picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Ghetto Wallpapers");
				}

				// The mkdirs result is not checked; if the folder is still missing, opening the
				// output file throws an IOException, which the catch below handles.
				if (!picturesDir.exists()) {
					picturesDir.mkdirs();
				}

				String destinationDirectoryName = picturesDir.getAbsolutePath();

				path = null;

				if (destinationDirectoryName != null) {

					path = uniqueFileUri(destinationDirectoryName, fileName, extension);
				}

				if (path != null) {
					uri = Uri.parse(path);
					if (uri != null) {
						f = new File(uri.getPath());
					}
				}
				else {
					uri = null;
				}

				// If the copy fails, the stack trace is logged and the partial file is deleted, so
				// the caller, which checks f.exists(), does not register it.
				if (f != null) {
					try {
						// openFd needs the asset to be stored uncompressed in the package;
						// otherwise it throws an IOException and the catch deletes the file.
						AssetFileDescriptor afd = this.getResources().getAssets().openFd(getAssetPath(position));
						copyAsset(afd, f);
						// Asks the media scanner to index the new file so gallery apps can see it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					}
					catch (IOException ioe) {
						ioe.printStackTrace();
						f.delete();
					}
				}
			}
		}

		return uri;
	}

	private static String uniqueFileUri(final String destDir, String fileName, String fileExtension) {
		String targetFile = fileName + fileExtension;
		File f = new File(destDir, targetFile);
		int count = 0;
		// Tries base+ext, then base1+ext, base2+ext and so on: if wallpaper.jpg and wallpaper1.jpg
		// exist, the result ends in wallpaper2.jpg.
		while (f.exists()) {
			targetFile = fileName + (++count) + fileExtension;
			f = new File(destDir, targetFile);
		}
		return "file://" + destDir + File.separator + targetFile;
	}

	/**
	 * Copy an asset (acquired from an AssetFileDescriptor) from the assets folder to an absolute path.
	 *
	 * @param afd AssetFileDescriptor acquired with context.getResources().getAssets().openFd(fullAssetPath)
	 * @param destFile the File to write the asset to
	 */
	private static void copyAsset(final AssetFileDescriptor afd, final File destFile) throws IOException {

		final int BUFFER_SIZE = 8192;

		InputStream is = null;
		OutputStream os = null;

		try
		{

			byte[] buffer = new byte[BUFFER_SIZE];

			is = new BufferedInputStream(afd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(destFile));

			int n = 0;

			// read returns -1 at end of stream; each pass writes only the n bytes actually read,
			// so a short last chunk is copied exactly.
			while((n = is.read(buffer)) != -1) {
				os.write(buffer, 0, n);
			}
		}
		catch(IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			// Closing os flushes the bytes still held by BufferedOutputStream, so the file is only
			// complete after this block runs.
			try {
				if (is != null)
					is.close();

				if (os != null)
					os.close();
			}
			catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}

	}


}

/*
 * Robolectric tests that drive the gallery from its launcher entry. startGallery builds the
 * activity and waits until the visible thumbnails are shown. contextMenu then yields the
 * long-press items that are fed back into onContextItemSelected to test share and
 * set-as-wallpaper. The wallpaper tests stub the MediaStore lookup with mediaStoreRows and control
 * the storage permission through the shadows. Position 1 is the green photo, which assertGreen and
 * photoBytes check.
 */
package com.fentanex.ghetto.wallpapers;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/**
	 * Same asset prefix as the detail screen uses, so files named here are the ones the app loads.
	 */
	static final String PHOTOS = "Gallery52788/gallery_427804_279075_52788/";

	/** Starts the app as the launcher does, and lets the thumbnails load. */
	static Gallery52788 startGallery() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Confirms the launcher entry is Gallery52788, so every test starts where a user would.
		assertEquals(Gallery52788.class.getName(), launch.getComponent().getClassName());
		// setup() runs create, start and resume, so the grid is laid out before the wait.
		Gallery52788 gallery = Robolectric.buildActivity(Gallery52788.class, launch).setup().get();
		RecyclerView grid = gallery.findViewById(R.id.recycler);
		// ThumbnailCallback clears a view's tag once its photo is shown, so no tagged child means
		// every visible thumbnail has loaded. Child i is taken as adapter position i, which holds
		// while the grid is unscrolled.
		await(() -> {
			for (int i = 0; i < grid.getChildCount(); i++) {
				if (thumbnail(grid, i).getTag() != null) return false;
			}
			return true;
		});
		return gallery;
	}

	static ImageView thumbnail(RecyclerView grid, int position) {
		// findViewHolderForAdapterPosition returns null for positions not laid out, so callers
		// pass only on-screen positions.
		return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about 5 s. The sleep gives ImageLoader's background thread
		// real time to decode, and idling the main looper runs the callbacks it posted there.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The last check after the loop turns a timeout into a failure with a message.
		assertTrue("timed out", done.getAsBoolean());
	}

	@Test
	public void startShowsTitleGridOfThumbnailsAndAd() throws Exception {
		Gallery52788 gallery = startGallery();

		assertEquals("Wallpapers", gallery.getSupportActionBar().getTitle().toString());
		RecyclerView grid = gallery.findViewById(R.id.recycler);
		// The grid is built from the thumbnail list, not from the full-size photo_files.
		String[] photos = gallery.getResources().getStringArray(R.array.Gallery52788_photo_index_files);
		assertEquals(photos.length, grid.getAdapter().getItemCount());
		// Child count equal to item count means every thumbnail fits on screen, so each one below
		// is checked.
		assertEquals(photos.length, grid.getChildCount());
		for (int i = 0; i < photos.length; i++) {
			ImageView thumbnail = thumbnail(grid, i);
			assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
			// A null tag shows the callback applied this thumbnail's own photo.
			assertNull(thumbnail.getTag());
		}
		LinearLayout ad = gallery.findViewById(R.id.contentAdLayout);
		assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText().toString());
	}

	@Test
	public void thumbnailCallbackLeavesAViewBoundToAnotherFile() {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		view.setTag(PHOTOS + "blue.jpg");
		// Loading "red" for a view now bound to "blue" must leave both its drawable and its tag
		// untouched.
		new ThumbnailCallback(view, PHOTOS + "red.jpg").imageLoaded(new BitmapDrawable());
		assertNull(view.getDrawable());
		assertEquals(PHOTOS + "blue.jpg", view.getTag());
	}

	@Test
	public void tapOpensTheDetailScreenWithThatPhoto() throws Exception {
		Gallery52788 gallery = startGallery();
		RecyclerView grid = gallery.findViewById(R.id.recycler);
		// Position 1 is the green photo that the assertions below expect.
		grid.findViewHolderForAdapterPosition(1).itemView.performClick();

		// Takes the intent the click started, which carries the photo's index.
		Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery52788_Content.class.getName(), started.getComponent().getClassName());
		Gallery52788_Content detail = Robolectric.buildActivity(Gallery52788_Content.class, started).setup().get();
		ImageView photo = detail.findViewById(R.id.photo);
		// The tag clears only when the full-size photo has been shown.
		await(() -> photo.getTag() == null);
		assertEquals("Wallpapers", detail.getSupportActionBar().getTitle().toString());
		assertGreen(((BitmapDrawable) photo.getDrawable()).getBitmap());
	}

	/** The long-press menu of the photo at the position, as the view hands it to the screen. */
	static ContextMenu contextMenu(Gallery52788 gallery, int position) {
		RecyclerView grid = gallery.findViewById(R.id.recycler);
		ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
		// Runs the item view's own menu creation into the builder, with no menu shown.
		grid.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
		return menu;
	}

	@Test
	public void longPressMenuOffersWallpaperAndShare() throws Exception {
		// Position 2 is used only for the menu layout, which does not depend on the photo.
		ContextMenuBuilder menu = (ContextMenuBuilder) contextMenu(startGallery(), 2);
		assertEquals("Photo", menu.getHeaderTitle().toString());
		assertEquals(2, menu.size());
		assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
		// Groups and ids are pinned because these same items are passed to onContextItemSelected
		// in the tests below.
		assertEquals(1, menu.getItem(0).getGroupId());
		assertEquals("Share", menu.getItem(1).getTitle().toString());
		assertEquals(3, menu.getItem(1).getGroupId());
		assertEquals(2, menu.getItem(1).getItemId());
	}

	@Test
	public void shareHandsOnThePhotoThroughTheProvider() throws Exception {
		Gallery52788 gallery = startGallery();
		// Item 1 is Share, and true means the screen handled it.
		assertTrue(gallery.onContextItemSelected(contextMenu(gallery, 1).getItem(1)));

		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// getType and openInputStream go through the provider named by the stream URI, whose bytes
		// must equal the asset's.
		assertEquals("image/jpeg", gallery.getContentResolver().getType(stream));
		try (InputStream in = gallery.getContentResolver().openInputStream(stream)) {
			assertArrayEquals(photoBytes(gallery, "green.jpg"), in.readAllBytes());
		}
	}

	static byte[] photoBytes(Context context, String name) throws IOException {
		try (InputStream in = context.getAssets().open(PHOTOS + name)) {
			return in.readAllBytes();
		}
	}

	/**
	 * Where the set-as flow is expected to write its copy: the public Pictures folder, in "Ghetto
	 * Wallpapers".
	 */
	static File wallpaperCopy(String name) {
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		return new File(new File(pictures, "Ghetto Wallpapers"), name);
	}

	@Test
	public void setAsWallpaperCopiesThePhotoAndStartsSetAs() throws Exception {
		// Granted up front, so the copy runs without a permission request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		Gallery52788 gallery = startGallery();
		// No rows: the copy is not yet known to MediaStore.
		RoboCursor notFound = mediaStoreRows(gallery);
		assertTrue(gallery.onContextItemSelected(contextMenu(gallery, 1).getItem(0)));

		assertArrayEquals(photoBytes(gallery, "green.jpg"), Files.readAllBytes(wallpaperCopy("wallpaper.jpg").toPath()));
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// Without a found row, only the prefix of the data URI is checked.
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
		// The lookup cursor must be closed after use.
		assertTrue(notFound.isClosed());

		// Second round: the lookup now finds _ID 7. Because wallpaper.jpg exists, the copy goes to
		// wallpaper1.jpg.
		RoboCursor found = mediaStoreRows(gallery, new Object[] { 7 });
		gallery.onContextItemSelected(contextMenu(gallery, 1).getItem(0));
		assertArrayEquals(photoBytes(gallery, "green.jpg"), Files.readAllBytes(wallpaperCopy("wallpaper1.jpg").toPath()));
		attach = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The found id becomes the last path segment of the attached URI.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7", attach.getData().toString());
		assertTrue(found.isClosed());
	}

	/** Makes the MediaStore lookup of the copy answer with these _ID rows. */
	static RoboCursor mediaStoreRows(Context context, Object[]... rows) {
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media._ID));
		cursor.setResults(rows);
		shadowOf(context.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor);
		return cursor;
	}

	@Test
	public void setAsWallpaperWaitsForStorageAccess() throws Exception {
		// No permission is granted here, so set-as must ask first.
		Gallery52788 gallery = startGallery();
		gallery.onContextItemSelected(contextMenu(gallery, 1).getItem(0));

		// The request code 2 is what the results below must echo.
		ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
		assertEquals(2, request.requestCode);
		assertArrayEquals(new String[] { WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);
		assertFalse(wallpaperCopy("wallpaper.jpg").exists());
		// A denial, then an empty result as from a cancelled request: neither may copy the photo.
		gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
		assertFalse(wallpaperCopy("wallpaper.jpg").exists());

		// The grant alone completes the pending copy, with no second tap.
		gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		assertArrayEquals(photoBytes(gallery, "green.jpg"), Files.readAllBytes(wallpaperCopy("wallpaper.jpg").toPath()));
	}

	@Test
	public void rationaleDialogAsksForStorageOnOkOnly() throws Exception {
		Gallery52788 gallery = startGallery();
		// With a rationale due, set-as shows a dialog before any request.
		shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);

		gallery.onContextItemSelected(contextMenu(gallery, 1).getItem(0));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(gallery.getString(R.string.file_save_permission_request),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// Cancel must not request the permission. Idling runs any work the click posted.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(gallery).getLastRequestedPermission());

		gallery.onContextItemSelected(contextMenu(gallery, 1).getItem(0));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// OK leads to the same request code as a direct request.
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withoutSetAsAppTheWallpaperIsSetDirectly() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		// With activity checking on, startActivity fails when nothing handles the intent, so no
		// app takes "set as" and the wallpaper must be set directly.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Gallery52788 gallery = startGallery();
		// The AssetManager's open-reference count, read by reflection, shows whether the photo
		// stream was closed afterwards.
		int openAssets = ReflectionHelpers.getField(gallery.getAssets(), "mNumRefs");
		gallery.onContextItemSelected(contextMenu(gallery, 1).getItem(0));

		assertEquals(openAssets, (int) ReflectionHelpers.getField(gallery.getAssets(), "mNumRefs"));
		assertGreen(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		// Each wallpaper-changed broadcast is delivered, but only the first one shows the success
		// toast.
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	static void assertGreen(Bitmap photo) {
		// Samples the centre pixel and uses its hex as the failure message. For example,
		// 0xff20c030 has green 192 against red 32 and blue 48, and 192 exceeds both 64 and 96, so
		// it passes.
		int pixel = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
		assertTrue(Integer.toHexString(pixel), Color.green(pixel) > 2 * Color.red(pixel) && Color.green(pixel) > 2 * Color.blue(pixel));
	}
}

package com.fentanex.ghetto.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public final class WallpaperHelper {

	/** Gallery apps take "set as" (ACTION_ATTACH_DATA) for photos from Eclair on. */
	public static boolean supportsSetAs() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
	}

	/** Before Eclair there is no WallpaperManager, so the system's wallpaper picker is used instead. */
	public static boolean hasWallpaperFallback() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
	}

	public static void startWallpaperFallback(Activity activity) {
		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
	}
}

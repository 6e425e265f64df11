package com.fentanex.ghetto.wallpapers;

import android.os.Build;

public final class DeviceUtils {

	/** Amazon's devices do not let apps set the wallpaper. */
	public static boolean isWallpaperDisabled() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}
}

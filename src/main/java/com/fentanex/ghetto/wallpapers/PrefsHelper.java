package com.fentanex.ghetto.wallpapers;

import android.content.Context;
import android.preference.PreferenceManager;

public final class PrefsHelper {

	/** The stored grid setting, 1 (the grid) when none is stored. */
	public static int getGridSetting(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("grid_setting", 1);
	}
}

/*
 * Starts an activity from the given context with the intent unchanged.
 */
package com.fentanex.ghetto.wallpapers;

import android.content.Context;
import android.content.Intent;

public final class IntentLauncher {

	public static void launch(Context context, Intent intent) {
		context.startActivity(intent);
	}
}

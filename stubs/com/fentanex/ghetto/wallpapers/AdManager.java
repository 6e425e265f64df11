/*
 * Stand-in for the ad service, which is not rebuilt here: it shows a plain labelled placeholder
 * banner where the ad would be, and loads and counts nothing.
 */
package com.fentanex.ghetto.wallpapers;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdManager {

	public static void loadAd(Activity activity, LinearLayout adLayout) {
		TextView banner = new TextView(activity);
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(Color.LTGRAY);
		banner.setMinHeight(Math.round(50 * activity.getResources().getDisplayMetrics().density));
		adLayout.removeAllViews();
		adLayout.addView(banner);
	}
}

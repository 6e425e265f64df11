package com.fentanex.ghetto.wallpapers;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: it sets the layout through {@link #setContentView()} and shows the
 * action bar per {@link #isToolbarEnabled()}.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		if (!isToolbarEnabled() && getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
	}

	protected abstract void setContentView();

	protected void setToolbarTitle(int titleId) {
		setTitle(titleId);
	}

	protected boolean isToolbarEnabled() {
		return true;
	}

	protected String getActivityTitleForAnalytics() {
		return null;
	}

	protected String getActivityTypeForAnalytics() {
		return null;
	}

	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	public String[] getParentClassNamesArray() {
		return new String[0];
	}

	protected boolean isDetailActivity() {
		return false;
	}

	protected boolean isParentReachable() {
		return false;
	}

	/** Called when ads are to be loaded after the screen has started. */
	public void onDelayedAdLoad() {
	}

	public static class ThemeHelper {

		/** Answers whether the theme the app runs with is of the named family, e.g. "material". */
		public boolean isTheme(Context context, String family) {
			String theme = context.getResources().getResourceEntryName(context.getApplicationInfo().theme);
			return theme.toLowerCase().contains(family.toLowerCase());
		}
	}
}

package com.fentanex.ghetto.wallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Shows a loaded photo in its view, unless the view has since been bound to another file. */
public class ThumbnailCallback {

	private final ImageView view;
	private final String file;

	public ThumbnailCallback(ImageView view, String file) {
		this.view = view;
		this.file = file;
	}

	public void imageLoaded(BitmapDrawable drawable) {
		if (file.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			view.setTag(null);
		}
	}
}

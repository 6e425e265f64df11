/*
 * Shows one gallery photo full size. The intent's index picks a name from photo_files, and
 * ImageLoader returns the photo at once if cached, or delivers it later through a
 * ThumbnailCallback.
 */
package com.fentanex.ghetto.wallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/** Shows one photo of the gallery full size: the one at the extra "index_position". */
public class Gallery52788_Content extends AndromoActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery52788_activity_title);

		// Defaults to 0 when the extra is absent. The index must lie within photo_files.
		final int position = getIntent().getIntExtra("index_position", 0);
		final String photoFile = "Gallery52788/gallery_427804_279075_52788/"
				+ getResources().getStringArray(R.array.Gallery52788_photo_files)[position];
		final ImageView photoView = findViewById(R.id.photo);
		final ThumbnailCallback callback = new ThumbnailCallback(photoView, photoFile);

		// The tag must be set first: the callback shows the photo only while the tag still equals
		// this file.
		photoView.setTag(photoFile);
		BitmapDrawable bitmap = ImageLoader.getInstance(this).loadDrawable(photoFile, callback);
		// A cache hit never reaches the callback, so it is applied here instead.
		if (bitmap != null) {
			callback.imageLoaded(bitmap);
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_detail);
	}
}

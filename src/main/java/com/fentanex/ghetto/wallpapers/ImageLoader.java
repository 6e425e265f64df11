package com.fentanex.ghetto.wallpapers;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads photos from the assets off the main thread, and keeps the decoded ones in memory. */
public final class ImageLoader {

	private static ImageLoader instance;

	private final Resources resources;
	private final AssetManager assets;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final LruCache<String, BitmapDrawable> cache =
			new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
				@Override
				protected int sizeOf(String file, BitmapDrawable drawable) {
					return drawable.getBitmap().getByteCount();
				}
			};

	private ImageLoader(Context context) {
		resources = context.getResources();
		assets = context.getAssets();
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the photo at once when it is cached. Otherwise returns null, decodes it in the
	 * background and hands it to the callback on the main thread.
	 */
	public BitmapDrawable loadDrawable(final String file, final ThumbnailCallback callback) {
		BitmapDrawable cached = cache.get(file);
		if (cached != null) {
			return cached;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try (InputStream is = assets.open(file)) {
					final BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(is));
					cache.put(file, drawable);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.imageLoaded(drawable);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		return null;
	}
}

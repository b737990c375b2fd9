/*
 * Serves as the image cache that Volley's ImageLoader reads before fetching and fills after
 * decoding, with URLs as keys.
 */
package com.jalrolix.cs.common;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

class BitmapLruCache implements ImageLoader.ImageCache {
	final VolleyManager manager;
	
	private final LruCache<String, Bitmap> cache;

	BitmapLruCache(VolleyManager manager) {
		this.manager = manager;
		
		// LruCache's default size of one per entry makes 20 a count of bitmaps, not bytes.
		this.cache = new LruCache<String, Bitmap>(20);
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		this.cache.put(url, bitmap);
	}
}

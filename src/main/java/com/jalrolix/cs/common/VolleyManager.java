/*
 * Keeps one shared Volley request queue and an ImageLoader backed by BitmapLruCache, both created
 * on the first getInstance call.
 */
package com.jalrolix.cs.common;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleyManager {
	private static VolleyManager instance		= null;

	private RequestQueue requestQueue			= null;
	private ImageLoader imageLoader				= null;

	private Context context						= null;

	private VolleyManager(Context context) {
		this.context = context;

		// requestQueue is still null here, so this call creates it from the application context.
		this.requestQueue = getRequestQueue();
		this.imageLoader = new ImageLoader(this.requestQueue, new BitmapLruCache(VolleyManager.this));
	}

	public static synchronized VolleyManager getInstance(Context context) {
		// Only the first caller's context is kept; later callers' arguments are ignored.
		if (instance == null) instance = new VolleyManager(context);

		return instance;
	}

	public RequestQueue getRequestQueue() {
		if (this.requestQueue == null) this.requestQueue = Volley.newRequestQueue(context.getApplicationContext());

		return this.requestQueue;
	}

	public ImageLoader getImageLoader() {
		return this.imageLoader;
	}
}

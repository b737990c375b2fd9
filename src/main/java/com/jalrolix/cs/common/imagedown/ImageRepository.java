/*
 * Singleton enum that loads images into ImageViews through the shared Volley ImageLoader. For each
 * view it remembers the last URL asked for, in a weak map, so a reused view ignores a late reply
 * for an earlier URL.
 */
package com.jalrolix.cs.common.imagedown;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.jalrolix.cs.common.VolleyManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Image download for the older screens: shows the default bitmap at once and the downloaded image
 * when it arrives (Volley's image loader, with its memory cache).
 */
public enum ImageRepository {
	INSTANCE;

	private Bitmap mDefaultBitmap = null;
	// 뷰별 마지막 요청 URL (재사용된 뷰에 이전 이미지가 들어가지 않도록)
	private final Map<ImageView, String> mRequests = new WeakHashMap<ImageView, String>();

	public void setDefaultBitmap(Bitmap bitmap) {
		mDefaultBitmap = bitmap;
	}

	public void setImageBitmap(final String sUrl, final ImageView imageView) {
		imageView.setImageBitmap(mDefaultBitmap);
		// The URL is recorded before the empty check, so even an empty URL makes any earlier reply
		// for this view stop matching.
		mRequests.put(imageView, sUrl);
		if (sUrl == null || sUrl.length() == 0) return;

		VolleyManager.getInstance(imageView.getContext()).getImageLoader().get(sUrl, new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				// Volley may first call back with a null bitmap when the image is not cached. That
				// call is skipped; a later call brings the image.
				if (response.getBitmap() != null && sUrl.equals(mRequests.get(imageView))) {
					imageView.setImageBitmap(response.getBitmap());
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// 기본 이미지 유지
			}
		});
	}
}

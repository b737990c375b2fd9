/*
 * Adds request kinds whose content type is neither JSON nor form data: octet-stream downloads,
 * multipart posts, and posts or uploads whose type the caller chooses. Each method passes straight
 * through to the inherited ClientAdapter with MethodType fixed. The seven-argument
 * performPostRequest overloads the inherited six-argument one, so the trailing String is what
 * selects the caller's content type over JSON.
 */
package com.kt.simpleb.net.client.content;

import android.content.Context;

import com.kt.simpleb.net.MethodType;
import com.kt.simpleb.net.RequestParam;
import com.kt.simpleb.net.RequestProperty;
import com.kt.simpleb.net.client.ClientManager;
import com.kt.simpleb.net.client.ClientManager.ResponseListener;

public class CommonBaseContent extends AbstractBaseContent {
	public CommonBaseContent(Context paramContext) {
		super(paramContext);
	}

	public CommonBaseContent(Context paramContext,
			ClientManager paramClientManager) {
		super(paramContext, paramClientManager);
	}

	protected void performDownload(String api, String subPath,
			RequestParam paramRequestParam, RequestProperty paramRequestProperty,
			ClientManager.ResponseListener paramResponseListener) {
		// A GET like performGetRequest, but it declares octet-stream. No body is sent.
		this.mClientAdapter.performRequest(api, subPath,
				paramRequestParam, MethodType.GET, paramRequestProperty, null,
				null, 
				"application/octet-stream;charset=UTF-8", paramResponseListener);
	}

	protected void performMultipartRequest(String api,
			String subPath, RequestParam paramRequestParam,
			String postFilename, RequestProperty paramRequestProperty,
			byte[] postData,
			ClientManager.ResponseListener paramResponseListener, String postContentType) {
		// Always declares multipart/form-data. postFilename fills the filename slot that the plain
		// POST helpers leave null.
		this.mClientAdapter.performRequest(api, subPath,
				paramRequestParam, MethodType.POST, paramRequestProperty,
				postData, postFilename,
				"multipart/form-data;charset=UTF-8", paramResponseListener);
	}

	protected void performPostRequest(String api,
			String subPath, RequestParam paramRequestParam,
			RequestProperty paramRequestProperty, byte[] postData,
			ClientManager.ResponseListener paramResponseListener, String postContentType) {
		this.mClientAdapter.performRequest(api, subPath,
				paramRequestParam, MethodType.POST, paramRequestProperty,
				postData, null, postContentType, paramResponseListener);
	}

	protected void performUpload(String api, String subPath,
			String postFilename, RequestParam paramRequestParam,
			RequestProperty paramRequestProperty, byte[] postData,
			ClientManager.ResponseListener paramResponseListener, String postContentType) {
		// Same as the seven-argument POST, except that postFilename is forwarded, so the adapter
		// gets both a filename and the caller's content type.
		this.mClientAdapter.performRequest(api, subPath,
				paramRequestParam, MethodType.POST, paramRequestProperty,
				postData, postFilename, postContentType,
				paramResponseListener);
	}
}

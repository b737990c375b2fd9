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

	/**
	 * A plain GET with no body. It differs from performGetRequest only by the octet-stream content
	 * type.
	 */
	protected void performDownload(String paramString1, String paramString2,
			RequestParam paramRequestParam, RequestProperty paramRequestProperty,
			ClientManager.ResponseListener paramResponseListener) {
		this.mClientAdapter.performRequest(paramString1, paramString2,
				paramRequestParam, MethodType.GET, paramRequestProperty, null,
				null, 
				"application/octet-stream;charset=UTF-8", paramResponseListener);
	}

	/**
	 * The caller's string fills the slot every other request leaves null. The content type is
	 * always multipart/form-data.
	 */
	protected void performMultipartRequest(String paramString1,
			String paramString2, RequestParam paramRequestParam,
			String paramString3, RequestProperty paramRequestProperty,
			byte[] paramArrayOfByte,
			ClientManager.ResponseListener paramResponseListener, String paramString4) {
		this.mClientAdapter.performRequest(paramString1, paramString2,
				paramRequestParam, MethodType.POST, paramRequestProperty,
				paramArrayOfByte, paramString3,
				"multipart/form-data;charset=UTF-8", paramResponseListener);
	}

	/**
	 * Same as the inherited POST, except the caller picks the content type instead of getting
	 * JSON.
	 */
	protected void performPostRequest(String paramString1,
			String paramString2, RequestParam paramRequestParam,
			RequestProperty paramRequestProperty, byte[] paramArrayOfByte,
			ClientManager.ResponseListener paramResponseListener, String paramString3) {
		this.mClientAdapter.performRequest(paramString1, paramString2,
				paramRequestParam, MethodType.POST, paramRequestProperty,
				paramArrayOfByte, null, paramString3, paramResponseListener);
	}

	/**
	 * Like performMultipartRequest, but the caller supplies both the extra string and the content
	 * type.
	 */
	protected void performUpload(String paramString1, String paramString2,
			String paramString3, RequestParam paramRequestParam,
			RequestProperty paramRequestProperty, byte[] paramArrayOfByte,
			ClientManager.ResponseListener paramResponseListener, String paramString4) {
		this.mClientAdapter.performRequest(paramString1, paramString2,
				paramRequestParam, MethodType.POST, paramRequestProperty,
				paramArrayOfByte, paramString3, paramString4,
				paramResponseListener);
	}
}

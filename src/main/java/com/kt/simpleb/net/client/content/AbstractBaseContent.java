/*
 * Base class for the request helpers. Each subclass call goes through one of four protected
 * methods, which fix the HTTP method and content type and then pass everything to one
 * ClientAdapter. Both constructors build that adapter, and every request the instance makes shares
 * it. Results come back only through the ResponseListener passed to each call.
 */
package com.kt.simpleb.net.client.content;

import android.content.Context;

import com.kt.simpleb.net.MethodType;
import com.kt.simpleb.net.RequestParam;
import com.kt.simpleb.net.RequestProperty;
import com.kt.simpleb.net.client.ClientAdapter;
import com.kt.simpleb.net.client.ClientManager;
import com.kt.simpleb.net.client.ClientManager.ResponseListener;

public abstract class AbstractBaseContent {
	/**
	 * Set by both constructors and never replaced here. Subclasses call performRequest on it
	 * directly for request kinds this class does not cover.
	 */
	protected ClientAdapter mClientAdapter;

	public AbstractBaseContent(Context paramContext) {
		this.mClientAdapter = new ClientAdapter(paramContext);
	}

	/**
	 * Use this form to route requests through an existing ClientManager.
	 */
	public AbstractBaseContent(Context paramContext,
			ClientManager paramClientManager) {
		this.mClientAdapter = new ClientAdapter(paramContext, paramClientManager);
	}

	protected void performDeleteRequest(String api,
			String subPath, RequestParam paramRequestParam,
			RequestProperty paramRequestProperty, byte[] postData,
			ClientManager.ResponseListener paramResponseListener) {
		// DELETE, POST and PUT differ only in MethodType. All three send postData as JSON and pass
		// null for the filename.
		this.mClientAdapter.performRequest(api, subPath,
				paramRequestParam, MethodType.DELETE, paramRequestProperty,
				postData, null, "application/json;charset=UTF-8", paramResponseListener);
	}

	protected void performGetRequest(String api, String subPath,
			RequestParam paramRequestParam, RequestProperty paramRequestProperty,
			ClientManager.ResponseListener paramResponseListener) {
		// GET sends no body and no filename and declares a form-encoded type, so its data can only
		// travel in paramRequestParam and the headers.
		this.mClientAdapter.performRequest(api, subPath,
				paramRequestParam, MethodType.GET, paramRequestProperty, null,
				null, 
				"application/x-www-form-urlencoded;charset=UTF-8", paramResponseListener);
	}

	protected void performPostRequest(String api,
			String subPath, RequestParam paramRequestParam,
			RequestProperty paramRequestProperty, byte[] postData,
			ClientManager.ResponseListener paramResponseListener) {
		this.mClientAdapter.performRequest(api, subPath,
				paramRequestParam, MethodType.POST, paramRequestProperty,
				postData, null, "application/json;charset=UTF-8", paramResponseListener);
	}

	protected void performPutRequest(String api, String subPath,
			RequestParam paramRequestParam, RequestProperty paramRequestProperty,
			byte[] postData,
			ClientManager.ResponseListener paramResponseListener) {
		this.mClientAdapter.performRequest(api, subPath,
				paramRequestParam, MethodType.PUT, paramRequestProperty,
				postData, null, "application/json;charset=UTF-8", paramResponseListener);
	}
}

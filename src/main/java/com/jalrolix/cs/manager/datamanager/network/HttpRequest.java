/*
 * Holds one HTTP call's URL, form parameters, multi-value headers and timeout, and turns the
 * parameters into a URL-encoded string. That string serves as the GET query through
 * getUrlWithQuery and as the POST body through getBody. getResult sends the request through the
 * shared HttpRequestManager.
 */
package com.jalrolix.cs.manager.datamanager.network;

import com.jalrolix.cs.util.CsLog;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpRequest {
	private static final String TAG = HttpRequest.class.getSimpleName();
	private URL url;
	private Map<String, String> params;
	private Map<String, List<String>> headers;
	private int timeout;
	private String body = "";
	private String urlString;
	

	HttpRequest(String url, Map<String, String> params, Map<String, List<String>> headers, int timeout) throws MalformedURLException {
		this.url = new URL(url);
		this.urlString = url;
		this.params = params;
		this.headers = headers;
		this.timeout = timeout;
	}

	public URL getUrl() {
		return url;
	}
	
	/**
	 * Appends to an existing key's value list instead of replacing it, so adding one key twice
	 * sends two values. The map is created lazily; otherwise it is the same map passed to the
	 * constructor.
	 */
	public void addHeader(String key, String value){
		if(this.headers == null ){
			this.headers = new HashMap<String, List<String>>();
		}
		List<String> values = this.headers.get(key);
		if( values != null ){
			values.add(value);
		}
		else{
			values = new ArrayList<String>();
			values.add(value);
			this.headers.put(key,values);
		}
	}
	
	public URL getUrlWithQuery() {
		URL ret = null;
		if (getParams() == null || getParams().isEmpty()) {
			ret = this.url;
		} else {
			String fullURLString = (urlString.contains("?")) ? urlString+buildQueryString() : urlString+"?"+buildQueryString();
			try {
				ret = new URL(fullURLString);
			} catch (MalformedURLException e) {
				// ret stays null here, so callers get null rather than an exception.
				CsLog.logException(TAG,"[getUrlWithQuery] MalformedURLException : ", e);
			}
		}
		return ret;
	}

	public int getTimeout() {
		return timeout;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public Map<String, List<String>> getHeaders() {
		return headers;
	}
	
	public String getBody() {
		return (body == null || "".equals(body)) ? buildQueryString() : body;
	}
	
	public String buildQueryString(){
		StringBuilder querySb = new StringBuilder();
		if( getParams() == null){
			return querySb.toString();
		}
		
		boolean isFirstParam = true;
		// Pairs follow the map's iteration order. URLEncoder turns a space into "+", so {q="a b"}
		// yields "q=a+b".
		for(Map.Entry<String, String> param : getParams().entrySet()){
			// parameters without a value are left out
			if( param.getValue() == null || "".equals(param.getValue()) ){
				continue;
			}
			
			if(!isFirstParam){
				querySb.append("&");
			}
			try {
				querySb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(param.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				CsLog.logException(TAG,"[getUrlWithQuery] getQueryString : ", e);
			}
			
			isFirstParam = false;
		}
		
		return querySb.toString();
	}

	/**
	 * Posts this request and returns the response body as text, or null when the request fails.
	 */
	public String getResult() {
		try {
			// The no-argument getInstance returns null until the Context overload has run. The
			// resulting NullPointerException is caught below and yields null.
			return new String(HttpRequestManager.getInstance().post(this).getBody(), "UTF-8");
		} catch (Exception e) {
			CsLog.logException(TAG, "[getResult] Exception : ", e);
			return null;
		}
	}
}

/*
 * Ordered list of header key/value pairs that keeps duplicates; the connections apply them by
 * index, so a later pair with the same key wins.
 */
package com.kt.simpleb.net;

import java.util.ArrayList;

public class RequestProperty {
	
	private ArrayList<KeyValuePair> properties;
	public RequestProperty(){
		properties = new ArrayList<KeyValuePair>();
	}
	
	public void addRequestProperty(String key, String value){
		properties.add(new KeyValuePair(key, value));
	}
	
	public String getRequestPropertyKey(int idx){
		return properties.get(idx).getKey();
	}
	
	public String getRequestPropertyValue(int idx) {
		return properties.get(idx).getValue();
	}
	
	public int size(){
		return properties.size();
	}
}

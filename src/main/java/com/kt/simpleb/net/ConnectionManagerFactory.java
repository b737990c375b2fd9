/*
 * Keeps a static list of ConnectionManager objects addressed by index, guarded by the class lock.
 * createInstances fills the list, getInstance looks entries up, and the destroy methods remove
 * entries and call stopRunning on them. Failures are logged rather than thrown, and looking up a
 * missing index gives null.
 */
package com.kt.simpleb.net;

import com.kt.simpleb.utils.ErrorManager;

import java.util.ArrayList;

public class ConnectionManagerFactory {
	private static ArrayList<ConnectionManager> connectionList = new ArrayList<ConnectionManager>();
	protected ConnectionManagerFactory() {}
	
	/**
	 * Appends to any existing entries, so calling it twice with 2 leaves four managers. On a
	 * failure it clears the whole list, earlier entries included, and returns false. A value of 0
	 * or less adds nothing and returns true.
	 */
	public synchronized static boolean createInstances(int maxConnection) {
		boolean result = true;
		
		try {
			for (int i=0; i<maxConnection; i++) {
				connectionList.add(new ConnectionManager());
			}
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			connectionList.clear();
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Entries after index shift down by one.
	 */
	public synchronized static void destoryInstance(int index) {
		try {
			connectionList.remove(index).stopRunning();
		} catch (Exception e) {
			ErrorManager.writeLog(e);
		}
	}
	
	public synchronized static void destroyAllInstance() {
		// Walks from the last index down, so each removal leaves the indexes still to visit
		// unchanged.
		int size = connectionList.size()-1;
		for (int i=size; i>=0; i--) {
			destoryInstance(i);
		}
	}
	
	public synchronized static ConnectionManager getInstance() {
		return getInstance(0);
	}
	
	/**
	 * Returns null for an out-of-range index; for example, getInstance() before createInstances
	 * gives null.
	 */
	public synchronized static ConnectionManager getInstance(int index) {
		ConnectionManager conManager = null;
		
		try {
			conManager = connectionList.get(index);
		} catch (Exception e) {
			ErrorManager.writeLog(e);
		}
		
		return conManager;
	}
	
	public synchronized static int getSize() {
		return connectionList.size();
	}
	
}

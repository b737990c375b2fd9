/*
 * Getter and setter pair for a push count kept by the implementing class.
 */
package com.jalrolix.cs.manager.datamanager.manager;

public interface DataContext {
	public void setPushCount(int count);
	public int getPushCount();	
}

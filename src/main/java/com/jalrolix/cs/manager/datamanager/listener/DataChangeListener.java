/*
 * Callback pair for a data request: a result object on success, a wrapped exception on failure.
 */
package com.jalrolix.cs.manager.datamanager.listener;

import com.jalrolix.cs.manager.datamanager.exception.WrappedException;

/**
 * 
 * @param <T>
 *
 */
public interface DataChangeListener<T> {
	public void onDataChanged(Object result);
	public void onDataChangeFailed(WrappedException ex);
}

/*
 * Adds a scroll state change notice to the paging callbacks.
 */
package com.jalrolix.cs.common;

public interface PagingStateCallback extends PagingCallback {
    void onScrollStateChanged();
}

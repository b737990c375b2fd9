/*
 * Caches the child views of one detail-list row so getView can refill a recycled row without
 * looking them up again.
 */
package com.jalrolix.cs.ui;

import android.view.View;
import android.widget.TextView;

/**
 * 공지사항 아이템 뷰 객체
 */
class NotiDetailViewHolder {

	final NotiDetailAdapter adapter;

	public View line;
	public View lineLong;
	public TextView title;
	public TextView date;
	public View articleLayout;
	public TextView article;

	NotiDetailViewHolder(NotiDetailAdapter adapter) {
		this.adapter = adapter;
	}
}

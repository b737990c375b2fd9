/*
 * Holds the views of both row kinds for NotiExpandAdapter: the adapter fills the group fields only
 * for header rows and the child fields only for notification rows, so each instance uses one set
 * and leaves the other null.
 */
package com.jalrolix.cs.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 알림센터 메인 화면의 그룹 및 하위 아이템 뷰 객체
 */
class NotiExpandViewHolder {

    final NotiExpandAdapter adapter;

    public View groupLine;
    public ImageView groupIcon;
    public TextView groupTitle;
    public TextView groupLanding;
    public TextView emptyView;

    public View childLine;
    public View childLineLong;
    public ImageView typeIcon;
    public TextView childTitle;
    public TextView childDate;
    public View articleLayout;
    public TextView article;

    NotiExpandViewHolder(NotiExpandAdapter adapter) {
        this.adapter = adapter;
    }

}

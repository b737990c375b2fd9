/*
 * A list of received-notification items for deletion, backed by a NotiCenterDeleteAdapter that
 * every constructor creates with a reference to this view. The adapter is not attached until
 * attachAdapter is called. setData keeps the item list in a package-visible field and notifies the
 * adapter, and the click listener is kept the same way.
 */
package com.jalrolix.cs.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.jalrolix.cs.manager.dto.NotiItemDto;

import java.util.ArrayList;

/**
 * 수신 이력함 삭제 목록 리스트
 */
public class NotiCenterDeleteListView extends ListView {

    private NotiCenterDeleteAdapter adapter;
    ArrayList<NotiItemDto> items;

    OnNotiItemClickListener listener = null;

    public NotiCenterDeleteListView(Context context) {
        super(context);
        initAdapter(context);
    }

    public NotiCenterDeleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdapter(context);
    }

    public NotiCenterDeleteListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initAdapter(context);
    }

    @SuppressLint("NewApi")
    public NotiCenterDeleteListView(Context context, AttributeSet attrs,
            int defStyle, int bottomPaddingOverride) {
        super(context, attrs, defStyle, bottomPaddingOverride);
        initAdapter(context);
    }

    private void initAdapter(Context context) {
        adapter = new NotiCenterDeleteAdapter(this, context);
    }

    public void attachAdapter() {
        // Until this runs, the list has no adapter set and shows nothing.
        setAdapter(adapter);
    }

    public void refreshList() {
        if (adapter != null) { adapter.notifyDataSetChanged(); }
    }

    /**
     * Returns the adapter's count rather than items.size().
     */
    public int getRealCount() {
        return adapter.getCount();
    }

    public void setData(ArrayList<NotiItemDto> items) {
        this.items = items;
        adapter.notifyDataSetChanged();
    }

    /**
     * 클릭 리스너 설정
     * @param listener
     */
    public void setUserAction(OnNotiItemClickListener listener) {
        this.listener = listener;
    }
}

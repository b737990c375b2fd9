package com.jalrolix.cs.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.jalrolix.cs.manager.dto.NotiHeaderItemDto;

import java.util.ArrayList;

/**
 * 확장이 가능한 접이식 리스트
 */
public class NotiCenterExpandableListView extends ExpandableListView {

    /** 수신이력함 리스트 어댑터 */
    private NotiExpandAdapter adapter = null;

    /** 부모 아이템 데이터 */
    ArrayList<NotiHeaderItemDto> groups = null;

    /** 자식 아이템 데이터 */
    ArrayList<Object> children = null;

    /** 현재 로딩 상태*/
    private NotiExpandState loadingStatus = NotiExpandState.NONE;

    /** 클릭 리스너 */
    OnNotiExpandListener listener = null;

    public NotiCenterExpandableListView(Context context) {
        super(context);
        initAdapter(context);
    }

    public NotiCenterExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdapter(context);
    }

    public NotiCenterExpandableListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initAdapter(context);
    }

    @SuppressLint("NewApi")
	public NotiCenterExpandableListView(Context context, AttributeSet attrs,
            int defStyle, int bottomPaddingOverride) {
        super(context, attrs, defStyle, bottomPaddingOverride);
        initAdapter(context);
    }

    /**
     * 리스트 어댑터 초기화
     * @param context
     */
    private void initAdapter(Context context) {
        // The adapter receives this view but is not attached until attachAdapter is called.
        adapter = new NotiExpandAdapter(this, context);
    }

    /**
     * 초기화 된 어댑터를 설정한다.
     */
    public void attachAdapter() {
        setAdapter(adapter);
    }

    /**
     * 수신 이력함 리스트 아이템들을 설정한다.
     * @param groups 부모 아이템
     * @param children 자식 아이템
     */
    public void setItems(ArrayList<NotiHeaderItemDto> groups, ArrayList<Object> children) {
        this.groups = groups;
        this.children = children;

        // Data is stored by reference before notifying.
        if (adapter != null) { adapter.notifyDataSetChanged(); }
    }
    
    /**
     * 수신 이력함 리스트에 대한 어댑터와 리스트가 초기화 된다.
     */
    public void reset() {
        // Both lists are cleared in place, which also empties the caller's lists passed through
        // setItems, and then dropped. The state goes back to NONE before the adapter is told.
        if (groups != null) {
            groups.clear();
            groups = null;
        }
        if (children != null) {
            children.clear();
            children = null;
        }

        loadingStatus = NotiExpandState.NONE;
        adapter.notifyDataSetChanged();
    }

    /**
     * 현재 로딩 상태를 반환한다.
     */
    public NotiExpandState getLoadingStatus() {
        return loadingStatus;
    }

    /**
     * 푸시 수신 메시지 개수를 반환한다.
     * @return 푸시 수신 메시지 개수
     */
    public int getPushCount() {
        // Group position 1 is taken as the push group. The result is that group's child count as
        // the adapter reports it, so it depends on the adapter's group order.
        return adapter.getChildrenCount(1);
    }

    /**
     * 현재 로딩 상태를 설정한다.
     * @param status
     */
    public void setLoadingStatus(NotiExpandState status) {
        this.loadingStatus = status;
    }

    /**
     * 클릭 이벤트 리스너를 설정한다.
     * @param listener
     */
    public void setUserAction(OnNotiExpandListener listener) {
        this.listener = listener;
    }
}

package com.jalrolix.cs.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.jalrolix.cs.common.NotificationType;
import com.jalrolix.cs.manager.dto.NotiItemDto;

import java.util.ArrayList;

/**
 * <p>수신 이력함 상세목록 리스트</p>
 */
public class NotiCenterDetailListView extends ListView {

    /** 어댑터 */
    private NotiDetailAdapter adapter;

    /** 데이터 */
    ArrayList<NotiItemDto> items;

    /** 현재 로딩 상태 */
    private NotiListState loadingStatus = NotiListState.NONE;

    /** 아이템 선택 리스너 */
    OnNotiItemSelectListener listener = null;

    /** 수신 이력함 유형 */
    private NotificationType notiType = NotificationType.PUSH_NOTI;

    public NotiCenterDetailListView(Context context) {
        super(context);
        initAdapter(context);
    }

    public NotiCenterDetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdapter(context);
    }

    public NotiCenterDetailListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initAdapter(context);
    }

    @SuppressLint("NewApi")
	public NotiCenterDetailListView(Context context, AttributeSet attrs,
            int defStyle, int bottomPaddingOverride) {
        super(context, attrs, defStyle, bottomPaddingOverride);
        initAdapter(context);
    }

    /**
     * 어댑터 초기화
     * @param context
     */
    private void initAdapter(Context context) {
        // The adapter receives this view itself.
        adapter = new NotiDetailAdapter(this, context);
    }

    /**
     * 수신이력함 상세에 대한 리스트와 어댑터가 초기화된다.
     */
    public void reset() {
        // The list is cleared in place before the reference is dropped. setData keeps the caller's
        // list by reference, so the caller's list is emptied too.
        if (items != null) {
            items.clear();
            items = null;
        }

        // The state is reset before notifying, so the adapter sees NONE together with the emptied
        // data.
        loadingStatus = NotiListState.NONE;
        adapter.notifyDataSetChanged();
    }

    /**
     * 현재 조회 상태를 반환한다.
     */
    public NotiListState getLoadingStatus() {
        return loadingStatus;
    }

    /**
     * 어댑터의 아이템 개수를 반환한다.
     * @return 어댑터의 아이템 개수
     */
    public int getRealCount() {
        // The count is the adapter's, which may differ from the size of items.
        return adapter.getCount();
    }

    /**
     * 수신이력함 상세 어댑터를 설정한다.
     * @param notiType
     */
    public void setAdapter(NotificationType notiType) {
        // This resolves to ListView.setAdapter(ListAdapter), not to this overload, because the
        // argument type differs. The type is stored only after attaching.
        setAdapter(adapter);
        this.notiType = notiType;
    }

    /**
     * 수신이력함 상세 어댑터에 아이템들을 설정해준다.
     * @param items 수신이력함 리스트 아이템들
     */
    public void setData(ArrayList<NotiItemDto> items) {
        this.items = items;
        adapter.notifyDataSetChanged();
    }

    /**
     * 현재 로딩 상태를 설정한다.
     * @param loadingStatus
     */
    public void setLoadingStatus(NotiListState loadingStatus) {
        this.loadingStatus = loadingStatus;
    }

    /**
     * 클릭 이벤트 리스너를 설정한다.
     * @param listener
     */
    public void setUserAction(OnNotiItemSelectListener listener) {
        this.listener = listener;
    }
}

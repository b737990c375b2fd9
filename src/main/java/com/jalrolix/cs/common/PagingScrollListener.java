/*
 * Watches list scrolling to request more pages and to report the scroll direction. onScroll fires
 * the callback's onTopReached or onBottomReached once when the visible range comes within
 * threshold of an edge. It rearms both after the item count changes or the list has no content. It
 * also tracks direction between calls, from changes in position or from the last child's on-screen
 * Y, and reports it through onScrollDirection.
 */
package com.jalrolix.cs.common;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 스크롤 리스너
 *
 */
public class PagingScrollListener implements AbsListView.OnScrollListener {
    /**
     * 0 means no direction, 1 means toward the header and 2 means toward the footer.
     */
    private int scrollDirection; // 스크롤 방향
    private int threshold = 0; // 스크롤 범위
    private boolean topTriggered = false; // 탑에 도달했는지여부
    private boolean bottomTriggered = false; //바닥에 도달했는지 여부

    /**
     * This is the item count when a trigger last fired. A different count on a later scroll rearms
     * both triggers.
     */
    private int lastItemCount = 0;
    private boolean resetOnItemCountChange = true;

    private PagingCallback pagingCallback; // 콜백
    private PagingStateCallback stateCallback;

    /**
     * Float.MAX_VALUE means there is no baseline yet, so the next scroll only records one.
     */
    private float lastFirstItemY = Float.MAX_VALUE;
    private int lastFirstVisibleItem = 0;

    public PagingScrollListener(PagingCallback callback, int threshold) {
        pagingCallback = callback;
        this.threshold = threshold;
        onTopReached(); //초기호출
    }

    //상단/하단 도달 여부 초기화
    public void onTopReached() {
        // This is the listener's own reset, not the callback's method: it clears both triggers so
        // that each can fire again. The constructor calls it so both can fire from the start.
        onScrollDirection(false);
        setBottomTriggered(false);
    }

    /**
     * 상단 도달 여부를 설정하는 메서드
     *
     * @param up 상단 도달로 처리하면 true, 아니면 false
     */
    public void onScrollDirection(boolean up) {
        topTriggered = up;
    }

    public void setBottomTriggered(boolean isBottomTriggered) {
        this.bottomTriggered = isBottomTriggered;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view == null) {
            return;
        }

        // With no child views, the list is treated as reset: both triggers are rearmed and no
        // direction is reported.
        if (view.getChildAt(0) == null) {
            onTopReached();
            lastFirstVisibleItem = 0;
            pagingCallback.onScrollDirection(false);
            scrollDirection = 0;
            return;
        }

        //firstVisibleItem이 #0인것은 현재 리스트의 가장 상단으로 스크롤된 상태.
        if (firstVisibleItem == 0) {
            // At position 0 the method returns before the trigger checks, so onTopReached fires
            // only for positions 1 through threshold plus header. With threshold 2 and one header,
            // that is positions 1 to 3.
            pagingCallback.onScrollDirection(false);
            scrollDirection = 0;
            return;
        }

        // ListView에서만 HeaderView와 FooterView의 위치를 계산해야함.
        int header = 0;
        int footer = 0;
        if (view instanceof ListView) {
            ListView lv = (ListView) view;
            header = lv.getHeaderViewsCount();
            footer = lv.getFooterViewsCount();
        }

        //totalItemCount가 header, footer view를 포함하므로
        //totalItemCount와 (header + footer)의 합이 같다면 내용 항목이 없는 것으로 보고 초기화함.
        boolean isTopEdge = (totalItemCount == (header + footer));

        // Every position is a header or footer view, so there is no content and both triggers are
        // rearmed.
        if (isTopEdge) {
            onTopReached();
        }

        // lastItemCount changes only when a trigger fires. So after a page loads, for example from
        // 20 to 40 items, both triggers rearm on the next scroll.
        if (true == resetOnItemCountChange && lastItemCount != totalItemCount) {
            topTriggered = false;
            bottomTriggered = false;
        }

        if (false == topTriggered) {
            if (firstVisibleItem <= (threshold + header)) {

                topTriggered = true;
                lastItemCount = totalItemCount;
                pagingCallback.onTopReached();
            }
        }

        if (false == bottomTriggered) {
            // Example: with 40 items, threshold 5 and one footer, this fires once first plus
            // visible reaches 34.
            if ((firstVisibleItem + visibleItemCount) >= (totalItemCount - threshold - footer)) {

                bottomTriggered = true;
                lastItemCount = totalItemCount;
                pagingCallback.onBottomReached();
            }
        }

        //scrollDirection
        boolean scrolledUp = false;
        boolean scrolledDown = false;

        int[] location = new int[2];
        float currentFirstItemY = Float.MAX_VALUE;
        View v = view.getChildAt(view.getChildCount() - 1);
        if (v != null) {
            v.getLocationOnScreen(location);
            currentFirstItemY = location[1];
        }

        if (Float.compare(lastFirstItemY, Float.MAX_VALUE) == 0) {
            lastFirstItemY = currentFirstItemY;
            lastFirstVisibleItem = firstVisibleItem;
        } else {
            // A change in first visible position decides the direction outright. At the same
            // position, a lower Y sets 2 and a higher Y sets 1. But a move against the current
            // direction clears it to 0 instead.
            if (lastFirstVisibleItem > firstVisibleItem) {
                //List Header 방향으로 스크롤
                scrolledUp = true;
                scrolledDown = false;

            } else if (lastFirstVisibleItem < firstVisibleItem) {
                //List Footer 방향으로 스크롤
                scrolledUp = false;
                scrolledDown = true;

            } else if (lastFirstItemY > currentFirstItemY) {
                //List Footer 방향으로 스크롤, 직전 방향이 반대면 방향 해제
                scrollDirection = scrollDirection == 1 ? 0 : 2;

            } else if (lastFirstItemY < currentFirstItemY) {
                //List Header 방향으로 스크롤, 직전 방향이 반대면 방향 해제
                scrollDirection = scrollDirection == 2 ? 0 : 1;
            } else {
                scrolledUp = false;
                scrolledDown = false;
            }

            // The baseline advances on every call, so each comparison is against the previous
            // scroll event.
            lastFirstItemY = currentFirstItemY;
            lastFirstVisibleItem = firstVisibleItem;

            if (scrolledUp) {
                scrollDirection = 1;
            } else if (scrolledDown) {
                scrollDirection = 2;
            }
        }

        if (scrollDirection == 1) {
            pagingCallback.onScrollDirection(true);
        } else if (scrollDirection == 2) {
            pagingCallback.onScrollDirection(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 스크롤 상태값이 scroll stop 일때
        if (scrollState == 0) {
            // SCROLL_STATE_IDLE is 0. Dropping the Y baseline makes the next gesture start fresh.
            lastFirstItemY = Float.MAX_VALUE;
        }

        if (stateCallback != null) {
            stateCallback.onScrollStateChanged();
        }
    }
}

package com.jalrolix.cs.common;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 전역 클릭 재진입 차단 유틸리티
 *
 * <p>직전 클릭 후 300ms 이내의 모든 클릭과, 같은 View 의 300ms 이내 재클릭을 차단한다.</p>
 *
 */
public class ClickGuard {
    /** 클릭 차단 간격 (ms) */
    private static final long LAST_OP_GAP_MS = 300L;
    private static ClickGuard instance;

    public static ClickGuard getInstance() {
        // The single instance is created lazily under the class lock.
        synchronized (ClickGuard.class) {
            if (instance == null) {
                instance = new ClickGuard();
            }
            return instance;
        }
    }

    /**
     * Weak keys let views that are no longer referenced be garbage-collected.
     */
    private Map<View, Long> lastClickTimes = new WeakHashMap<View, Long>();
    private long lastClickTime = 0L;

    /** @return true 면 통과, false 면 차단 */
    public boolean tryClick(View view) {
        Long last = lastClickTimes.get(view);
        long currentTimes = System.currentTimeMillis();
        // Global gate: after a click is accepted at 1000 ms, no click anywhere passes before 1300
        // ms. Only accepted clicks update the stored times, so blocked taps do not lengthen the
        // wait.
        if (this.lastClickTime + LAST_OP_GAP_MS > currentTimes) {
            return false;
        } else {
            if (last == null || last + LAST_OP_GAP_MS <= currentTimes) {
                lastClickTime = currentTimes;
                lastClickTimes.put(view, currentTimes);
                return true;
            }
        }
        return false;
    }
}

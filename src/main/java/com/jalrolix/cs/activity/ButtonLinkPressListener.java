/*
 * Handles the four button callbacks from chat rows in PlusSearchActivity: keyword search, link
 * open, expand toggle and option action. Each one first cancels message 0 on
 * chattingScrollListener, so a pending delayed scroll does not fire after the user acts. All but
 * the keyword path then stop when checkClickEnabled returns false. The expand toggle rewrites the
 * row, hands the list back to the adapter and posts a ScrollToPositionRunnable, so setSelection
 * runs on a later pass of the UI queue rather than inside this callback.
 */
package com.jalrolix.cs.activity;

import android.content.Intent;

import com.jalrolix.cs.callback.ActionCallback;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class ButtonLinkPressListener
    implements ActionCallback {
    final PlusSearchActivity activity;

    ButtonLinkPressListener(PlusSearchActivity paramPlusSearchActivity) {
        this.activity = paramPlusSearchActivity;
    }

    @Override
    public void onCancelled(String keyword) {
        CsLog.logInfo("ACMECS", this.activity.getLocalClassName() + "buttonLinkPressCallback ClickKeywordButton keyword = " + keyword);
        // Unlike the other three callbacks, this one never checks checkClickEnabled, so the
        // keyword search opens even when the other buttons are blocked.
        this.activity.chattingScrollListener.removeMessages(0);
        TrackingHelper.trackClickEvent("^APP^ACME고객센터5.0^톡검색", "^키워드검색으로찾기", PackageUtil.getVersionName(this.activity));
        this.activity.openSearchUrl(keyword);
    }

    @Override
    public void onConfirmed(String linkTitle, String linkUrl) {
        CsLog.logInfo("ACMECS", this.activity.getLocalClassName() + "buttonLinkPressCallback ClickLink str_url = " + linkUrl);
        this.activity.chattingScrollListener.removeMessages(0);
        if (!(this.activity.checkClickEnabled())) return;
        // The factory gets the application context and true. setFlags on the copy replaces every
        // flag the factory set with FLAG_ACTIVITY_NEW_TASK alone.
        Intent intent = new Intent(SubWebviewActivity.createIntentHiddenSearch(this.activity.getApplicationContext(), linkUrl, true));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intent);
    }

    @Override
    public void onItemChecked(int position, boolean isChecked) {
        CsLog.logInfo("ACMECS", this.activity.getLocalClassName() + "buttonLinkPressCallback ClickMoreButton position = " + position);
        this.activity.chattingScrollListener.removeMessages(0);
        if (!(this.activity.checkClickEnabled())) return;
        // The same position indexes chattingList here and the list view's selection below, so the
        // two must keep one row per entry.
        this.activity.chattingList.get(position).setMoreButtonListEnabled(isChecked);
        this.activity.chattingAdapter.setChattingList(this.activity.chattingList);
        this.activity.chattingListView.post(new ScrollToPositionRunnable(this, position));
    }

    @Override
    public void onSelected(String action) {
        CsLog.logInfo("ACMECS", this.activity.getLocalClassName() + "buttonLinkPressCallback ClickOptionButton action = " + action);
        this.activity.chattingScrollListener.removeMessages(0);
        if (!(this.activity.checkClickEnabled())) return;
        TrackingHelper.trackClickEvent("^APP^ACME고객센터5.0^톡검색", "^대화영역^" + action, PackageUtil.getVersionName(this.activity));
        this.activity.sendChattingData(action, true);
    }
}

/*
 * Dispatches clicks by id from three views of PlusSearchActivity: the chat input field, the
 * sub-menu toggle button and the send button. The input field and the toggle cancel the pending
 * message 0 on chattingScrollListener; send does not. The toggle either shows the sub-menu popup
 * at the bottom of parentLayout at keyboardHeight, or dismisses it and brings back the soft
 * keyboard, and it swaps the button's open and close drawables to match. Send passes the input
 * text to sendChattingData only when checkClickEnabled allows it, then clears the field.
 */
package com.jalrolix.cs.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalrolix.cs.R;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class PlusSearchClickListener
    implements View.OnClickListener {
    final PlusSearchActivity activity;

    PlusSearchClickListener(PlusSearchActivity paramPlusSearchActivity) {
        this.activity = paramPlusSearchActivity;
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.activity_plussearch_et_chatdata:
                this.activity.chattingScrollListener.removeMessages(0);
                CsLog.logDebug("ACMECS", "===== et_message Click =====");
                // The isShowing check only chooses the log text. dismiss runs again below without
                // a condition, so the popup ends up closed either way and the button is reset to
                // its open drawable.
                if (this.activity.popupWindow.isShowing()) {
                    CsLog.logDebug("ACMECS", "===== et_message Click - popupWindow_subMenu DISMISS =====");
                    this.activity.popupWindow.dismiss();
                } else {
                    CsLog.logDebug("ACMECS", "===== et_message Click - popupWindow_subMenu NOT DISMISS =====");
                }
                this.activity.popupWindow.dismiss();
                this.activity.subMenuButton.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.selector_plussearch_iv_submenu_open));

                CsLog.logDebug("ACMECS", "===== et_message Click =====");
                break;
            case R.id.activity_plussearch_iv_subMenu:
                CsLog.logDebug("ACMECS", "===== emotionButton Click =====");
                this.activity.chattingScrollListener.removeMessages(0);
                if (!this.activity.popupWindow.isShowing()) {
                    // PopupWindow applies a new height only on the next showing, so the height is
                    // set before showAtLocation.
                    this.activity.popupWindow.setHeight(this.activity.keyboardHeight);
                    this.activity.subMenuButton.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.selector_plussearch_iv_submenu_close));
                    // isRequesting is true while KeyboardVisibilityListener sees more than 100
                    // pixels hidden. In that case the footer stays gone; otherwise the footer is
                    // made visible. Both branches send the same tracking event.
                    if (this.activity.isRequesting) {
                        CsLog.logDebug("ACMECS", "===== emotionButton Click - ll_popupEmptyLayout GONE height = " + this.activity.keyboardHeight);
                        this.activity.emoticonFooter.setVisibility(View.GONE);
                        TrackingHelper.trackClickEvent("^APP^ACME고객센터5.0^톡검색", "^검색창^플러스버튼", PackageUtil.getVersionName(this.activity));
                    } else {
                        CsLog.logDebug("ACMECS", "===== emotionButton Click - ll_popupEmptyLayout VISIBLE height = " + this.activity.keyboardHeight);
                        this.activity.emoticonFooter.setVisibility(View.VISIBLE);
                        TrackingHelper.trackClickEvent("^APP^ACME고객센터5.0^톡검색", "^검색창^플러스버튼", PackageUtil.getVersionName(this.activity));
                    }
                    this.activity.popupWindow.showAtLocation(this.activity.parentLayout, Gravity.BOTTOM, 0, 0);
                } else {
                    CsLog.logDebug("ACMECS", "===== emotionButton Click - popupWindow_subMenu Dismiss =====");
                    this.activity.popupWindow.dismiss();
                    TrackingHelper.trackClickEvent("^APP^ACME고객센터5.0^톡검색", "^검색창^플러스버튼^닫기", PackageUtil.getVersionName(this.activity));
                    // Focus moves to the input field before toggleSoftInput. With SHOW_FORCED the
                    // call toggles the keyboard rather than only showing it.
                    this.activity.inputEditText.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    this.activity.subMenuButton.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.selector_plussearch_iv_submenu_open));
                }
                CsLog.logDebug("ACMECS", "===== emotionButton Click =====");
                break;
            case R.id.activity_plussearch_btn_send:
                // The text is read and sent before setText(null) clears the field. When
                // checkClickEnabled is false, the typed text stays in place.
                if (this.activity.checkClickEnabled()) {
                    TrackingHelper.trackClickEvent("^APP^ACME고객센터5.0^톡검색", "^검색창^검색실행", PackageUtil.getVersionName(this.activity));
                    this.activity.sendChattingData(this.activity.inputEditText.getText().toString(), true);
                    this.activity.inputEditText.setText(null);
                }
                break;
            default:
                break;
        }
    }
}

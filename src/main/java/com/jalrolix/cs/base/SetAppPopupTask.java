/*
 * Runnable that takes a URL, a message and an external-link flag from args and opens them through
 * the main activity's goWebView. With no network it shows the blocking popup instead. An empty
 * message makes goWebView's third argument false; any other message makes it true.
 */
package com.jalrolix.cs.base;

import android.text.TextUtils;

import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.PhoneUtil;

import java.net.URLDecoder;

/**
 * App 레벨 팝업을 표시한다.
 * 3개의 인자를 받는다.
 * <br/><br/>첫번째 : 연결 URL
 * <br/>두번째 : 과금 문구
 * <br/>세번째 : 외부 브라우저 팝업
 */
class SetAppPopupTask implements Runnable {

    final BaseWebFragment host;
    final String[] args;

    @Override
    public void run() {

        // args must hold at least three entries; these reads sit outside the try, so a shorter
        // array throws out of run.
        String str_url = args[0];
        String str_price_msg = args[1];
        String str_ext_sub = args[2];

        if (!(PhoneUtil.isNetworkConnected(host.getMainActivity()))) {
            host.getMainActivity().showBlockingDialog(null);
        } else {
            try {
                // Only "Y", in any case, marks the link external; null or any other value gives
                // false.
                boolean isExternal = "Y".equalsIgnoreCase(str_ext_sub);
                boolean isContentEmpty = TextUtils.isEmpty(str_price_msg);

                if (isContentEmpty) {
                    host.getMainActivity().goWebView(str_url, str_price_msg, false, isExternal);
                } else {
                    // The decoded text is only logged, and goWebView receives the argument as
                    // given. Malformed percent escapes make decode throw, which the catch logs,
                    // and no web view opens.
                    String decodedPriceMsg = URLDecoder.decode(str_price_msg, "UTF-8");

                    CsLog.logDebug(BaseWebFragment.TAG, "[setAppPopup] 과금 문구: " + decodedPriceMsg);
                    CsLog.logDebug(BaseWebFragment.TAG, "[setAppPopup] URL: " + str_url);
                    CsLog.logDebug(BaseWebFragment.TAG, "[setAppPopup] 외부링크 여부:" + str_ext_sub);

                    host.getMainActivity().goWebView(str_url, str_price_msg, true, isExternal);
                }
            } catch (Exception e) {
                CsLog.logException(BaseWebFragment.TAG, "[JSMSG_SET_APP_POPUP] Exception: ", e);
            }
        }
    }

    SetAppPopupTask(BaseWebFragment fragment, String[] args) {
        host = fragment;
        this.args = args;
    }
}

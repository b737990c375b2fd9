/*
 * Result callback for a simple-logout request: a true Boolean triggers notifyLoginChanged and
 * false does nothing. An unchanged result only logs a warning. A business error message is shown
 * in an alert popup with no listener.
 */
package com.jalrolix.cs.base;

import com.jalrolix.cs.R;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth.BaseDcl;
import com.jalrolix.cs.util.CsLog;

class SimpleLogoutDcl extends BaseDcl {
    final BaseActivity activity;

    SimpleLogoutDcl(BaseActivity activity, ErrorHandler errorHandler) {
        super(errorHandler);
        this.activity = activity;
    }

    public void onSimpleLogoutChecked(Boolean checkSimpleLogout) {
        // The data must be a non-null Boolean, because it is unboxed with booleanValue.
        if (checkSimpleLogout.booleanValue()) {
            this.activity.notifyLoginChanged();
        }
    }

    @Override
    public void onDataChanged(Object data) {
        onSimpleLogoutChecked((Boolean) data);
    }

    @Override
    public void onDataNotChanged() {
        CsLog.logWarning(BaseActivity.TAG, "SimpleLogoutDcl onDataNotChanged()");
    }

    @Override
    public void onServerResponseBizError(String errorMsg) {
        this.activity.showAlertPopup(this.activity.getString(R.string.common_popup_title), errorMsg, null);
    }
}

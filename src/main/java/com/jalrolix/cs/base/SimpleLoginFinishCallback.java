/*
 * Alert-popup listener used after a registration-info network error; confirming finishes the
 * activity held by the owning SimpleLoginCheckDcl.
 */
package com.jalrolix.cs.base;

import com.jalrolix.cs.common.AlarmPopupListener;

class SimpleLoginFinishCallback implements AlarmPopupListener {
    final SimpleLoginCheckDcl owner;

    SimpleLoginFinishCallback(SimpleLoginCheckDcl owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        this.owner.activity.finish();
    }
}

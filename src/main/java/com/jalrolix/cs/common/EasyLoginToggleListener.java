/*
 * Lets a tap on the description text toggle the delete-data checkbox by forwarding a click to it.
 * It does nothing before the checkbox is bound.
 */
package com.jalrolix.cs.common;

import android.view.View;

class EasyLoginToggleListener implements View.OnClickListener {

    final EasyLoginLogoutPopup popup;

    EasyLoginToggleListener(EasyLoginLogoutPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.deleteDataCheckBox != null) {
            popup.deleteDataCheckBox.performClick();
        }
    }
}

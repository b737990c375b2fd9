/*
 * Marks a phone number row as selected, reports its CtnData to the adapter's listener, and redraws
 * the list so the highlight moves to the tapped row.
 */
package com.jalrolix.cs.listener;

import android.view.View;

import com.jalrolix.cs.manager.datamanager.network.parser.model.CtnData;
import com.jalrolix.cs.util.CsLog;

class PhoneNumberClickListener implements View.OnClickListener {
    final PhoneNumberAdapter adapter;
    final int position;
    final CtnData ctnData;

    PhoneNumberClickListener(PhoneNumberAdapter obj, int position, CtnData ctnData) {
        this.adapter = obj;
        this.position = position;
        this.ctnData = ctnData;
    }

    @Override
    public void onClick(View view) {
        CsLog.logInfo("KTCS", "PhoneNumberPopupAdapter onclick = " + this.position);
        // The selection is stored before the callback and the refresh, so getView sees the new
        // position when rows are rebound.
        this.adapter.selectedPosition = this.position;
        this.adapter.listener.onPhoneNumberSelected(this.ctnData);
        this.adapter.notifyDataSetChanged();
    }
}

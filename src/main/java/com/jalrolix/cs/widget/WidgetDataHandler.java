/*
 * Receives the outcome of a widget data load for WidgetService. On success it caches the DTO's
 * refresh-limit and usage values in PrefStore. It then broadcasts WIDGET_UPDATE_VIEW carrying the
 * DTO, delivered only to holders of CS_INTENT_PERMISSION. A widget error also broadcasts the DTO
 * it gets, and both paths then call stopSelf, ending the service's work for that request.
 */
package com.jalrolix.cs.widget;

import android.content.Intent;
import android.os.Parcelable;

import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager.WidgetDataDcl;
import com.jalrolix.cs.manager.dto.WidgetDto;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.CsLog;

class WidgetDataHandler extends WidgetDataDcl {
    final WidgetService service;

    WidgetDataHandler(WidgetService service, ErrorHandler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public void onDataChanged(Object data) {
        // A value that is not a WidgetDto throws ClassCastException here; null passes through to
        // the null branch of updateWidgetView.
        WidgetDto dto = (WidgetDto) data;

        updateWidgetView(dto);
    }

    @Override
    public void onDataNotChanged() {
        // Unchanged data and business errors are only logged; they neither broadcast nor stop the
        // service.
        CsLog.logError("KTCS", "WidgetService onDataNotChanged()");
    }


    @Override
    public void onServerResponseBizError(String data) {
        CsLog.logError("KTCS", "WidgetService onServerResponseBizError() errorMsg = " + data);
    }

    @Override
    public void onWidgetErrorException(String data, WidgetDto widgetDto) {

        CsLog.logError("KTCS", "WidgetService onWidgetErrorException() errorMsg = " + data + " / data = " + widgetDto);

        String returnMessage = widgetDto.returnMessage;
        String returnUrl = widgetDto.returnUrl;
        String btnTxt = widgetDto.btnTxt;

        String reqMsg = widgetDto.returnSrtMessage;
        String reqResult = widgetDto.returnMdlMessage;

        Intent i = new Intent("com.jalrolix.cs.WIDGET_UPDATE_VIEW");
        // WidgetDto must be Parcelable for this cast to succeed; receivers read it under the extra
        // key "TEST".
        i.putExtra("TEST", (Parcelable) widgetDto);

        service.sendBroadcast(i, "com.jalrolix.cs.CS_INTENT_PERMISSION");

        // The service stops after an error result just as it does after a successful update.
        service.stopSelf();
    }

    public void updateWidgetView(WidgetDto data) {
        // A null DTO skips the cache writes and the broadcast, but the service still stops at the
        // end.
        if (data != null) {
            CsLog.logWarning("KTCS", "WidgetService onDataChanged() data = " + data.toString());

            Intent i = new Intent("com.jalrolix.cs.WIDGET_UPDATE_VIEW");
            i.putExtra("TEST", (Parcelable) data);

            // cache the refresh limit and usage values for the widget
            PrefStore.peekInstance().saveWidgetRefreshLimit(data.getRequestLimit().limitUse, data.getRequestLimit().limitTime,
                    data.getRequestLimit().limitNumber, data.getRequestLimit().limitTxt, data.getRequestLimit().btnTxt,
                    data.getRequestLimit().passUrl);

            // Stores the general usage limits, use, remaining, percentages and totals, plus the
            // egg and wibro figures, in one positional call. The argument order must match
            // saveWidgetData's parameter order.
            PrefStore
                    .peekInstance()
                    .saveWidgetData(data.feeDivision, data.getAmountGenUsed().vocLimit, data.getAmountGenUsed().smsLimit,
                            data.getAmountGenUsed().dataLimit, data.getAmountGenUsed().vocUse, data.getAmountGenUsed().smsUse,
                            data.getAmountGenUsed().dataUse, data.getAmountGenUsed().vocRemain, data.getAmountGenUsed().smsRemain,
                            data.getAmountGenUsed().dataRemain, data.getAmountGenUsed().dataUseUnit, data.getAmountGenUsed().vocPct,
                            data.getAmountGenUsed().smsPct, data.getAmountGenUsed().dataPct, data.getAmountGenUsed().vocTotal,
                            data.getAmountGenUsed().smsTotal, data.getAmountGenUsed().dataTotal, data.getAmountGenUsed().dataChargeYn,
                            data.getAmountGenUsed().dataChargeLink, data.getAmountEggUsed().baseR, data.getAmountEggUsed().dataR,
                            data.getAmountEggUsed().smsR, data.getAmountWibroUsed().dataPct, data.getAmountWibroUsed().dataUnit,
                            data.getAmountWibroUsed().dataTotal, data.getAmountWibroUsed().dataUse, data.getAmountWibroUsed().dataRemain);

            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.sendBroadcast(i, "com.jalrolix.cs.CS_INTENT_PERMISSION");
        } else {
            CsLog.logError("KTCS", "WidgetService onDataChanged() data is null");
        }

        // Runs on both branches, so the service stops even when no data arrived.
        service.stopSelf();
    }
}

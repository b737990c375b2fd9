/*
 * Receives membership lookups for BarcodeActivity through the data manager's callbacks and turns
 * them into activity state and screens. A changed result is cast to MembershipDto and passed to
 * handleMembership, which stores the dto and barcode number before calling showBarcode, so both
 * are set by then. An unchanged result does nothing beyond the indicator. A business error shows a
 * warning when the dto is null; otherwise it stores the message and two dto fields and shows the
 * status view.
 */
package com.jalrolix.cs.activity;

import android.text.TextUtils;

import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.dto.MembershipDto;

/**
 * Fills BarcodeActivity from membership results. Every outcome first hides the red loading
 * indicator.
 */
class MembershipDataListener
    extends KTDataManager.MembershipDataDcl {
    final BarcodeActivity activity;

    MembershipDataListener(BarcodeActivity paramBarcodeActivity, ErrorHandler paramErrorHandler) {
        super(paramErrorHandler);
        this.activity = paramBarcodeActivity;
    }

    public void handleMembership(MembershipDto paramMembershipDto) {
        this.activity.cancelPending(ThemeColor.RED);
        // The indicator is hidden before the null check, so a null result still hides it but
        // shows no barcode.
        if (paramMembershipDto != null) {
            this.activity.membershipData = paramMembershipDto;
            this.activity.barcodeNumber = paramMembershipDto.barcodeNum;
            this.activity.showBarcode();
        }
    }

    @Override
    public void onDataChanged(Object data) {
        // The cast throws ClassCastException for data that is neither null nor a MembershipDto.
        // Null passes the cast and reaches the null check.
        handleMembership((MembershipDto) data);
    }

    @Override
    public void onDataNotChanged() {
        this.activity.cancelPending(ThemeColor.RED);
    }

    @Override
    public void onServerResponseBizError(String devMsg, MembershipDto paramMembershipDto) {
        this.activity.cancelPending(ThemeColor.RED);
        if (paramMembershipDto == null) {
            this.activity.showWarning();
        } else {
            // returnUrl and btnText are copied into memberBirth and memberPhone as they stand. The
            // second showStatus argument is true only when btnText is neither null nor zero
            // length.
            this.activity.message = devMsg;
            this.activity.memberBirth = paramMembershipDto.returnUrl;
            this.activity.memberPhone = paramMembershipDto.btnText;
            if (TextUtils.isEmpty(this.activity.memberPhone))
                this.activity.showStatus(false, false);
            else
                this.activity.showStatus(false, true);
        }
    }
}

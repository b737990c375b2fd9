/*
 * Handles the membership registration button on the barcode screen. When the activity holds a
 * non-empty link in memberBirth, it may record a tracking event and then opens that link through
 * IntroActivity's deep-link intent.
 */
package com.jalrolix.cs.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalrolix.cs.manager.dto.DeepLinkInfoDto;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

/**
 * Membership card registration button click listener.
 *
 */
class BarcodeMembershipClickListener implements View.OnClickListener {

    final BarcodeActivity activity;

    BarcodeMembershipClickListener(BarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null or empty memberBirth makes the click do nothing.
        if (!TextUtils.isEmpty(activity.memberBirth)) {

            // Tracking fires only when memberName equals 80, ignoring case; the link opens either
            // way.
            if ("80".equalsIgnoreCase(activity.memberName)) {// 성공(80) - 멤버십카드 배너에 한해서 트래픽 분석
                TrackingHelper.trackClickEvent("^APP^Acme고객센터5.0^위젯1.0^멤버십카드", "^멤버십가입", PackageUtil.getVersionName(activity));
            }

            DeepLinkInfoDto dto = new DeepLinkInfoDto();
            dto.setParam("IS_LINK", "Y");
            dto.setParam("LINK_URL", activity.memberBirth);

            Intent intent = IntroActivity.createIntent(activity.getApplicationContext(), dto);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

}

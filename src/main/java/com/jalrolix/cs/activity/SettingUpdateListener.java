/*
 * Handles the buttons of the update banner on the settings screen. Each button logs a click event
 * tagged with the app version. Close and "close for today" slide the banner away after 300 ms. The
 * two store buttons start an update path.
 */
package com.jalrolix.cs.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.ui.UpdateActionListener;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class SettingUpdateListener implements UpdateActionListener {
    final SettingActivity activity;

    SettingUpdateListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCloseClick() {
        TrackingHelper.trackClickEvent("^APP^AcmeCare5.0^\uc124\uc815", "^\uc5c5\ub370\uc774\ud2b8\ud31d\uc5c5^\ub2eb\uae30", PackageUtil.getVersionName(activity));

        // The 300 ms delay lets the click finish before the hide animation starts.
        activity.hideUpdateViewDelayed(300);
    }

    @Override
    public void onOneStoreClick() {
        TrackingHelper.trackClickEvent("^APP^AcmeCare5.0^\uc124\uc815", "^\uc5c5\ub370\uc774\ud2b8\ud31d\uc5c5^\uc6d0\uc2a4\ud1a0\uc5b4", PackageUtil.getVersionName(activity));

        String packageName = activity.getPackageName();
        // Requests store update data with the package name, the device model and the OS version.
        // The reply goes to baseCallback.
        KTDataManager.getInstance().getOnestoreUpdateData(activity.baseCallback, packageName, activity.getCsApplication().getModel(), activity.getCsApplication().getOsVersion());
    }

    @Override
    public void onGoogleClick() {
        TrackingHelper.trackClickEvent("^APP^AcmeCare5.0^\uc124\uc815", "^\uc5c5\ub370\uc774\ud2b8\ud31d\uc5c5^\uad6c\uae00\ud50c\ub808\uc774", PackageUtil.getVersionName(activity));

        String packageName = activity.getPackageName();
        // The store app intent is tried first. If no activity can handle it, the Play Store web
        // page for this package opens in a browser instead. Other exceptions are not caught here.
        try {
            Intent intent = PackageUtil.getMarketIntent(packageName);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            CsLog.logException(SettingActivity.TAG, "[onUpdateGoogleStore] Exception: ", anfe);
            String packageURL = "http://play.google.com/store/apps/details?id=" + packageName;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageURL));
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCloseTodayClick() {
        TrackingHelper.trackClickEvent("^APP^AcmeCare5.0^\uc124\uc815", "^\uc5c5\ub370\uc774\ud2b8\ud31d\uc5c5^\ud558\ub8e8\ub3d9\uc548\ubcf4\uc9c0\uc54a\uae30", PackageUtil.getVersionName(activity));

        // The date is saved first, and the banner hides only if the preference write returns true.
        // A failed write leaves the banner on screen.
        if (PrefStore.peekInstance().setSettingUpdatePopupDate(activity.todayDate)) {
            activity.hideUpdateViewDelayed(300);
        }
    }
}

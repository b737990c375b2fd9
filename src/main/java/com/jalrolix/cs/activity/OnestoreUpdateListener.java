/*
 * Carries out the two update actions offered on the version info screen. onOneStoreUpdate asks the
 * data manager singleton for update data, passing the activity's own dataManager field along with
 * package and device details. onGoogleUpdate opens the market intent for this package. If no
 * activity can handle that intent, it falls back to a plain VIEW intent on the Play Store web
 * page.
 */
package com.jalrolix.cs.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.ui.VersionActionListener;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.PackageUtil;

class OnestoreUpdateListener implements VersionActionListener {
    final VersionInfoActivity activity;

    OnestoreUpdateListener(VersionInfoActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onOneStoreUpdate() {
        KTDataManager dataManager = KTDataManager.getInstance();
        String packageName = activity.getPackageName();
        String deviceModel = activity.getCsApplication().getModel();
        String osVersion = activity.getCsApplication().getOsVersion();

        // Sends the package name together with the device model and the OS version, both read
        // from the application object, as the store's version API takes them.
        dataManager.getOnestoreUpdateData(activity.dataManager, packageName, deviceModel, osVersion);
    }

    @Override
    public void onGoogleUpdate() {
        String packageName = activity.getPackageName();
        try {
            Intent marketIntent = PackageUtil.getMarketIntent(packageName);
            activity.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            CsLog.logException(VersionInfoActivity.TAG, "[onUpdateGoogleStore] Exception: ", e);
            String playStoreUrl = "http://play.google.com/store/apps/details?id=" + packageName;
            Intent playStoreIntent = new Intent("android.intent.action.VIEW", Uri.parse(playStoreUrl));
            activity.startActivity(playStoreIntent);
        }
    }
}

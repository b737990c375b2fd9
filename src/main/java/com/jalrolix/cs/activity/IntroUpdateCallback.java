/*
 * Reacts to the choices on the app-update popup shown from the intro screen. Google Play opens the
 * store and then ends the app. OneStore requests update data through the activity's shared
 * baseCallback. Closing either ends the app or, when the update is optional, clears updateRequired
 * and resumes the login flow.
 */
package com.jalrolix.cs.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import com.jalrolix.cs.common.AppUpdateListener;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.PackageUtil;

/**
 * App version update listener.
 *
 */
class IntroUpdateCallback implements AppUpdateListener {

    final IntroActivity activity;
    /**
     * True when closing the update popup must end the app instead of continuing.
     */
    final boolean finishOnCancel;

    IntroUpdateCallback(IntroActivity activity, boolean finishOnCancel) {
        this.activity = activity;
        this.finishOnCancel = finishOnCancel;
    }

    @Override
    public void onGooglePlayClick() {
        String appName = activity.getPackageName();

        try {
            Intent intent = PackageUtil.getMarketIntent(appName);
            activity.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            CsLog.logException(IntroActivity.TAG, "[onClickGooglePlayUpdate] ActivityNotFoundException: ", e);
            // When no market app can handle the intent, the store page opens as a plain web URL.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
        }

        // Runs after either launch path, so the app exits once the user has been sent to the
        // store.
        ActivityCompat.finishAffinity(activity);
    }

    @Override
    public void onOneStoreClick() {
        // request OneStore update data.
        KTDataManager.getInstance().getOnestoreUpdateData(activity.baseCallback, activity.getPackageName(), activity.getCsApplication().getModel(), activity.getCsApplication().getOsVersion());
    }

    @Override
    public void onCloseClick() {
        // determine App exit or continue.
        if (finishOnCancel) {
            ActivityCompat.finishAffinity(activity);
        } else {
            activity.updateRequired = false;
            activity.checkLoginAndProceed();
        }
    }

}

/*
 * Takes the intro data loaded for IntroActivity, stores it on the activity and in PrefStore, and
 * shows the intro popup. A business error instead shows a blocking dialog whose confirmation
 * closes the task through IntroFinishListener.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.dto.IntroDto;
import com.jalrolix.cs.manager.prefs.PrefStore;

/**
 * IntroActivity 인트로 데이터 로컬DCL 콜백
 */
class IntroDataCallback extends KTDataManager.IntroDcl {

    final IntroActivity introActivity;

    IntroDataCallback(IntroActivity activity, ErrorHandler errorHandler) {
        super(errorHandler);
        introActivity = activity;
    }

    public void handleIntroData(IntroDto dto) {
        // A null dto is skipped entirely: no field, preference or popup changes.
        if (dto != null) {
            // Assigned before showIntroPopup, so the activity's introDto already holds this dto
            // when the popup is shown.
            introActivity.introDto = dto;
            PrefStore.peekInstance().setOngoingNotiModel(dto.isAmountUsed);
            PrefStore.peekInstance().setNotiTablet(dto.isTablet);
            introActivity.showIntroPopup(dto);
        }
    }

    @Override
    public void onDataChanged(Object data) {
        handleIntroData((IntroDto) data);
    }

    @Override
    public void onDataNotChanged() {
        // no action
    }

    @Override
    public void onServerResponseBizError(String message) {
        introActivity.showBlockingDialog(new IntroFinishListener(this));
    }
}

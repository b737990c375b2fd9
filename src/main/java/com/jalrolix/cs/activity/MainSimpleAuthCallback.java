/*
 * Receives the simple-auth result on the main screen. A returned token goes to the application, a
 * business error shows an alert with the common title, and an unchanged result does nothing.
 * Unlike the login-screen version, no screen is opened or closed here.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.R;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.dto.SimpleAuthDto;

class MainSimpleAuthCallback extends KTDataManager.SimpleAuthDcl {
	final MainActivity activity;

	MainSimpleAuthCallback(MainActivity activity, ErrorHandler errorHandler) {
		super(errorHandler);
		this.activity = activity;
	}

	@Override
	public void onDataChanged(Object param) {
		SimpleAuthDto dto = (SimpleAuthDto) param;
		handleSimpleAuth(dto);
	}

	@Override
	public void onServerResponseBizError(String bizError) {
		activity.showAlertPopup(activity.getString(R.string.common_popup_title), bizError, null);
	}

	@Override
	public void onDataNotChanged() {
		// do nothing
	}

	public void handleSimpleAuth(SimpleAuthDto dto) {
		// A null result is dropped without any message.
		if (dto != null) {
			activity.getCsApplication().onSimpleAuthSuccess(dto.simpleAuthToken);
		}
	}
}

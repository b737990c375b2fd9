/*
 * Receives the simple-auth result for the login screen. A returned token is handed to the
 * application, then the main screen opens and login closes. An unchanged result does nothing, and
 * a business error shows an alert with the common title.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.R;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.dto.SimpleAuthDto;

class LoginSimpleAuthCallback extends KTDataManager.SimpleAuthDcl {
	final LoginActivity activity;

	LoginSimpleAuthCallback(LoginActivity activity, ErrorHandler errorHandler) {
		super(errorHandler);
		this.activity = activity;
	}

	public void handleSimpleAuth(SimpleAuthDto dto) {
		// A null result stops here and leaves the login screen open with nothing started.
		if (dto == null) return;
		activity.getCsApplication().onSimpleAuthSuccess(dto.simpleAuthToken);
		activity.startActivity(MainActivity.createIntent(activity, 1));
		activity.finish();
	}

	@Override
	public void onDataChanged(Object param) {
		SimpleAuthDto dto = (SimpleAuthDto) param;
		handleSimpleAuth(dto);
	}

	@Override
	public void onDataNotChanged() {
		// do nothing
	}

	@Override
	public void onServerResponseBizError(String bizError) {
		activity.showAlertPopup(activity.getString(R.string.common_popup_title), bizError, null);
	}
}

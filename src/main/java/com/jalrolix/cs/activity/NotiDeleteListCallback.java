/*
 * Applies the deletable notification list to the delete screen: each outcome hides the loading
 * indicator, new data is stored as the list package and shown, and a business error also shows an
 * alert with the server's message.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.dto.NotiListPackageDto;

class NotiDeleteListCallback extends KTDataManager.NotiListDcl {

	final NotiCenterDeleteActivity activity;
	
	NotiDeleteListCallback(NotiCenterDeleteActivity activity, ErrorHandler errorHandler) {
		super(errorHandler);

		this.activity = activity;
	}

	@Override
	public void onDataChanged(Object data) {
		showDeleteList((NotiListPackageDto) data);
	}

	@Override
	public void onDataNotChanged() {
		activity.setLoadingFlag(ThemeColor.RED, false);
	}

	@Override
	public void onServerResponseBizError(String errorMessage) {
		activity.setLoadingFlag(ThemeColor.RED, false);

		activity.showAlertPopup(activity.getString(R.string.common_popup_title),
				errorMessage, null);
	}

	public void showDeleteList(NotiListPackageDto dto) {

		activity.setLoadingFlag(ThemeColor.RED, false);

		// The stored package is what confirm-delete and the checked-count update read later, so it
		// is replaced only when data arrives.
		if( dto != null ) {
			activity.listPackage = dto;

			activity.showList(dto);
		}

	}

}

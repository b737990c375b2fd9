/*
 * Applies notification center list results to the screen: each outcome hides the loading
 * indicator, and new data also becomes the selected package, is shown, and sets the list's paging
 * state.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.dto.NotiCenterListPackageDto;
import com.jalrolix.cs.ui.NotiExpandState;

class NotiCenterListCallback extends KTDataManager.NotiCenterListDcl {

	final NotiCenterActivity activity;
	
	NotiCenterListCallback(NotiCenterActivity activity, ErrorHandler errorHandler) {
		super(errorHandler);

		this.activity = activity;
	}

	@Override
	public void onDataChanged(Object data) {
		showNotiList((NotiCenterListPackageDto) data);
	}

	@Override
	public void onDataNotChanged() {
		activity.setLoadingFlag(ThemeColor.RED, false);
	}

	@Override
	public void onServerResponseBizError(String errorMessage) {
		activity.setLoadingFlag(ThemeColor.RED, false);
	}

	public void showNotiList(NotiCenterListPackageDto dto) {
		
		activity.setLoadingFlag(ThemeColor.RED, false);

		if( dto != null ) {
			activity.selectedPackage = dto;

			activity.showPackage(dto);

			// Paging compares loaded push items with the server total: 20 of 20 gives LAST, 20 of
			// 35 gives LOADING so reaching the bottom loads more, and more than the total gives
			// NONE.
			if(dto.getPushItemDto().getNotiItemDto().size() == dto.pushTotalCount) {    	        		
				activity.notiListView.setLoadingStatus(NotiExpandState.LAST);
			} else if(dto.getPushItemDto().getNotiItemDto().size() < dto.pushTotalCount) {
				activity.notiListView.setLoadingStatus(NotiExpandState.LOADING);
			} else {
				activity.notiListView.setLoadingStatus(NotiExpandState.NONE);
			}
		}

	}

}

/*
 * Shows a single notification's detail once the data manager delivers it; a null item, unchanged
 * data and business errors all leave the screen as it is, with no indicator change and no message.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.dto.NotiItemDto;

class NotiDetailCallback extends KTDataManager.NotiDetailDcl {

	final NotiCenterDetailActivity activity;
	
	NotiDetailCallback(NotiCenterDetailActivity activity, ErrorHandler errorHandler) {
		super(errorHandler);

		this.activity = activity;
	}

	@Override
	public void onDataChanged(Object data) {
		showNotiDetail((NotiItemDto) data);
	}

	@Override
	public void onDataNotChanged() {
		// do nothing
	}

	@Override
	public void onServerResponseBizError(String errorMessage) {
		// do nothing
	}

	public void showNotiDetail(NotiItemDto dto) {
		
		if( dto != null ) {
			activity.showDetail(dto);
		}

	}

}

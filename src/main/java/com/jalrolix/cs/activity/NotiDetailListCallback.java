/*
 * Applies a page of the notice list to the full-list screen: each outcome hides the loading
 * indicator, and new data is stored as the last package, bound to the list, and used to set paging
 * and the empty view.
 */
package com.jalrolix.cs.activity;

import android.view.View;

import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.dto.NotiListPackageDto;
import com.jalrolix.cs.ui.NotiListState;

class NotiDetailListCallback extends KTDataManager.NotiListDcl {

	final NotiCenterDetailListActivity activity;
	
	NotiDetailListCallback(NotiCenterDetailListActivity activity, ErrorHandler errorHandler) {
		super(errorHandler);

		this.activity = activity;
	}

	@Override
	public void onDataChanged(Object data) {
		showDetailList((NotiListPackageDto) data);
	}

	@Override
	public void onDataNotChanged() {
		activity.setLoadingFlag(ThemeColor.RED, false);
	}

	@Override
	public void onServerResponseBizError(String errorMessage) {
		activity.setLoadingFlag(ThemeColor.RED, false);
	}

	public void showDetailList(NotiListPackageDto dto) {
		
		activity.setLoadingFlag(ThemeColor.RED, false);

		if( dto != null ) {
			activity.lastPackage = dto;

			activity.bindData(dto);

			// Loaded count against the total sets paging: 10 of 10 gives LAST, 10 of 25 gives
			// LOADING so the bottom triggers another load, and more than the total gives NONE.
			if(dto.getNotiItemDto().size() == dto.totalCount) {    	        		
				activity.listView.setLoadingStatus(NotiListState.LAST);
			} else if(dto.getNotiItemDto().size() < dto.totalCount) {
				activity.listView.setLoadingStatus(NotiListState.LOADING);
			} else {
				activity.listView.setLoadingStatus(NotiListState.NONE);
			}

			// The empty view shows only when the server reports zero items and none are loaded.
			if(dto.totalCount == 0 && 
					dto.getNotiItemDto().size() == 0) {
				activity.emptyView.setVisibility(View.VISIBLE);

			} else {

				activity.emptyView.setVisibility(View.GONE);
			}

		}

	}

}

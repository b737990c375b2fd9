/*
 * Handles the result of deleting push items from the delete screen: each outcome hides the loading
 * indicator, a business error shows a retry toast and keeps the screen open, and a returned count
 * shows a deleted-count toast and closes the screen.
 */
package com.jalrolix.cs.activity;

import android.widget.Toast;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.common.ToastUtil;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;

class PushDeleteCallback extends KTDataManager.PushDeleteDcl {

	final NotiCenterDeleteActivity activity;
	
	PushDeleteCallback(NotiCenterDeleteActivity activity, ErrorHandler errorHandler) {
		super(errorHandler);

		this.activity = activity;
	}

	@Override
	public void onDataChanged(Object data) {
		showDeleteResult((Integer) data);
	}

	@Override
	public void onDataNotChanged() {
		activity.setLoadingFlag(ThemeColor.RED, false);
	}

	@Override
	public void onServerResponseBizError(String errorMessage) {
		activity.setLoadingFlag(ThemeColor.RED, false);
		ToastUtil.showToast(activity, activity.getString(R.string.noti_center_delete_retry),
				Toast.LENGTH_SHORT);
	}

	public void showDeleteResult(Integer userCount) {
		
		activity.setLoadingFlag(ThemeColor.RED, false);

		// A null count neither shows a toast nor closes the screen; otherwise the count fills the
		// format argument of the deleted-count string.
		if( userCount != null ) {

			int countInt = userCount.intValue();
			ToastUtil.showToast(activity, activity.getString(R.string.noti_center_deleted_count, countInt),
				Toast.LENGTH_SHORT);

			// finish
			activity.finish();
		}
	}

}

package com.jalrolix.cs.manager.datamanager.manager;

import com.jalrolix.cs.manager.datamanager.listener.BaseDataChangeListener;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.dto.NotiCenterListPackageDto;

/**
 * Listener for notification-center list loads. Only devMsg reaches subclasses, and returnData is
 * dropped.
 */
public abstract class KTDataManager$NotiCenterListDcl extends BaseDataChangeListener<NotiCenterListPackageDto> {
	
	public KTDataManager$NotiCenterListDcl(ErrorHandler errorHandler) {
		super(errorHandler);
	}

	/**
	 * Final. Codes other than NOT_HANDLED_SERVER_RESPONED are ignored here.
	 */
	@Override
	public final void onBizLogicException(int code, String devMsg, BaseBean returnData,
			BizException orgin) {
		// 서버에서 제공한, 말그대로의 메시지로 인한 실패
		if (code == KTDataManager.NOT_HANDLED_SERVER_RESPONED) {
			onServerResponseBizError(devMsg);
		}
	}
	
	/**
	 * 서버로부터 받은 데이터에서 실패가 감지되었을때 호출되는 메서드
	 * 
	 * @param devMsg
	 *            서버가 던져준 메시지
	 */
	public abstract void onServerResponseBizError(String devMsg);
}

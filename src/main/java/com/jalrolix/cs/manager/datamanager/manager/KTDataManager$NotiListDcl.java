package com.jalrolix.cs.manager.datamanager.manager;

import com.jalrolix.cs.manager.datamanager.listener.BaseDataChangeListener;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.dto.NotiListPackageDto;

/**
 * Listener for the separate notice and push lists. Only devMsg reaches subclasses.
 */
public abstract class KTDataManager$NotiListDcl extends BaseDataChangeListener<NotiListPackageDto> {
	
	public KTDataManager$NotiListDcl(ErrorHandler errorHandler) {
		super(errorHandler);
	}

	/**
	 * Final. Only NOT_HANDLED_SERVER_RESPONED is forwarded, and returnData is ignored.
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

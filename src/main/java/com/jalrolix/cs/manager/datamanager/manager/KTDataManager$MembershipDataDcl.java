package com.jalrolix.cs.manager.datamanager.manager;

import com.jalrolix.cs.manager.datamanager.listener.BaseDataChangeListener;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.dto.MembershipDto;

/**
 * Listener for membership loads. Only the server-reported failure code reaches subclasses.
 */
public abstract class KTDataManager$MembershipDataDcl extends 
		BaseDataChangeListener<MembershipDto> {

	public KTDataManager$MembershipDataDcl(ErrorHandler errorHandler) {
		super(errorHandler);
	}

	/**
	 * This is final so subclasses cannot alter the filtering. Any other code is dropped silently
	 * here.
	 */
	@Override
	public final void onBizLogicException(int code, String devMsg,
			BaseBean returnData, BizException orgin) {
		// 서버에서 제공한, 말그대로의 메시지로 인한 실패
		if (code == KTDataManager.NOT_HANDLED_SERVER_RESPONED) {
			// The cast requires returnData to be a MembershipDto or null.
			onServerResponseBizError(devMsg, (MembershipDto) returnData);
		}
	}
	
	/**
	 * 서버로부터 받은 데이터에서 실패가 감지되었을때 호출되는 메서드
	 * 
	 * @param devMsg
	 *            서버가 던져준 메시지
	 * @param data			요청에 대한 결과값
	 */
	public abstract void onServerResponseBizError(String devMsg, MembershipDto data);
}

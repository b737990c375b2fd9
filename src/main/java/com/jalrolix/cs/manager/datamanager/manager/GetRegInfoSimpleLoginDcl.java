package com.jalrolix.cs.manager.datamanager.manager;

import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.listener.BaseDataChangeListener;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.dto.SimpleLoginDto;

/**
 * Maps get-registration-info failure ids to callbacks. Any unmatched id,
 * NOT_HANDLED_SERVER_RESPONED included, goes to onServerResponseBizError.
 */
public abstract class GetRegInfoSimpleLoginDcl extends BaseDataChangeListener<Boolean> {
	public GetRegInfoSimpleLoginDcl(ErrorHandler anErrorHandler) {
		super(anErrorHandler);
	}

	@Override
	public final void onBizLogicException(int anId, String aMsg, BaseBean aBaseBean, BizException aError) {
		if (anId == UserManagerAuth.GET_REG_SIMPLE_FAIL_NEED_AUTH) {
			// The cast depends on the loader attaching the SimpleLoginDto. It does so for
			// NEED_AUTH and CHANGE_USIM, and also for the network and timeout ids, whose callbacks
			// ignore it.
			onNeedAuthError(aMsg, (SimpleLoginDto) aBaseBean);
		} else if (anId == UserManagerAuth.GET_REG_SIMPLE_FAIL_EXPIRED) {
			onExpiredError(aMsg);
		} else if (anId == UserManagerAuth.GET_REG_SIMPLE_FAIL_FIRST_EXECUTE) {
			onFirstExecuteError(aMsg);
		} else if (anId == UserManagerAuth.GET_REG_SIMPLE_FAIL_CAN_NOT_USE) {
			onCanNotUseError(aMsg);
		} else if (anId == UserManagerAuth.GET_REG_SIMPLE_FAIL_NETWORK_ERROR) {
			onServerNetworkError(aMsg);
		} else if (anId == UserManagerAuth.GET_REG_SIMPLE_FAIL_TIMEOUT) {
			onServerTimeoutBizError(aMsg);
		} else if (anId == UserManagerAuth.GET_REG_SIMPLE_FAIL_CHANGE_USIM) {
			onChangedUsimError(aMsg, (SimpleLoginDto) aBaseBean);
		} else {
			onServerResponseBizError(aMsg);
		}
	}

	public abstract void onNeedAuthError(String aMsg, SimpleLoginDto aSimpleLoginDto);

	public abstract void onExpiredError(String aMsg);

	public abstract void onFirstExecuteError(String aMsg);

	public abstract void onCanNotUseError(String aMsg);

	public abstract void onServerNetworkError(String aMsg);

	public abstract void onServerTimeoutBizError(String aMsg);

	public abstract void onChangedUsimError(String aMsg, SimpleLoginDto aSimpleLoginDto);

	public abstract void onServerResponseBizError(String aMsg);
}

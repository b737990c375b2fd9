package com.jalrolix.cs.manager.datamanager.manager;

import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.listener.BaseDataChangeListener;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;

/**
 * Routes simple-login request failures to callbacks. Any unmatched id goes to
 * onServerResponseBizError.
 */
public abstract class RequestSimpleLoginDcl extends BaseDataChangeListener<Boolean> {
	public RequestSimpleLoginDcl(ErrorHandler anErrorHandler) {
		super(anErrorHandler);
	}

	@Override
	public final void onBizLogicException(int anId, String aMsg, BaseBean aBaseBean, BizException aError) {
		if (anId == UserManagerAuth.REQ_SIMPLE_FAIL_NOT_LOGIN) {
			onTerminalNotLoginBizError(aMsg);
		} else if (anId == UserManagerAuth.REQ_SIMPLE_FAIL_RETRY) {
			onRetryBizError(aMsg);
		} else {
			onServerResponseBizError(aMsg);
		}
	}

	public abstract void onTerminalNotLoginBizError(String aMsg);

	public abstract void onRetryBizError(String aMsg);

	public abstract void onServerResponseBizError(String aMsg);
}

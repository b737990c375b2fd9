package com.jalrolix.cs.manager.datamanager.manager;

import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.listener.BaseDataChangeListener;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;

/**
 * Listener for tasks that only report success or failure. Only NOT_HANDLED_SERVER_RESPONED reaches
 * a callback; every other id is dropped without notice.
 */
public abstract class BaseDcl extends BaseDataChangeListener<Boolean> {
	public BaseDcl(ErrorHandler anErrorHandler) {
		super(anErrorHandler);
	}

	@Override
	public final void onBizLogicException(int anId, String aMsg, BaseBean aBaseBean, BizException aError) {
		if (anId == UserManagerAuth.NOT_HANDLED_SERVER_RESPONED) {
			onServerResponseBizError(aMsg);
		}
	}

	public abstract void onServerResponseBizError(String aMsg);
}

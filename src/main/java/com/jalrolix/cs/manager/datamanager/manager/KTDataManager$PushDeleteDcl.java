package com.jalrolix.cs.manager.datamanager.manager;

import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.listener.BaseDataChangeListener;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;

/**
 * Listener for push deletion. Only NOT_HANDLED_SERVER_RESPONED is forwarded to
 * onServerResponseBizError, and other ids are ignored. The method is final, so subclasses cannot
 * change this routing.
 */
public abstract class KTDataManager$PushDeleteDcl extends BaseDataChangeListener<Integer> {
    public KTDataManager$PushDeleteDcl(ErrorHandler errorHandler) {
        super(errorHandler);
    }

    public abstract void onServerResponseBizError(String str);

    @Override
    public final void onBizLogicException(int id, String errorMessage, BaseBean bean, BizException dataException) {
        switch (id) {
            case KTDataManager.NOT_HANDLED_SERVER_RESPONED:
                onServerResponseBizError(errorMessage);
                return;
            default:
                return;
        }
    }
}

package com.jalrolix.cs.manager.datamanager.manager;

import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.listener.BaseDataChangeListener;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.dto.PlusSearchDto;

/**
 * Listener for plus-search results. Subclasses receive only server business errors, through
 * onServerResponseBizError.
 */
public abstract class KTDataManager$PlusSearchDcl extends BaseDataChangeListener<PlusSearchDto> {
    public KTDataManager$PlusSearchDcl(ErrorHandler errorHandler) {
        super(errorHandler);
    }

    public abstract void onServerResponseBizError(String str);

    @Override
    public final void onBizLogicException(int id, String errorMessage, BaseBean bean, BizException dataException) {
        // Only NOT_HANDLED_SERVER_RESPONED reaches the subclass, with the server message. Every
        // other id is dropped silently.
        switch (id) {
            case KTDataManager.NOT_HANDLED_SERVER_RESPONED:
                onServerResponseBizError(errorMessage);
                return;
            default:
                return;
        }
    }
}

package com.jalrolix.cs.manager.datamanager.manager;

import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.listener.BaseDataChangeListener;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.dto.SimpleAuthDto;

/**
 * Listener for simple-auth results. Only NOT_HANDLED_SERVER_RESPONED errors reach
 * onServerResponseBizError; other types are ignored.
 */
public abstract class KTDataManager$SimpleAuthDcl extends BaseDataChangeListener<SimpleAuthDto>
{
    public KTDataManager$SimpleAuthDcl(final ErrorHandler errHandler)
    {
        super(errHandler);
    }

    /**
     * Final, so subclasses cannot skip the type filter.
     */
    @Override
    public final void onBizLogicException(final int type, final String msg, BaseBean requestVo, BizException ex)
    {
        if(type == KTDataManager.NOT_HANDLED_SERVER_RESPONED)     onServerResponseBizError(msg);
    }

    public abstract void onServerResponseBizError(final String msg);
}

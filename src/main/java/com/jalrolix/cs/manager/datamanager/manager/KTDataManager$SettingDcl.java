package com.jalrolix.cs.manager.datamanager.manager;

import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.listener.BaseDataChangeListener;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.dto.SettingDto;

/**
 * Listener for setting loads and saves. Only NOT_HANDLED_SERVER_RESPONED business errors are
 * passed on; other types are dropped.
 */
public abstract class KTDataManager$SettingDcl extends BaseDataChangeListener<SettingDto>
{
    public KTDataManager$SettingDcl(final ErrorHandler errHandler)
    {
        super(errHandler);
    }

    /**
     * Final, so subclasses cannot skip the type filter; they implement onServerResponseBizError
     * instead.
     */
    @Override
    public final void onBizLogicException(final int type, final String msg, BaseBean requestVo, BizException ex)
    {
        if(type == KTDataManager.NOT_HANDLED_SERVER_RESPONED)     onServerResponseBizError(msg);
    }

    public abstract void onServerResponseBizError(final String msg);
}

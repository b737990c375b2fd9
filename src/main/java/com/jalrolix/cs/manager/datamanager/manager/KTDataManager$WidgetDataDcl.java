package com.jalrolix.cs.manager.datamanager.manager;

import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.listener.BaseDataChangeListener;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.dto.WidgetDto;

/**
 * Listener for widget data. Unlike the other listeners here, it passes on every error type.
 */
public abstract class KTDataManager$WidgetDataDcl extends BaseDataChangeListener<WidgetDto> 
{
	public KTDataManager$WidgetDataDcl(final ErrorHandler errHandler)
	{
		super(errHandler);
	}

	@Override
	public final void onBizLogicException(final int type, final String msg, BaseBean requestVo, BizException ex)
	{
		// For WIDGET_DATA_EXCEPTION_RESPONED, requestVo must be a WidgetDto or null, or the cast
		// throws ClassCastException. Every other type goes to onServerResponseBizError.
		if(type == KTDataManager.WIDGET_DATA_EXCEPTION_RESPONED)  onWidgetErrorException(msg, (WidgetDto)requestVo);
		else     onServerResponseBizError(msg);
	}

	public abstract void onWidgetErrorException(final String msg, WidgetDto dto);
	public abstract void onServerResponseBizError(final String msg);
}

package com.jalrolix.cs.manager.datamanager.manager;

import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.listener.BaseDataChangeListener;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.dto.IntroDto;

public abstract class KTDataManager$IntroDcl extends BaseDataChangeListener<IntroDto> {
   public KTDataManager$IntroDcl(ErrorHandler e) {
      super(e);
   }

   /**
    * Final. Only NOT_HANDLED_SERVER_RESPONED is forwarded; any other code, including the dashboard
    * codes, produces no callback.
    */
   @Override
   public final void onBizLogicException(int errorCode, String errorMessage, BaseBean bean, BizException bizException) {
      if (errorCode == KTDataManager.NOT_HANDLED_SERVER_RESPONED) {
         this.onServerResponseBizError(errorMessage);
      }

   }

   public abstract void onServerResponseBizError(String errorMessage);
}

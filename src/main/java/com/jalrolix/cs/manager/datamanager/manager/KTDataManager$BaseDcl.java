package com.jalrolix.cs.manager.datamanager.manager;

import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.listener.BaseDataChangeListener;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;

public abstract class KTDataManager$BaseDcl extends BaseDataChangeListener<Boolean> {
   public KTDataManager$BaseDcl(ErrorHandler e) {
      super(e);
   }

   /**
    * Final. Only NOT_HANDLED_SERVER_RESPONED reaches onServerResponseBizError; every other code is
    * ignored without a callback.
    */
   @Override
   public final void onBizLogicException(int errorCode, String errorMessage, BaseBean bean, BizException bizException) {
      if (errorCode == KTDataManager.NOT_HANDLED_SERVER_RESPONED) {
         this.onServerResponseBizError(errorMessage);
      }

   }

   public abstract void onServerResponseBizError(String errorMessage);
}

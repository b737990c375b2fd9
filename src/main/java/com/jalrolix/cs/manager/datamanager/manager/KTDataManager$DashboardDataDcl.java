package com.jalrolix.cs.manager.datamanager.manager;

import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.listener.BaseDataChangeListener;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.dto.DashboardDto;

public abstract class KTDataManager$DashboardDataDcl extends BaseDataChangeListener<DashboardDto> {
   public KTDataManager$DashboardDataDcl(ErrorHandler e) {
      super(e);
   }

   /**
    * Any code other than the three dashboard codes, including NOT_HANDLED_SERVER_RESPONED, falls
    * through to onServerResponseBizError. Only DASHBOARD_DO_NOT_REFRESH passes the bean, cast to
    * DashboardDto.
    */
   @Override
   public final void onBizLogicException(int errorCode, String errorMessage, BaseBean bean, BizException bizException) {
      if (errorCode == KTDataManager.DASHBOARD_NO_SUBSCIBER) {
         this.onNoSubscriberBizError(errorMessage);
      } else if (errorCode == KTDataManager.DASHBOARD_SYSTEM_CHECK) {
         this.onSystemCheckBizError(errorMessage);
      } else if (errorCode == KTDataManager.DASHBOARD_DO_NOT_REFRESH) {
         this.onDoNotRefreshBizError(errorMessage, (DashboardDto)bean);
      } else {
         this.onServerResponseBizError(errorMessage);
      }

   }

   /**
    * dto is the one DashboardLoader has already saved to PrefStore before raising the error.
    */
   public abstract void onDoNotRefreshBizError(String confirmMsg, DashboardDto dto);

   public abstract void onNoSubscriberBizError(String confirmMsg);

   public abstract void onServerResponseBizError(String errorMessage);

   public abstract void onSystemCheckBizError(String checkMsg);
}

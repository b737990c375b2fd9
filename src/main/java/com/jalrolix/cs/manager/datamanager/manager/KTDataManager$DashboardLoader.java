package com.jalrolix.cs.manager.datamanager.manager;

import com.google.a.k;
import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.exception.DataException;
import com.jalrolix.cs.manager.datamanager.exception.DataFailureException;
import com.jalrolix.cs.manager.datamanager.network.NetworkApiClient;
import com.jalrolix.cs.manager.datamanager.network.parser.model.AmountEggUsedData;
import com.jalrolix.cs.manager.datamanager.network.parser.model.AmountGenUsedData;
import com.jalrolix.cs.manager.datamanager.network.parser.model.AmountWibroUsedData;
import com.jalrolix.cs.manager.datamanager.network.parser.model.AndroidDashboardData;
import com.jalrolix.cs.manager.datamanager.network.parser.model.AndroidDashboardData$SystemCheck;
import com.jalrolix.cs.manager.datamanager.network.parser.model.AndroidDashboardData$TextLink;
import com.jalrolix.cs.manager.datamanager.task.ErrorCodeLoadTask;
import com.jalrolix.cs.manager.dto.DashboardDto;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.QuietUtil;

import java.util.concurrent.TimeoutException;

/**
 * Fetches the dashboard and maps it into a DashboardDto according to feeDivision. It persists the
 * result for result codes "1" and "4". Every other outcome is reported as a BizException carrying
 * one of the KTDataManager codes.
 */
class KTDataManager$DashboardLoader extends ErrorCodeLoadTask<DashboardDto> {
   String uid;
   String pw;
   String cid;
   String appParms;
   String ctn;
   String dblogcode;

   /**
    * Field names do not match the caller's meaning: loadDashboardData passes contextId, osVersion,
    * key, param, techCode and serviceCode into these slots in that order.
    */
   protected KTDataManager$DashboardLoader(KTDataManager$DashboardDataDcl dcl, String uid, String pw, String cid, String appParms, String ctn, String dblogcode) {
      super(dcl);
      this.uid = uid;
      this.pw = pw;
      this.cid = cid;
      this.appParms = appParms;
      this.ctn = ctn;
      this.dblogcode = dblogcode;
   }

   @Override
   protected DashboardDto doTask() throws DataException, BizException, DataFailureException, InterruptedException, TimeoutException {
      DashboardDto dto = new DashboardDto();
      // The fee type is looked up with this.ctn, which holds the caller's techCode.
      String feeTypeCd = PrefStore.peekInstance().getFeeTypeCd(this.ctn);
      AndroidDashboardData data = NetworkApiClient.getInstance().getDashboardData(20000, this.uid, this.pw, this.cid, this.appParms, this.ctn, feeTypeCd, this.dblogcode);
      // A null response returns an empty dto without saving anything or reporting an error.
      if(data != null) {
         dto.feeDivision = data.getFeeDivision();
         dto.displayTime = data.getDisplayTime();
         dto.displayTxt = data.getDisplayTxt();
         AndroidDashboardData$SystemCheck systemCheck = data.getSystemCheck();
         // The system check is tested before the result code, so it overrides any result. In that
         // case nothing is saved and the partly filled dto is discarded.
         if(systemCheck != null && "1".equalsIgnoreCase(systemCheck.getCheckCode())) {
            throw new BizException(KTDataManager.DASHBOARD_SYSTEM_CHECK, systemCheck.getCheckMessage());
         }

         AndroidDashboardData$TextLink txtLink = data.getTxtLink();
         // This runs before the result code is examined, so the ongoing notification URL is stored
         // even when an error follows.
         if(txtLink != null) {
            dto.notificationUrl = txtLink.getLink();
            PrefStore.peekInstance().setOngoingNotiUrl(txtLink.getLink());
         }

         // Result "1" with a null feeDivision is not treated as success. It falls through to the
         // final else and raises NOT_HANDLED_SERVER_RESPONED.
         if("1".equalsIgnoreCase(data.getResultCode()) && dto.feeDivision != null) {
            AmountGenUsedData amountGenUsed = data.getAmountGenUsed();
            // Only the block matching feeDivision is filled; the other usage blocks keep the dto's
            // defaults.
            if(amountGenUsed != null && dto.feeDivision.equalsIgnoreCase("GENER")) {
               dto.getAmountGenUsed().vocLimit = "Y".equalsIgnoreCase(amountGenUsed.getVocLimit());
               dto.getAmountGenUsed().smsLimit = "Y".equalsIgnoreCase(amountGenUsed.getSmsLimit());
               dto.getAmountGenUsed().dataLimit = "Y".equalsIgnoreCase(amountGenUsed.getDataLimit());
               // A percentage is parsed only when the matching limit flag is not "Y". Math.round
               // of the float rounds half up, so "45.5" gives 46 and "45.4" gives 45. A null or
               // non-numeric value throws out of doTask.
               if(!dto.getAmountGenUsed().vocLimit) {
                  dto.getAmountGenUsed().vocPct = Math.round(Float.parseFloat(amountGenUsed.getVocPct()));
               }

               if(!dto.getAmountGenUsed().smsLimit) {
                  dto.getAmountGenUsed().smsPct = Math.round(Float.parseFloat(amountGenUsed.getSmsPct()));
               }

               if(!dto.getAmountGenUsed().dataLimit) {
                  dto.getAmountGenUsed().dataPct = Math.round(Float.parseFloat(amountGenUsed.getDataPct()));
               }

               dto.getAmountGenUsed().dataChargeYn = "Y".equalsIgnoreCase(amountGenUsed.getDataChargeYn());
               dto.getAmountGenUsed().dataChargeLink = amountGenUsed.getDataChargeLink();
               dto.getAmountGenUsed().vocUse = amountGenUsed.getVocUse();
               dto.getAmountGenUsed().smsUse = amountGenUsed.getSmsUse();
               dto.getAmountGenUsed().dataUse = amountGenUsed.getDataUse();
               dto.getAmountGenUsed().vocRemain = amountGenUsed.getVocRemain();
               dto.getAmountGenUsed().smsRemain = amountGenUsed.getSmsRemain();
               dto.getAmountGenUsed().dataRemain = amountGenUsed.getDataRemain();
               dto.getAmountGenUsed().dataUseUnit = amountGenUsed.getDataUnit();
               dto.getAmountGenUsed().vocTotal = amountGenUsed.getVocTotal();
               dto.getAmountGenUsed().smsTotal = amountGenUsed.getSmsTotal();
               dto.getAmountGenUsed().dataTotal = amountGenUsed.getDataTotal();
               PrefStore.peekInstance().setNotiDataUrl(amountGenUsed.getDataChargeLink());
            }

            AmountEggUsedData amountEggUsed = data.getAmountEggUsed();
            if(amountEggUsed != null && (dto.feeDivision.equalsIgnoreCase("RSMSY") || dto.feeDivision.equalsIgnoreCase("RSMSN") || dto.feeDivision.equalsIgnoreCase("YTEEN"))) {
               // A null or empty value leaves the default in place. A non-integer such as "1.5"
               // throws NumberFormatException.
               if(amountEggUsed.getBaseR() != null && !amountEggUsed.getBaseR().equals("")) {
                  dto.getAmountEggUsed().baseR = Integer.parseInt(amountEggUsed.getBaseR());
               }

               if(amountEggUsed.getDataR() != null && !amountEggUsed.getDataR().equals("")) {
                  dto.getAmountEggUsed().dataR = Integer.parseInt(amountEggUsed.getDataR());
               }

               if(amountEggUsed.getSmsR() != null && !amountEggUsed.getSmsR().equals("")) {
                  dto.getAmountEggUsed().smsR = Integer.parseInt(amountEggUsed.getSmsR());
               }
            }

            AmountWibroUsedData amountWibroUsed = data.getAmountWibroUsed();
            if(amountWibroUsed != null && dto.feeDivision.equalsIgnoreCase("WIBRO")) {
               // Unlike the GENER percentages, this uses QuietUtil.parseIntOrZero instead of
               // Float.parseFloat.
               dto.getAmountWibroUsed().dataPct = QuietUtil.parseIntOrZero(amountWibroUsed.getDataPct());
               dto.getAmountWibroUsed().dataUnit = amountWibroUsed.getDataUnit();
               dto.getAmountWibroUsed().dataTotal = amountWibroUsed.getDataTotal();
               dto.getAmountWibroUsed().dataUse = amountWibroUsed.getDataUse();
               dto.getAmountWibroUsed().dataRemain = amountWibroUsed.getDataRemain();
            }

            (new k()).a(dto);
            // The dashboard is saved before its timestamp. Both steps happen only for result codes
            // "1" and "4".
            PrefStore.peekInstance().saveDashboard(dto);
            PrefStore.peekInstance().setNotiDataSavedTime(System.currentTimeMillis());
         } else if("2".equalsIgnoreCase(data.getResultCode())) {
            String errorMessageFromBean = BaseDataManager.getErrorMessageFromBean(data, data.getMsg());
            throw new BizException(KTDataManager.DASHBOARD_NO_SUBSCIBER, errorMessageFromBean);
         } else if("4".equalsIgnoreCase(data.getResultCode())) {
            // the data is stored, then handed over as not refreshed
            AmountGenUsedData amountGenUsed = data.getAmountGenUsed();
            // This mapping repeats the result "1" branch field for field; a change to one must be
            // mirrored in the other.
            if(amountGenUsed != null && dto.feeDivision.equalsIgnoreCase("GENER")) {
               dto.getAmountGenUsed().vocLimit = "Y".equalsIgnoreCase(amountGenUsed.getVocLimit());
               dto.getAmountGenUsed().smsLimit = "Y".equalsIgnoreCase(amountGenUsed.getSmsLimit());
               dto.getAmountGenUsed().dataLimit = "Y".equalsIgnoreCase(amountGenUsed.getDataLimit());
               if(!dto.getAmountGenUsed().vocLimit) {
                  dto.getAmountGenUsed().vocPct = Math.round(Float.parseFloat(amountGenUsed.getVocPct()));
               }

               if(!dto.getAmountGenUsed().smsLimit) {
                  dto.getAmountGenUsed().smsPct = Math.round(Float.parseFloat(amountGenUsed.getSmsPct()));
               }

               if(!dto.getAmountGenUsed().dataLimit) {
                  dto.getAmountGenUsed().dataPct = Math.round(Float.parseFloat(amountGenUsed.getDataPct()));
               }

               dto.getAmountGenUsed().dataChargeYn = "Y".equalsIgnoreCase(amountGenUsed.getDataChargeYn());
               dto.getAmountGenUsed().dataChargeLink = amountGenUsed.getDataChargeLink();
               dto.getAmountGenUsed().vocUse = amountGenUsed.getVocUse();
               dto.getAmountGenUsed().smsUse = amountGenUsed.getSmsUse();
               dto.getAmountGenUsed().dataUse = amountGenUsed.getDataUse();
               dto.getAmountGenUsed().vocRemain = amountGenUsed.getVocRemain();
               dto.getAmountGenUsed().smsRemain = amountGenUsed.getSmsRemain();
               dto.getAmountGenUsed().dataRemain = amountGenUsed.getDataRemain();
               dto.getAmountGenUsed().dataUseUnit = amountGenUsed.getDataUnit();
               dto.getAmountGenUsed().vocTotal = amountGenUsed.getVocTotal();
               dto.getAmountGenUsed().smsTotal = amountGenUsed.getSmsTotal();
               dto.getAmountGenUsed().dataTotal = amountGenUsed.getDataTotal();
               PrefStore.peekInstance().setNotiDataUrl(amountGenUsed.getDataChargeLink());
            }

            AmountEggUsedData amountEggUsed = data.getAmountEggUsed();
            if(amountEggUsed != null && (dto.feeDivision.equalsIgnoreCase("RSMSY") || dto.feeDivision.equalsIgnoreCase("RSMSN") || dto.feeDivision.equalsIgnoreCase("YTEEN"))) {
               if(amountEggUsed.getBaseR() != null && !amountEggUsed.getBaseR().equals("")) {
                  dto.getAmountEggUsed().baseR = Integer.parseInt(amountEggUsed.getBaseR());
               }

               if(amountEggUsed.getDataR() != null && !amountEggUsed.getDataR().equals("")) {
                  dto.getAmountEggUsed().dataR = Integer.parseInt(amountEggUsed.getDataR());
               }

               if(amountEggUsed.getSmsR() != null && !amountEggUsed.getSmsR().equals("")) {
                  dto.getAmountEggUsed().smsR = Integer.parseInt(amountEggUsed.getSmsR());
               }
            }

            AmountWibroUsedData amountWibroUsed = data.getAmountWibroUsed();
            if(amountWibroUsed != null && dto.feeDivision.equalsIgnoreCase("WIBRO")) {
               dto.getAmountWibroUsed().dataPct = QuietUtil.parseIntOrZero(amountWibroUsed.getDataPct());
               dto.getAmountWibroUsed().dataUnit = amountWibroUsed.getDataUnit();
               dto.getAmountWibroUsed().dataTotal = amountWibroUsed.getDataTotal();
               dto.getAmountWibroUsed().dataUse = amountWibroUsed.getDataUse();
               dto.getAmountWibroUsed().dataRemain = amountWibroUsed.getDataRemain();
            }

            PrefStore.peekInstance().saveDashboard(dto);
            PrefStore.peekInstance().setNotiDataSavedTime(System.currentTimeMillis());
            String errorMessageFromBean = BaseDataManager.getErrorMessageFromBean(data, data.getMsg());
            // The saved dto travels in the exception and reaches onDoNotRefreshBizError as its
            // bean.
            throw new BizException(KTDataManager.DASHBOARD_DO_NOT_REFRESH, errorMessageFromBean, dto);
         } else {
            // Any other result code maps to NOT_HANDLED_SERVER_RESPONED, which DashboardDataDcl
            // routes to onServerResponseBizError.
            String errorMessageFromBean = BaseDataManager.getErrorMessageFromBean(data, data.getMsg());
            throw new BizException(KTDataManager.NOT_HANDLED_SERVER_RESPONED, errorMessageFromBean);
         }
      }

      // Reached only for result "1" or for a null response.
      return dto;
   }
}

/*
 * Fetches widget data from the network and turns it into a WidgetDto. doTask calls
 * NetworkApiClient.getWidgetData with the given parameters and the fee type code stored for the
 * line, then copies the menu list. On a failing result code it fills an error state and messages
 * and throws a BizException carrying the DTO. On success it sets state MAIN and copies the usage
 * block matching feeDivision plus the refresh-limit data. A stored widget number also triggers a
 * local user-log update.
 */
package com.jalrolix.cs.manager.datamanager.manager;

import android.text.TextUtils;

import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.exception.DataFailureException;
import com.jalrolix.cs.manager.datamanager.exception.DataException;
import com.jalrolix.cs.manager.datamanager.network.NetworkApiClient;
import com.jalrolix.cs.manager.datamanager.network.parser.model.AmountEggUsedData;
import com.jalrolix.cs.manager.datamanager.network.parser.model.AmountGenUsedData;
import com.jalrolix.cs.manager.datamanager.network.parser.model.AmountWibroUsedData;
import com.jalrolix.cs.manager.datamanager.network.parser.model.WidgetData;
import com.jalrolix.cs.manager.datamanager.task.ErrorCodeLoadTask;
import com.jalrolix.cs.manager.dto.WidgetDto;
import com.jalrolix.cs.manager.dto.WidgetMenuDto;
import com.jalrolix.cs.manager.localdb.LocalDbManager;
import com.jalrolix.cs.manager.localdb.UserLogRecord;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.DisplayUtil;
import com.jalrolix.cs.util.QuietUtil;
import com.jalrolix.cs.widget.WidgetState;

import java.util.concurrent.TimeoutException;

/**
 * 위젯 데이터 로딩 Task.
 */
class WidgetLoader extends ErrorCodeLoadTask<WidgetDto> {

	/**
	 * Request parameters, kept as given and passed unchanged to getWidgetData.
	 */
	String uid;
	String pw;
	String cid;
	String ctn;
	String dblogcode;
	String widget_type;
	
	protected WidgetLoader(KTDataManager.WidgetDataDcl listener,
			String uid,
			String pw,
			String cid,
			String ctn,
			String dblogcode,
			String widget_type) {
		super(listener);

		this.uid = uid;
		this.pw = pw;
		this.cid = cid;
		this.ctn = ctn;
		this.dblogcode = dblogcode;
		this.widget_type = widget_type;
		
	}

	@Override
	protected WidgetDto doTask() throws DataException, BizException, DataFailureException,
			InterruptedException, TimeoutException {

		WidgetDto widgeData = new WidgetDto();
		
		PrefStore prefData = PrefStore.peekInstance();
		// The fee type code is looked up per line number (ctn) and sent with the request.
		String feeTypeCode = prefData.getFeeTypeCd(ctn);

		WidgetData networkWidgetData = NetworkApiClient.getInstance().getWidgetData(20000, uid, pw, cid, ctn,feeTypeCode, dblogcode,widget_type);
		// If the client returns null, the freshly built WidgetDto is returned with none of the
		// fields below set.
		if (networkWidgetData != null) {
			
			widgeData.menuVersion = networkWidgetData.getMenuVersion(); /* 메뉴 버전 */
			
			/* 메뉴 리스트 */
			if (networkWidgetData.getMenuList() != null) {
				
				// Menu entries are copied before the result-code check, so an error DTO thrown
				// below still carries the menu list; null entries are skipped.
				for (WidgetData.MenuData menuData : networkWidgetData.getMenuList()) {
					if (menuData != null) {
						
						WidgetMenuDto widgeMenuData = new WidgetMenuDto();

						widgeMenuData.menuName = menuData.getMenuName();
						widgeMenuData.menuLink = menuData.getMenuLink();
						// A flag is true only for "Y" in any case; "N", other text or null give
						// false.
						widgeMenuData.isCharging = "Y".equalsIgnoreCase(menuData.getMenuCharging());
						widgeMenuData.isOutlink = "Y".equalsIgnoreCase(menuData.getMenuOutlink());
						
						// Screens at or below 160 dpi get the low-resolution icon, others the high
						// one; e.g. 160 dpi picks getL_menuIcon and 240 dpi picks getH_menuIcon.
						if(DisplayUtil.getDensityDpi() <= 160.0F) {
							
							widgeMenuData.menuIcon = menuData.getL_menuIcon();
						}
						else {
							
							widgeMenuData.menuIcon = menuData.getH_menuIcon();
						}
						
						widgeData.getMenuList().add(widgeMenuData);
					}
				}
			}
			
			/* 결과 코드 확인 */
			if (!"1".equalsIgnoreCase(networkWidgetData.getResultCode()) || networkWidgetData.getFeeDivision() == null) {
				
				CsLog.logError("ExampleCS", "FEE DIVISION = " + networkWidgetData.getFeeDivision());
				
				// ERROR is the default; codes "-1", "2" and "4" override it, and any other code
				// such as "3" keeps ERROR.
				widgeData.state = WidgetState.ERROR;	//위젯 초기 화면 에러값으로 셋팅.

				/* 시스템 점검 */
				if("-1".equalsIgnoreCase(networkWidgetData.getResultCode())) widgeData.state = WidgetState.ERROR_SYSTEM_CHECK;
				/* 회원 아님 */
				if("2".equalsIgnoreCase(networkWidgetData.getResultCode())) widgeData.state = WidgetState.ERROR_NO_MEMBERSHIP;
				/* 새로고침 제한 초과 */
				if("4".equalsIgnoreCase(networkWidgetData.getResultCode())) widgeData.state = WidgetState.ERROR_REFRESH_LIMIT;
				
				widgeData.returnMessage 	= networkWidgetData.getMsg();
				widgeData.returnSrtMessage 	= networkWidgetData.getReturnSrtMessage();
				widgeData.returnMdlMessage 	= networkWidgetData.getReturnMdlMessage();
				widgeData.returnUrl 		= networkWidgetData.getReturnUrl();
				widgeData.btnTxt 			= networkWidgetData.getBtnTxt();

				final String message = BaseDataManager.getErrorMessageFromBean(networkWidgetData, networkWidgetData.getMsg());
				
				// The DTO travels with the exception, so the error path ends here with no usage
				// data filled.
				throw new BizException(KTDataManager.WIDGET_DATA_EXCEPTION_RESPONED, message, widgeData);
			}
			
			// Past the check feeDivision is non-null, so the equalsIgnoreCase calls below need no
			// null check. Since the division names differ, at most one of the GENER, egg or WIBRO
			// blocks is filled.
			widgeData.state = WidgetState.MAIN;	//위젯 초기 화면 MAIN 셋팅.
			
			widgeData.feeDivision = networkWidgetData.getFeeDivision();
			
			/* 요금 정보 : GENER */
			AmountGenUsedData networkAmountGenUsed = networkWidgetData.getAmountGenUsed();
			if (networkAmountGenUsed != null && ( widgeData.feeDivision.equalsIgnoreCase("GENER"))) {
				
				widgeData.getAmountGenUsed().vocLimit = "Y".equalsIgnoreCase(networkAmountGenUsed.getVocLimit());
				widgeData.getAmountGenUsed().smsLimit = "Y".equalsIgnoreCase(networkAmountGenUsed.getSmsLimit());
				widgeData.getAmountGenUsed().dataLimit = "Y".equalsIgnoreCase(networkAmountGenUsed.getDataLimit());
				
				// Percentages are set only for items not flagged as limited. The text is parsed as
				// a float and rounded, e.g. "42.6" gives 43 and "12.5" gives 13. An empty or
				// non-numeric value throws NumberFormatException out of doTask.
				if(!widgeData.getAmountGenUsed().vocLimit)	widgeData.getAmountGenUsed().vocPct = Math.round(Float.parseFloat(networkAmountGenUsed.getVocPct()));	/* 음성 요금제 사용량 */
				if(!widgeData.getAmountGenUsed().smsLimit)	widgeData.getAmountGenUsed().smsPct = Math.round(Float.parseFloat(networkAmountGenUsed.getSmsPct())); 	/* 문자 요금제 사용량 */
				if(!widgeData.getAmountGenUsed().dataLimit)	widgeData.getAmountGenUsed().dataPct = Math.round(Float.parseFloat(networkAmountGenUsed.getDataPct()));	/* 데이터 요금제 사용량 */
				
				widgeData.getAmountGenUsed().dataChargeYn = "Y".equalsIgnoreCase(networkAmountGenUsed.getDataChargeYn());
				widgeData.getAmountGenUsed().dataChargeLink = networkAmountGenUsed.getDataChargeLink();
				
				widgeData.getAmountGenUsed().vocUse = networkAmountGenUsed.getVocUse();
				widgeData.getAmountGenUsed().smsUse = networkAmountGenUsed.getSmsUse();
				widgeData.getAmountGenUsed().dataUse = networkAmountGenUsed.getDataUse();
				
				widgeData.getAmountGenUsed().vocRemain = networkAmountGenUsed.getVocRemain();
				widgeData.getAmountGenUsed().smsRemain = networkAmountGenUsed.getSmsRemain();
				widgeData.getAmountGenUsed().dataRemain = networkAmountGenUsed.getDataRemain();
				widgeData.getAmountGenUsed().dataUseUnit = networkAmountGenUsed.getDataUnit();
				
				widgeData.getAmountGenUsed().vocTotal = networkAmountGenUsed.getVocTotal();
				widgeData.getAmountGenUsed().smsTotal = networkAmountGenUsed.getSmsTotal();
				widgeData.getAmountGenUsed().dataTotal = networkAmountGenUsed.getDataTotal();
			}
			
			/* 에그 Data */
			AmountEggUsedData networkAmountEggUsed = networkWidgetData.getAmountEggUsed();
			// Egg remaining counts apply only to the RSMSY, RSMSN and YTEEN fee divisions.
			if (networkAmountEggUsed != null && ( widgeData.feeDivision.equalsIgnoreCase("RSMSY") ||
					widgeData.feeDivision.equalsIgnoreCase("RSMSN") ||
					widgeData.feeDivision.equalsIgnoreCase("YTEEN") )) {
				
				// Each value is parsed only when non-null and non-empty, otherwise the field is
				// left as it was; a value like "10.5" throws NumberFormatException.
				if (networkAmountEggUsed.getBaseR() != null && (!networkAmountEggUsed.getBaseR().equals(""))) {

					widgeData.getAmountEggUsed().baseR = Integer.parseInt(networkAmountEggUsed.getBaseR());
				}

				if (networkAmountEggUsed.getDataR() != null && (!networkAmountEggUsed.getDataR().equals(""))) {
					
					widgeData.getAmountEggUsed().dataR = Integer.parseInt(networkAmountEggUsed.getDataR());
				}

				if (networkAmountEggUsed.getSmsR() != null && (!networkAmountEggUsed.getSmsR().equals(""))) {
					
					widgeData.getAmountEggUsed().smsR = Integer.parseInt(networkAmountEggUsed.getSmsR());
				}

			}
			
			/* 위브로  Data */
			AmountWibroUsedData networkAmountWibroUsed = networkWidgetData.getAmountWibroUsed();
			if (networkAmountWibroUsed != null && ( widgeData.feeDivision.equalsIgnoreCase("WIBRO"))) {

				// Uses QuietUtil.parseIntOrZero here rather than the float parse used for GENER.
				widgeData.getAmountWibroUsed().dataPct = QuietUtil.parseIntOrZero(networkAmountWibroUsed.getDataPct());	/* 데이터 사용 */

				widgeData.getAmountWibroUsed().dataUnit = networkAmountWibroUsed.getDataUnit();		/* 데이터 단위 */
				widgeData.getAmountWibroUsed().dataTotal = networkAmountWibroUsed.getDataTotal();	/* 전체 사용량 */
				widgeData.getAmountWibroUsed().dataUse = networkAmountWibroUsed.getDataUse();		/* 사용량 */
				widgeData.getAmountWibroUsed().dataRemain = networkAmountWibroUsed.getDataRemain();	/* 잔여량 */
			}
			
			/* 새로고침 제한 */
			WidgetData.LimitData networkRequestLimit = networkWidgetData.getRequestLimit();
			// Refresh-limit data is copied for every fee division whenever the response has it.
			if (networkRequestLimit != null) {
				
				widgeData.getRequestLimit().limitUse = "Y".equalsIgnoreCase(networkRequestLimit.getLimitUse());
				widgeData.getRequestLimit().limitTime = QuietUtil.parseIntOrZero(networkRequestLimit.getLimitTime());			/* 제한 시간 */
				widgeData.getRequestLimit().limitNumber = QuietUtil.parseIntOrZero(networkRequestLimit.getLimitNumber());	/* 제한 회수 */
				widgeData.getRequestLimit().limitTxt = networkRequestLimit.getLimitTxt();		/* 문구 */
				widgeData.getRequestLimit().btnTxt = networkRequestLimit.getBtnTxt();			/* 버튼 문구 */
				widgeData.getRequestLimit().passUrl = networkRequestLimit.getPassUrl();		/* 버튼 링크 */
			}
			
			/* 위젯 번호의 사용자 로그 갱신 */
			String number = PrefStore.peekInstance().getWidgetNumber();
			// The user-log update runs only when a widget number is stored in PrefStore.
			if(!TextUtils.isEmpty(number)){
				//업데이트 일때
				int count = LocalDbManager.getInstance().selectUserLogCount(number);
				count++;
				
				if(count > 0){
					LocalDbManager.getInstance().updateFailCount(number, count);
				}
				else{					
					long nowTime = System.currentTimeMillis();
					UserLogRecord userLog = new UserLogRecord();
					userLog.userNum = number;
					userLog.failCount = String.valueOf(0);
					userLog.createDate = String.valueOf(nowTime);
					userLog.updateDate = String.valueOf(nowTime);
					LocalDbManager.getInstance().insertUserLog(userLog);
				}
			}
			
		}
		
		// Reached only on success, with state MAIN; error responses throw above.
		return widgeData;
	}

}

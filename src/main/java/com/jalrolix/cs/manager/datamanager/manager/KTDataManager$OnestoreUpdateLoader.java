package com.jalrolix.cs.manager.datamanager.manager;

import com.jalrolix.cs.manager.datamanager.task.ErrorCodeLoadTask;
import com.jalrolix.cs.manager.datamanager.exception.DataException;
import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.exception.DataFailureException;
import com.jalrolix.cs.manager.datamanager.network.NetworkApiClient;
import com.jalrolix.cs.manager.datamanager.network.parser.model.OnestoreUpdateData;
import com.jalrolix.cs.manager.datamanager.network.parser.model.OnestoreUpdateData$ResultData;

import java.util.concurrent.TimeoutException;

/**
 * Checks the market version for the given package, device model and OS version.
 */
class KTDataManager$OnestoreUpdateLoader extends ErrorCodeLoadTask<Boolean> {
	private String pkgNm = null;
	private String deviceModelCd = null;
	private String osVer = null;
	
	protected KTDataManager$OnestoreUpdateLoader(KTDataManager$BaseDcl dcl, String pkgNm, String deviceModelCd, String osVer) {
		super(dcl);
		this.pkgNm = pkgNm;
		this.deviceModelCd = deviceModelCd;
		this.osVer = osVer;
	}
	
	@Override
	protected Boolean doTask() throws DataException, BizException, DataFailureException, InterruptedException, TimeoutException {
		// Starts false, so a missing response or result reads as "not confirmed" rather than an
		// error.
		boolean ret = false;
		
		// 네트워크 호출
		OnestoreUpdateData data = NetworkApiClient.getInstance().getAppVersionMarket(20000, pkgNm, deviceModelCd, osVer);
		if(null != data) {
			OnestoreUpdateData$ResultData rData = data.getResult();
			// The result data must be present for any outcome other than false.
			if(null != rData) {
				// 서버측 에러발생
				if (!"000".equalsIgnoreCase(rData.getCode())) {
					// 서버에러면 BizException으로 전달한다
					throw new BizException(KTDataManager.NOT_HANDLED_SERVER_RESPONED, rData.getDesc());
				}
				
				// true only when the result code is exactly "000". Any other code throws with the
				// server's description as devMsg.
				ret = true;
			}
		}
		
		return Boolean.valueOf(ret);
	}
}

/*
 * Asks the SimpleLogin library to log in the given olleh id and stores the returned ids on
 * success. doTask sends the request and parses the result through makeSimpleLoginDto. A code other
 * than "1" is mapped to a REQ_SIMPLE_FAIL_* id for RequestSimpleLoginDcl; code "1" replaces the
 * data in the shared SimpleLoginContext.
 */
package com.jalrolix.cs.manager.datamanager.manager;

import com.kt.SimpleLogin.simplelogin_lib.SimpleLogin_Lib;
import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.task.ErrorCodeLoadTask;
import com.jalrolix.cs.manager.dto.SimpleLoginDto;

import java.util.HashMap;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth.RequestSimpleLoginDcl;

class RequestSimpleLoginLoader extends ErrorCodeLoadTask<Boolean> {
	final UserManagerAuth outer;

	private String ollehID = null;

	protected RequestSimpleLoginLoader(UserManagerAuth aManager, RequestSimpleLoginDcl aDcl, String anOllehId) {
		super(aDcl);
		outer = aManager;

		ollehID = anOllehId;
	}

	/**
	 * No branch attaches the dto, because RequestSimpleLoginDcl passes only the message on.
	 * Example: code 104 gives REQ_SIMPLE_FAIL_RETRY and reaches onRetryBizError. Code 3 gives
	 * NOT_HANDLED_SERVER_RESPONED and reaches onServerResponseBizError.
	 */
	private BizException generateReqSimpleLoginException(SimpleLoginDto aSimpleLogin) {
		BizException aException = null;

		// A missing or non-numeric code reads as -1 and falls to NOT_HANDLED_SERVER_RESPONED.
		int aResultCode = UserManagerAuth.resultCodeOf(aSimpleLogin);
		String aMessage = aSimpleLogin.resultMessage;

		if (aResultCode == 2 || aResultCode == 101) { // 단말미등록(2) or 초기설치후Login
														// 정보를한번도초기화하지않은경우(101)
			aException = new BizException(UserManagerAuth.REQ_SIMPLE_FAIL_NOT_LOGIN, aMessage);
		} else if (aResultCode == 104 || aResultCode == 105) {
			aException = new BizException(UserManagerAuth.REQ_SIMPLE_FAIL_RETRY, aMessage); // 네트워크오류
		} else {
			aException = new BizException(UserManagerAuth.NOT_HANDLED_SERVER_RESPONED, aMessage);
		}

		return aException;
	}

	@Override
	protected Boolean doTask() throws BizException {
		HashMap<Integer, String> aResult = new HashMap<Integer, String>();
		SimpleLogin_Lib.setRequestTimeOut(5);
		SimpleLogin_Lib.requestLogin(outer.mContext, outer.mContext.getPackageName(), ollehID, aResult);

		SimpleLoginDto aSimpleLogin = outer.makeSimpleLoginDto(aResult);
		if (!"1".equalsIgnoreCase(aSimpleLogin.resultCode)) {
			throw generateReqSimpleLoginException(aSimpleLogin);
		}

		// After this, getCreditId, getOllehId and getUid on the shared context return the new
		// values.
		outer.mSimpleLoginContext.setSImpleLoginData(aSimpleLogin);
		return true;
	}
}

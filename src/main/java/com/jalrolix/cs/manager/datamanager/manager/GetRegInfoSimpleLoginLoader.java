/*
 * Asks the SimpleLogin library for this app's stored registration info and turns the reply into a
 * success or a typed BizException. doTask sends the request, and
 * UserManagerAuth.makeSimpleLoginDto parses the keyed result map. Any result code other than "1"
 * becomes one of the GET_REG_SIMPLE_FAIL_* ids, which GetRegInfoSimpleLoginDcl dispatches to its
 * handlers. On success the parsed dto replaces whatever the manager's shared SimpleLoginContext
 * held.
 */
package com.jalrolix.cs.manager.datamanager.manager;

import com.kt.SimpleLogin.simplelogin_lib.SimpleLogin_Lib;
import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.task.ErrorCodeLoadTask;
import com.jalrolix.cs.manager.dto.SimpleLoginDto;

import java.util.HashMap;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth.GetRegInfoSimpleLoginDcl;

class GetRegInfoSimpleLoginLoader extends ErrorCodeLoadTask<Boolean> {
	final UserManagerAuth outer;

	protected GetRegInfoSimpleLoginLoader(UserManagerAuth aManager, GetRegInfoSimpleLoginDcl aDcl) {
		super(aDcl);
		outer = aManager;
	}

	/**
	 * Maps a failed reply to an error id. Only the need-auth, network, timeout and USIM branches
	 * attach the dto as the third argument. GetRegInfoSimpleLoginDcl casts its bean to
	 * SimpleLoginDto for need-auth and USIM change, so those two branches must keep attaching it.
	 * Example: code "4" gives GET_REG_SIMPLE_FAIL_EXPIRED, which reaches onExpiredError.
	 */
	private BizException generateGetRegSimpleLoginException(SimpleLoginDto aSimpleLogin) {
		BizException aException = null;

		// A missing or non-numeric code reads as -1 and falls to NOT_HANDLED_SERVER_RESPONED.
		int aResultCode = UserManagerAuth.resultCodeOf(aSimpleLogin);
		String aMessage = aSimpleLogin.resultMessage;

		if (aResultCode == 2) { // 추가본인인증필요
			aException = new BizException(UserManagerAuth.GET_REG_SIMPLE_FAIL_NEED_AUTH, aMessage, aSimpleLogin);
		} else if (aResultCode == 3 || aResultCode == 4 || aResultCode == 5) { // 단말인증연장(3)
																				// or
																				// 단말인증만료(4)
																				// or
																				// 만료시세션초기화(5)
			aException = new BizException(UserManagerAuth.GET_REG_SIMPLE_FAIL_EXPIRED, aMessage);
		} else if (aResultCode == 101) { // 최초설치후한번도인증하지않음
			aException = new BizException(UserManagerAuth.GET_REG_SIMPLE_FAIL_FIRST_EXECUTE, aMessage);
		} else if (aResultCode == 20 || aResultCode == 21 || aResultCode == 99 || aResultCode == 1021
				|| aResultCode == 1022 || aResultCode == 1023) { // 오류
			aException = new BizException(UserManagerAuth.GET_REG_SIMPLE_FAIL_CAN_NOT_USE, aMessage);
		} else if (aResultCode == 103) { // Network_Error
			aException = new BizException(UserManagerAuth.GET_REG_SIMPLE_FAIL_NETWORK_ERROR, aMessage, aSimpleLogin); // 네트워크오류
		} else if (aResultCode == 105) { // Time_Out
			aException = new BizException(UserManagerAuth.GET_REG_SIMPLE_FAIL_TIMEOUT, aMessage, aSimpleLogin); // 네트워크오류
		} else if (aResultCode == 106) { // USIM 변경여부(usim 변경에 대한 처리)
			aException = new BizException(UserManagerAuth.GET_REG_SIMPLE_FAIL_CHANGE_USIM, aMessage, aSimpleLogin);
		} else {
			aException = new BizException(UserManagerAuth.NOT_HANDLED_SERVER_RESPONED, aMessage);
		}

		return aException;
	}

	@Override
	protected Boolean doTask() throws BizException {
		HashMap<Integer, String> aResult = new HashMap<Integer, String>();
		// The timeout is set through a static library call right before each request. This call
		// therefore runs with 5, whatever another loader set before.
		SimpleLogin_Lib.setRequestTimeOut(5);
		SimpleLogin_Lib.getRegisterInfo(outer.mContext, outer.mContext.getPackageName(), aResult);

		SimpleLoginDto aSimpleLogin = outer.makeSimpleLoginDto(aResult);
		// Compares the trimmed code as a string. A reply without key 0 leaves the code unset, so
		// it never equals "1" and goes to the exception mapping.
		if (!"1".equalsIgnoreCase(aSimpleLogin.resultCode)) {
			throw generateGetRegSimpleLoginException(aSimpleLogin);
		}

		// The dto is stored as parsed, even if some ids are empty.
		// SimpleLoginContext.isSimpleLoggedIn then decides whether it counts as logged in.
		outer.mSimpleLoginContext.setSImpleLoginData(aSimpleLogin);
		return true;
	}
}

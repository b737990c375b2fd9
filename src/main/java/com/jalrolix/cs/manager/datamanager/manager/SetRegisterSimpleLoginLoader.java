/*
 * Registers a user with the SimpleLogin library using id, password, name, birth value and a flag
 * string, then stores the result. doTask sends the request and parses the keyed result with
 * makeSimpleLoginDto. On code "1" the dto goes into the shared SimpleLoginContext. Other codes are
 * mapped to REG_SIMPLE_FAIL_* ids, and some branches first set landingUrl on the dto.
 * SetRegInfoSimpleLoginDcl reads that landingUrl for its SHOW_ID, 5-count, 10-count and netizen
 * handlers.
 */
package com.jalrolix.cs.manager.datamanager.manager;

import com.kt.SimpleLogin.simplelogin_lib.SimpleLogin_Lib;
import com.jalrolix.cs.R;
import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.task.ErrorCodeLoadTask;
import com.jalrolix.cs.manager.dto.SimpleLoginDto;

import java.util.HashMap;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth.SetRegInfoSimpleLoginDcl;

class SetRegisterSimpleLoginLoader extends ErrorCodeLoadTask<Boolean> {
	final UserManagerAuth outer;

	/**
	 * Passed to setRegister unchanged; the flag string is handed on as given.
	 */
	String userId = null;
	String userPw = null;
	String userName = null;
	String userBirth = null;
	String ollehidonly = null;

	protected SetRegisterSimpleLoginLoader(UserManagerAuth aManager, SetRegInfoSimpleLoginDcl aDcl, String anUserID, String aUserPwd,
			String aUserName, String aUserBirth, String aIsOllehidOnly) {
		super(aDcl);
		outer = aManager;

		userId = anUserID;
		userPw = aUserPwd;
		userName = aUserName;
		userBirth = aUserBirth;
		ollehidonly = aIsOllehidOnly;
	}

	/**
	 * Every branch that sets landingUrl also attaches the dto. SetRegInfoSimpleLoginDcl casts the
	 * bean and reads landingUrl for those ids, so an exception without the dto would fail there.
	 * Example: code 26 sets landingUrl and gives REG_SIMPLE_FAIL_10_COUNT, which reaches
	 * onNeedPasswordChangeBizError with that URL.
	 */
	private BizException generateSetRegSimpleLoginException(SimpleLoginDto aSimpleLogin) {
		BizException aException = null;

		// A missing or non-numeric code reads as -1 and falls to NOT_HANDLED_SERVER_RESPONED.
		int aResultCode = UserManagerAuth.resultCodeOf(aSimpleLogin);
		String aMessage = aSimpleLogin.resultMessage;

		// Code 2 counts only when authCode is "1"; code 2 with any other authCode falls through to
		// NOT_HANDLED_SERVER_RESPONED. This branch shows a message from the app's string resources
		// instead of the server message.
		if ((aResultCode == 2) && "1".equalsIgnoreCase(aSimpleLogin.authCode)) { // 네티즌가입확인시
			aSimpleLogin.landingUrl = "https://login.portal.example/wamui/CheckRealNameMobile.do?domainNameCd=2&memberTypeSelect=0";
			aException = new BizException(UserManagerAuth.REG_SIMPLE_FAIL_NETIZEN_ID, outer.mContext.getString(R.string.warning_netizen), aSimpleLogin);
		} else if (aResultCode == 3) { // 이메일중복이거나이미SIMPLELOGIN에등록된ID인경우
			// Attached because onUserValidateBizError takes the whole SimpleLoginDto.
			aException = new BizException(UserManagerAuth.REG_SIMPLE_FAIL_DUPLICATE_ID, aMessage, aSimpleLogin);
		} else if (aResultCode == 7) { // IDP에동일이메일로모회선ID, IDP에동일이메일로
										// kt다른회선ID, IDP에동일이메일로kt회선ID와
										// kt일반ID(스마트)
			aException = new BizException(UserManagerAuth.REG_SIMPLE_FAIL_TWO_MORE_ACCOUNT, aMessage);
		} else if (aResultCode == 11) { // SHOW아이디
			aSimpleLogin.landingUrl = "http://login.portal.example/wamui/MemGuideIntegrationMobile.do";
			aException = new BizException(UserManagerAuth.REG_SIMPLE_FAIL_SHOW_ID, aMessage, aSimpleLogin);
		} else if (aResultCode == 101 || aResultCode == 104 || aResultCode == 105) { // Error
																						// or
																						// Network_Error
																						// or
																						// Time_Out
			aException = new BizException(UserManagerAuth.REG_SIMPLE_FAIL_RETRY, aMessage); // 네트워크오류
		} else if (aResultCode == 5) { // 로그인실패5회
			aSimpleLogin.landingUrl = "https://login.portal.example/wamui/AthMobileFail.do";
			aException = new BizException(UserManagerAuth.REG_SIMPLE_FAIL_5_COUNT, aMessage, aSimpleLogin);
		} else if (aResultCode == 26 || aResultCode == 27) { // 10회오류
			aSimpleLogin.landingUrl = "https://login.portal.example/wamui/CusFindPasswordMobile.do";
			aException = new BizException(UserManagerAuth.REG_SIMPLE_FAIL_10_COUNT, aMessage, aSimpleLogin);
		} else {
			aException = new BizException(UserManagerAuth.NOT_HANDLED_SERVER_RESPONED, aMessage);
		}
		return aException;
	}

	@Override
	protected Boolean doTask() throws BizException {
		HashMap<Integer, String> aResult = new HashMap<Integer, String>();
		SimpleLogin_Lib.setRequestTimeOut(5);
		SimpleLogin_Lib.setRegister(outer.mContext, outer.mContext.getPackageName(), userId, userPw, userName, userBirth, ollehidonly, aResult);

		SimpleLoginDto aSimpleLogin = outer.makeSimpleLoginDto(aResult);
		if (!"1".equalsIgnoreCase(aSimpleLogin.resultCode)) {
			throw generateSetRegSimpleLoginException(aSimpleLogin);
		}

		outer.mSimpleLoginContext.setSImpleLoginData(aSimpleLogin);
		return true;
	}
}

/*
 * Runs one member login through UserManagerAuth, either with id and password or with the
 * SimpleLogin credentials, and records the returned certificate. The certificate goes into the
 * shared MemcertLoginContext first, and savePreference then persists it only when the login
 * succeeded.
 */
package com.jalrolix.cs.manager.datamanager.manager;

import android.text.TextUtils;

import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.exception.DataException;
import com.jalrolix.cs.manager.datamanager.network.parser.model.MemberCertificate;
import com.jalrolix.cs.manager.datamanager.task.ErrorCodeLoadTask;

import java.util.concurrent.TimeoutException;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth.LoginDcl;

class LoginLoader extends ErrorCodeLoadTask<Boolean> {
	final UserManagerAuth outer;

	private String uid = null;
	private String pw = null;
	private String cid = null;
	private String appParams = null;
	/**
	 * "S" sends doTask to loginSimple; "P" and any other value send it to loginIdp.
	 */
	private String loginType = null;
	private boolean isAppLogin = false;

	protected LoginLoader(UserManagerAuth aManager, LoginDcl aDcl, String anId, String aPw, boolean appLogin) {
		super(aDcl);
		outer = aManager;
		uid = anId;
		pw = aPw;
		isAppLogin = appLogin;
		loginType = "P";
	}

	/**
	 * In this form uid holds the cred id, cid the olleh id and appParams the uid. doTask passes
	 * them back to loginSimple in that order.
	 */
	protected LoginLoader(UserManagerAuth aManager, LoginDcl aDcl, String anCredId, String aOllehId, String anUid, boolean appLogin) {
		super(aDcl);
		outer = aManager;
		uid = anCredId;
		cid = aOllehId;
		appParams = anUid;
		isAppLogin = appLogin;
		loginType = "S";
	}

	@SuppressWarnings("unused")
	@Override
	protected Boolean doTask() throws DataException, BizException, InterruptedException, TimeoutException {
		MemberCertificate aCert = null;

		if ("S".equalsIgnoreCase(loginType)) {
			aCert = outer.loginSimple(uid, cid, appParams, isAppLogin);
		} else {
			aCert = outer.loginIdp(uid, pw, isAppLogin);
		}

		// 정상 응답 처리
		{
			// loginIdp and loginSimple return null when the network client raised
			// DefaultException. That case, or a certificate without a user id, becomes
			// NOT_HANDLED_SERVER_RESPONED.
			if (aCert == null || TextUtils.isEmpty(aCert.getUser_id())) {
				throw new BizException(UserManagerAuth.NOT_HANDLED_SERVER_RESPONED, null);
			}

			if (true) {
				synchronized (outer.mMemcertLoginContext) {
					// 로그인 사용자의 데이터를 사용하는 경우, 다른 요청이 자신의 데이터를 함부로 건드리지 못하게 한다.
					outer.mMemcertLoginContext.setMemCert(aCert);
				}
			}

			// The certificate is already in the context at this point. Preferences are written
			// only when the code is "1" and the user id is non-empty; otherwise false is returned
			// with nothing saved.
			boolean aIsSuccess = true;
			aIsSuccess &= "1".equalsIgnoreCase(aCert.getResultCode());
			aIsSuccess &= !TextUtils.isEmpty(aCert.getUser_id());

			if (aIsSuccess) {
				outer.savePreference(aCert);
			}
			return aIsSuccess;
		}
	}
}

/*
 * Logs the given olleh id out through the SimpleLogin library and clears the manager's
 * SimpleLoginContext when the library reports code "1". Any other reply throws
 * NOT_HANDLED_SERVER_RESPONED carrying the library's message. MemcertLoginContext is left as it
 * is.
 */
package com.jalrolix.cs.manager.datamanager.manager;

import com.kt.SimpleLogin.simplelogin_lib.SimpleLogin_Lib;
import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.task.ErrorCodeLoadTask;

import java.util.HashMap;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth.BaseDcl;

class LogoutSimpleLoginLoader extends ErrorCodeLoadTask<Boolean> {
	final UserManagerAuth outer;
	private String ollehID = null;
	private boolean isLogoutDeleteFlag = false;

	protected LogoutSimpleLoginLoader(UserManagerAuth aManager, BaseDcl aDcl, String anOllehId, boolean anLogoutDeleteFlag) {
		super(aDcl);
		outer = aManager;

		ollehID = anOllehId;
		isLogoutDeleteFlag = anLogoutDeleteFlag;
	}

	@Override
	protected Boolean doTask() throws BizException {
		String aResultCode = null;
		String aErrorMessage = null;

		HashMap<Integer, String> aResult = new HashMap<Integer, String>();
		SimpleLogin_Lib.setRequestTimeOut(5);
		// The delete flag is sent as the string "1" for true and "0" for false.
		SimpleLogin_Lib.requestLogout(outer.mContext, outer.mContext.getPackageName(), ollehID, isLogoutDeleteFlag ? "1" : "0", aResult);

		// Result key 0 is the code and key 1 the message, the same layout makeSimpleLoginDto
		// reads. A missing key 0 leaves the code null, which fails the "1" check below.
		if (aResult.get(0) != null) {
			aResultCode = aResult.get(0).toString().trim();
		}
		if (aResult.get(1) != null) {
			aErrorMessage = aResult.get(1).replace("\\r\\n", "\r\n").replace("\\n", "\n").replace("\\r", "\r");
		}

		if ("1".equalsIgnoreCase(aResultCode)) {
			outer.mSimpleLoginContext.invalidate();
			return true;
		} else {
			throw new BizException(UserManagerAuth.NOT_HANDLED_SERVER_RESPONED, aErrorMessage);
		}
	}
}

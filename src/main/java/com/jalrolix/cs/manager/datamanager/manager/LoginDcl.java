package com.jalrolix.cs.manager.datamanager.manager;

import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.listener.BaseDataChangeListener;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.datamanager.network.parser.model.MemberCertificate;
import com.jalrolix.cs.util.CsLog;

/**
 * Both SHOW_ID ids end in onShowIdBizError. An id that matches no branch is only logged, and no
 * callback runs.
 */
public abstract class LoginDcl extends BaseDataChangeListener<Boolean> {
	public LoginDcl(ErrorHandler anErrorHandler) {
		super(anErrorHandler);
	}

	@Override
	public final void onBizLogicException(int anId, String aMsg, BaseBean aBaseBean, BizException aError) {
		if (anId == UserManagerAuth.LOGIN_FAIL_NEED_PASSWORD_CHANGE) {
			// Every LOGIN_FAIL id is built with the certificate attached, so these casts get a
			// MemberCertificate.
			onNeedPasswordChangeBizError(aMsg, (MemberCertificate) aBaseBean);
		} else if (anId == UserManagerAuth.LOGIN_FAIL_SHOW_ID_NEED_PASSWORD_CHANGE) {
			onShowIdBizError(aMsg, (MemberCertificate) aBaseBean);
		} else if (anId == UserManagerAuth.LOGIN_FAIL_SHOW_ID_NEED_INTEGRATION) {
			onShowIdBizError(aMsg, (MemberCertificate) aBaseBean);
		} else if (anId == UserManagerAuth.LOGIN_FAIL_NETIZEN_ID_NEED_INTEGRATION) {
			onNetizenIdBizError(aMsg, (MemberCertificate) aBaseBean);
		} else if (anId == UserManagerAuth.LOGIN_FAIL_NEED_CAPCHA) {
			onNeedCapchaBizError(aMsg, (MemberCertificate) aBaseBean);
		} else if (anId == UserManagerAuth.NOT_HANDLED_SERVER_RESPONED) {
			onServerResponseBizError(aMsg);
		} else {
			CsLog.logError(UserManagerAuth.LOG_TAG, "" + anId);
		}
	}

	public abstract void onNeedPasswordChangeBizError(String aMsg, MemberCertificate aLoginData);

	public abstract void onShowIdBizError(String aMsg, MemberCertificate aLoginData);

	public abstract void onNetizenIdBizError(String aMsg, MemberCertificate aLoginData);

	public abstract void onNeedCapchaBizError(String aMsg, MemberCertificate aLoginData);

	public abstract void onServerResponseBizError(String aMsg);
}

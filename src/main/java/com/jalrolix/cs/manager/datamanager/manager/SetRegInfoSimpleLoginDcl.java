package com.jalrolix.cs.manager.datamanager.manager;

import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.listener.BaseDataChangeListener;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.dto.SimpleLoginDto;

/**
 * Routes registration failure ids to callbacks. Any unmatched id goes to onServerResponseBizError.
 */
public abstract class SetRegInfoSimpleLoginDcl extends BaseDataChangeListener<Boolean> {
	public SetRegInfoSimpleLoginDcl(ErrorHandler anErrorHandler) {
		super(anErrorHandler);
	}

	@Override
	public final void onBizLogicException(int anId, String aMsg, BaseBean aBaseBean, BizException aError) {
		if (anId == UserManagerAuth.REG_SIMPLE_FAIL_DUPLICATE_ID) {
			// DUPLICATE_ID passes the whole dto. The landing-url callbacks below read landingUrl,
			// which the loader sets only for NETIZEN_ID, SHOW_ID, 5_COUNT and 10_COUNT.
			onUserValidateBizError(aMsg, (SimpleLoginDto) aBaseBean);
		} else if (anId == UserManagerAuth.REG_SIMPLE_FAIL_TWO_MORE_ACCOUNT) {
			onTwoMoreAccountBizError(aMsg);
		} else if (anId == UserManagerAuth.REG_SIMPLE_FAIL_SHOW_ID) {
			// The cast and field read depend on the loader attaching the dto for this id.
			onShowIdBizError(aMsg, ((SimpleLoginDto) aBaseBean).landingUrl);
		} else if (anId == UserManagerAuth.REG_SIMPLE_FAIL_RETRY) {
			onRetryBizError(aMsg);
		} else if (anId == UserManagerAuth.REG_SIMPLE_FAIL_CHANGE_USIM) {
			onUsimStatusChange(aMsg);
		} else if (anId == UserManagerAuth.REG_SIMPLE_FAIL_5_COUNT) {
			onNeedCapchaBizError(aMsg, ((SimpleLoginDto) aBaseBean).landingUrl);
		} else if (anId == UserManagerAuth.REG_SIMPLE_FAIL_10_COUNT) {
			onNeedPasswordChangeBizError(aMsg, ((SimpleLoginDto) aBaseBean).landingUrl);
		} else if (anId == UserManagerAuth.REG_SIMPLE_FAIL_NETIZEN_ID) {
			onNetizenIdBizError(aMsg, ((SimpleLoginDto) aBaseBean).landingUrl);
		} else {
			onServerResponseBizError(aMsg);
		}
	}

	public abstract void onUserValidateBizError(String aMsg, SimpleLoginDto aSimpleLoginDto); // 사용자인증실패

	public abstract void onTwoMoreAccountBizError(String aMsg); // 2개이상계정이존재

	public abstract void onShowIdBizError(String aMsg, String aCallUrl); // SHOW아이디

	public abstract void onRetryBizError(String aMsg); // 잠시후다시실행해주세요

	public abstract void onUsimStatusChange(String aMsg); // USIM이상태가변경되어 기존
															// 버전의 App사용불가

	public abstract void onNetizenIdBizError(String aMsg, String aCallUrl); // 실명전환
																			// 대상
																			// :
																			// 로그인필요

	public abstract void onNeedPasswordChangeBizError(String aMsg, String aCallUrl); // 10회오류

	public abstract void onNeedCapchaBizError(String aMsg, String aCallUrl); // 5회오류

	public abstract void onServerResponseBizError(String aMsg);
}

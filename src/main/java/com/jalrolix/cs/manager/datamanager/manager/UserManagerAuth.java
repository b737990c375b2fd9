/*
 * Coordinates member and SimpleLogin authentication for the app. It owns two shared state holders,
 * MemcertLoginContext for the member certificate and SimpleLoginContext for SimpleLogin ids, and
 * it creates loader tasks that read and write them. The loaders call back into loginIdp,
 * loginSimple, makeSimpleLoginDto and savePreference for the network call, result parsing and
 * preference storage. Failures are raised as BizException ids from the counter below. Nested Dcl
 * listener classes turn those ids back into per-case callbacks.
 */
package com.jalrolix.cs.manager.datamanager.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.exception.DataException;
import com.jalrolix.cs.manager.datamanager.exception.DefaultException;
import com.jalrolix.cs.manager.datamanager.exception.ErrorType;
import com.jalrolix.cs.manager.datamanager.network.NetworkApiClient;
import com.jalrolix.cs.manager.datamanager.network.http.HttpErrorException;
import com.jalrolix.cs.manager.datamanager.network.parser.model.CtnData;
import com.jalrolix.cs.manager.datamanager.network.parser.model.MemberCertificate;
import com.jalrolix.cs.manager.datamanager.task.ListenerLoadTask;
import com.jalrolix.cs.manager.dto.SimpleLoginDto;
import com.jalrolix.cs.manager.localdb.LocalDbManager;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.CsLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;
import com.jalrolix.cs.manager.datamanager.listener.BaseDataChangeListener;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;

public class UserManagerAuth {
	static final String LOG_TAG = UserManagerAuth.class.getSimpleName();

	/**
	 * The counter is assigned in declaration order during static initialisation, so the ids run 0,
	 * 1, 2 and so on. Inserting a constant shifts every id after it; the Dcl classes only compare
	 * against these constants, never raw numbers.
	 */
	static int ID_GEN = 0;
	/**
	 * Id 0, the shared fallback used by every loader and by every Dcl's default branch.
	 */
	static final int NOT_HANDLED_SERVER_RESPONED = ID_GEN++;
	
	// Auth 전용
	static final int LOGIN_FAIL_NEED_PASSWORD_CHANGE = ID_GEN++;
	static final int LOGIN_FAIL_SHOW_ID_NEED_INTEGRATION = ID_GEN++;
	static final int LOGIN_FAIL_SHOW_ID_NEED_PASSWORD_CHANGE = ID_GEN++;
	static final int LOGIN_FAIL_NETIZEN_ID_NEED_INTEGRATION = ID_GEN++;
	static final int LOGIN_FAIL_NEED_CAPCHA = ID_GEN++;

	/**
	 * The GET_REG_SIMPLE group takes ids 6 through 12. All ids are distinct across groups, so an
	 * id from another group reaches a Dcl's else branch.
	 */
	static final int GET_REG_SIMPLE_FAIL_NEED_AUTH = ID_GEN++;
	static final int GET_REG_SIMPLE_FAIL_EXPIRED = ID_GEN++;
	static final int GET_REG_SIMPLE_FAIL_FIRST_EXECUTE = ID_GEN++;
	static final int GET_REG_SIMPLE_FAIL_CAN_NOT_USE = ID_GEN++;
	static final int GET_REG_SIMPLE_FAIL_NETWORK_ERROR = ID_GEN++;
	static final int GET_REG_SIMPLE_FAIL_TIMEOUT = ID_GEN++;
	static final int GET_REG_SIMPLE_FAIL_CHANGE_USIM = ID_GEN++;

	/**
	 * The REG_SIMPLE group takes ids 13 through 20.
	 */
	static final int REG_SIMPLE_FAIL_DUPLICATE_ID = ID_GEN++;
	static final int REG_SIMPLE_FAIL_TWO_MORE_ACCOUNT = ID_GEN++;
	static final int REG_SIMPLE_FAIL_SHOW_ID = ID_GEN++;
	static final int REG_SIMPLE_FAIL_RETRY = ID_GEN++;
	static final int REG_SIMPLE_FAIL_CHANGE_USIM = ID_GEN++;
	static final int REG_SIMPLE_FAIL_5_COUNT = ID_GEN++;
	static final int REG_SIMPLE_FAIL_10_COUNT = ID_GEN++;
	static final int REG_SIMPLE_FAIL_NETIZEN_ID = ID_GEN++;

	/**
	 * REQ_SIMPLE_FAIL_NOT_LOGIN is 21 and REQ_SIMPLE_FAIL_RETRY is 22.
	 */
	static final int REQ_SIMPLE_FAIL_NOT_LOGIN = ID_GEN++;
	static final int REQ_SIMPLE_FAIL_RETRY = ID_GEN++;

	/**
	 * 20 * 1000 = 20000, passed as the timeout argument to both NetworkApiClient login calls.
	 */
	private static final int DATA_TIMEOUT = 20 * 1000;

	/**
	 * Package-visible and shared with every loader built by this manager; they live as long as the
	 * manager does.
	 */
	MemcertLoginContext mMemcertLoginContext = null;
	SimpleLoginContext mSimpleLoginContext = null;
	Context mContext = null;

	/**
	 * The contexts receive this before mContext is assigned. Their constructors only store the
	 * reference, so the order is harmless.
	 */
	UserManagerAuth(Context anContext) {
		this.mMemcertLoginContext = new MemcertLoginContext(this);
		this.mSimpleLoginContext = new SimpleLoginContext(this);
		this.mContext = anContext;
	}

	/**
	 * Maps a certificate with a non-"1" code to a login error id. Every named branch attaches the
	 * certificate, because LoginDcl casts its bean to MemberCertificate for those ids. An empty
	 * message becomes null. Example: code "23" gives LOGIN_FAIL_NETIZEN_ID_NEED_INTEGRATION, which
	 * reaches onNetizenIdBizError.
	 */
	private BizException generateLoginException(MemberCertificate anMemCert) {
		String aResultCode = anMemCert.getResultCode();
		String aMessage = getErrorMessage(anMemCert.getMsg());
		// Codes are compared as strings, so "3" matches but "03" does not.
		if ("3".equalsIgnoreCase(aResultCode)) {
			return new BizException(LOGIN_FAIL_SHOW_ID_NEED_PASSWORD_CHANGE, aMessage, anMemCert);
		} else if ("14".equalsIgnoreCase(aResultCode) || "23".equalsIgnoreCase(aResultCode)) {
			return new BizException(LOGIN_FAIL_NETIZEN_ID_NEED_INTEGRATION, aMessage, anMemCert);
		} else if ("26".equalsIgnoreCase(aResultCode)
				|| "27".equalsIgnoreCase(aResultCode)) {
			return new BizException(LOGIN_FAIL_NEED_PASSWORD_CHANGE, aMessage, anMemCert);
		} else if ("7".equalsIgnoreCase(aResultCode)
				|| "30".equalsIgnoreCase(aResultCode)) {
			return new BizException(LOGIN_FAIL_SHOW_ID_NEED_INTEGRATION, aMessage, anMemCert);
		} else if ("4".equalsIgnoreCase(aResultCode) || "10".equalsIgnoreCase(aResultCode)) {
			return new BizException(LOGIN_FAIL_NEED_CAPCHA, aMessage, anMemCert);
		} else {
			// The fallback attaches no certificate; LoginDcl passes only the message for this id.
			return new BizException(NOT_HANDLED_SERVER_RESPONED, aMessage);
		}
	}

	/**
	 * Picks a phone number in priority order: stored app-use number, then key number. If both are
	 * empty and the stored CTN list has more than one entry, it takes the first entry's CTN.
	 * Otherwise the empty or null value is returned as is.
	 */
	private String getDefaultCtn() {
		String aDefaultNum = PrefStore.peekInstance().getUserAppUseNum();
		if (TextUtils.isEmpty(aDefaultNum)) {
			aDefaultNum = PrefStore.peekInstance().getUserKeyNum();
		}
		if (TextUtils.isEmpty(aDefaultNum)) {
			if (PrefStore.peekInstance().getCtnList().size() > 1) {
				aDefaultNum = ((CtnData) PrefStore.peekInstance().getCtnList().get(0)).getCtn();
			}
		}
		return aDefaultNum;
	}

	static String getErrorMessage(String aMessage) {
		// Normalises empty to null so callers only need a null check.
		return TextUtils.isEmpty(aMessage) == true ? null : aMessage;
	}

	/**
	 * Performs the id/password login and returns the certificate, or null when the client raised
	 * DefaultException. HttpErrorException becomes DataException NETWORK, and a non-"1" code
	 * throws the mapped BizException. So a non-null return always carries code "1".
	 */
	final MemberCertificate loginIdp(String anId, String aPw, boolean appLogin) throws DataException, BizException,
			InterruptedException, TimeoutException {
		MemberCertificate aMemCert = null;
		try {
			aMemCert = NetworkApiClient.getInstance().loginIdp(DATA_TIMEOUT, anId, aPw, appLogin);
		} catch (DefaultException aCommonBusinessLogicError) {
			CsLog.logError(LOG_TAG, "[loginIdp] CommonBusinessLogicError : " + aCommonBusinessLogicError);

			aMemCert = null;
		} catch (HttpErrorException e) {
			CsLog.logException(LOG_TAG, "[loginIdp] HttpErrorException : ", e);
			throw new DataException(ErrorType.NETWORK, e);
		}

		if (aMemCert != null) {
			if (!"1".equalsIgnoreCase(aMemCert.getResultCode())) {
				throw generateLoginException(aMemCert);
			}
			
			// When the context is a DataContext, it prunes local push history by the certificate's
			// keep-month value if one is present. It then copies the stored retry count for this
			// id into the context's push count when they differ.
			if(mContext != null && mContext instanceof DataContext){
				if(!TextUtils.isEmpty(aMemCert.getPushKeepMonth())){
					LocalDbManager.getInstance().deletePushHistoryByHash(aMemCert.getPushKeepMonth());
				}
				
				int retryNum = LocalDbManager.getInstance().selectRetryCount(anId);					
					
				if(((DataContext)mContext).getPushCount() != retryNum){
					((DataContext)mContext).setPushCount(retryNum);					
				}
			}
		}

		return aMemCert;
	}

	/**
	 * Same flow as loginIdp, but against the SimpleLogin endpoint with cred id, olleh id and uid.
	 */
	final MemberCertificate loginSimple(String anCredId, String aOllehId, String anUid, boolean appLogin)
			throws DataException, BizException, InterruptedException, TimeoutException {
		MemberCertificate aMemCert = null;
		try {
			aMemCert = NetworkApiClient.getInstance().loginSimple(DATA_TIMEOUT, anCredId, aOllehId, anUid, appLogin);
		} catch (DefaultException aCommonBusinessLogicError) {
			CsLog.logError(LOG_TAG, "[loginSimple] commonBusinessLogicError : " + aCommonBusinessLogicError);

			aMemCert = null;
		}  catch (HttpErrorException e) {
			CsLog.logException(LOG_TAG, "[loginSimple] HttpErrorException : ", e);
			throw new DataException(ErrorType.NETWORK, e);
		}

		if (aMemCert == null) {
			aMemCert = null;
		} else {
			if (!"1".equalsIgnoreCase(aMemCert.getResultCode())) {
				throw generateLoginException(aMemCert);
			}
			
			if(mContext != null && mContext instanceof DataContext){
				if(!TextUtils.isEmpty(aMemCert.getPushKeepMonth())){
					LocalDbManager.getInstance().deletePushHistoryByHash(aMemCert.getPushKeepMonth());
				}
				
				// Here the retry count is looked up by cred id rather than by a member id.
				int retryNum = LocalDbManager.getInstance().selectRetryCount(anCredId);					
					
				if(((DataContext)mContext).getPushCount() != retryNum){
					((DataContext)mContext).setPushCount(retryNum);					
				}
			}
		}

		return aMemCert;
	}

	/**
	 * The dto's result code as a number. A missing or non-numeric code gives -1, which no
	 * loader's mapping names.
	 */
	static int resultCodeOf(SimpleLoginDto aSimpleLogin) {
		try {
			return Integer.valueOf(aSimpleLogin.resultCode);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Builds a dto from the library's keyed result: 0 code (trimmed), 1 message, 3 cred id, 6 fail
	 * count, 7 auth code, 8 auth message, 9 olleh id, 10 uid. Absent keys leave the dto's field
	 * untouched; other keys are ignored.
	 */
	final SimpleLoginDto makeSimpleLoginDto(HashMap<Integer, String> aResult) {
		SimpleLoginDto aSimpleLogin = new SimpleLoginDto();
		if (aResult.get(0) != null)
			aSimpleLogin.resultCode = aResult.get(0).toString().trim();
		if (aResult.get(1) != null)
			aSimpleLogin.resultMessage = aResult.get(1).replace("\\r\\n", "\r\n").replace("\\n", "\n").replace("\\r", "\r");
		if (aResult.get(3) != null)
			aSimpleLogin.credId = aResult.get(3).toString();
		if (aResult.get(6) != null)
			aSimpleLogin.failCount = aResult.get(6).toString();
		if (aResult.get(7) != null)
			aSimpleLogin.authCode = aResult.get(7).toString();
		if (aResult.get(8) != null)
			aSimpleLogin.authMessage = aResult.get(8).toString();
		if (aResult.get(9) != null)
			aSimpleLogin.ollehId = aResult.get(9).toString();
		if (aResult.get(10) != null)
			aSimpleLogin.uid = aResult.get(10).toString();

		return aSimpleLogin;
	}

	/**
	 * Persists a successful certificate: it marks the application authenticated, then stores
	 * numbers, the CTN list as JSON, the ongoing-notification and widget CTNs, and the web token.
	 * It ends by clearing simple-auth data. A null certificate does nothing.
	 */
	final void savePreference(MemberCertificate aMemberCert) {
		if (aMemberCert != null) {
			String aCtn2MemberString = null;

			ArrayList<CtnData> aSubCtnList = aMemberCert.getCtnList();
			if (true) {
				Gson aGson = new Gson();
				aCtn2MemberString = aGson.toJson(aSubCtnList);
			}

			// mContext must be a KTCSApplication here. The cast sits outside the try, so a
			// ClassCastException reaches the caller.
			if (mContext != null) {
				((KTCSApplication) mContext).setAuthenticated(true);
			}

			// Order matters: the app-use number, key number and CTN list are stored before
			// getDefaultCtn and the list-size check read them back. Any exception is logged and
			// swallowed, and the steps after it are skipped.
			try {
				PrefStore.peekInstance().setUserAppUseNum(aMemberCert.getAppSetupCtn());
				PrefStore.peekInstance().setUserKeyNum(aMemberCert.getKeyNumber());
				PrefStore.peekInstance().setCtnList(aCtn2MemberString);

				{
					// The ongoing-notification CTN comes from the extension's amount-used CTN,
					// else from getDefaultCtn.
					String aCtn = null;
					if (aMemberCert.getAndroidExtend() != null) {
						aCtn = aMemberCert.getAndroidExtend().getAmountUsedCtn();
					}
					if (TextUtils.isEmpty(aCtn)) {
						aCtn = getDefaultCtn();
					}
					PrefStore.peekInstance().setOngoingNotiCtnEncoded(aCtn);
				}

				// CTN 목록이 없는 경우 ongoing noti를 off한다.
				if (PrefStore.peekInstance().getCtnList() == null || PrefStore.peekInstance().getCtnList().size() == 0) {
					// With an empty or missing stored CTN list, the ongoing notification is
					// switched off.
					PrefStore.peekInstance().setOngoingNoti(false);
				}

				{
					// The widget CTN follows the same fallback to getDefaultCtn.
					String aCtn = null;
					if (aMemberCert.getWidget() != null) {
						aCtn = aMemberCert.getWidget().getWidgetCtn();
					}
					if (TextUtils.isEmpty(aCtn)) {
						aCtn = getDefaultCtn();
					}
					PrefStore.peekInstance().setWidgetNumber(aCtn);
				}

				PrefStore.peekInstance().setNotiKtToken(aMemberCert.getWebToken());

				PrefStore.peekInstance().clearSimpleAuth();
			} catch (Exception e) {
				CsLog.logException(LOG_TAG, "[savePreference] Exception : ", e);
			}
		}
	}

	/**
	 * Each factory only builds a loader around this manager and its arguments; the work happens in
	 * the loader's doTask.
	 */
	ListenerLoadTask<?> IdpLoginLoader(LoginDcl aDcl, String anId, String aPw, boolean appLogin) {
		return new LoginLoader(this, aDcl, anId, aPw, appLogin);
	}

	ListenerLoadTask<?> SimpleLoginLoader(LoginDcl aDcl, String anCredId, String aOllehId, String anUid, boolean appLogin) {
		return new LoginLoader(this, aDcl, anCredId, aOllehId, anUid, appLogin);
	}

	ListenerLoadTask<?> getRegInfoSimpleLoginLoader(GetRegInfoSimpleLoginDcl aDcl) {
		return new GetRegInfoSimpleLoginLoader(this, aDcl);
	}

	ListenerLoadTask<?> logoutSimpleLoginLoader(BaseDcl aDcl, String anOllehId, boolean isLogoutDeleteFlag) {
		return new LogoutSimpleLoginLoader(this, aDcl, anOllehId, isLogoutDeleteFlag);
	}

	ListenerLoadTask<?> requestSimpleLoginLoader(RequestSimpleLoginDcl aDcl, String anOllehId) {
		return new RequestSimpleLoginLoader(this, aDcl, anOllehId);
	}

	ListenerLoadTask<?> setRegisterSimpleLoginLoader(SetRegInfoSimpleLoginDcl aDcl, String anUserID, String aUserPwd,
			String aUserName, String aUserBirth, String aIsOllehidOnly) {
		return new SetRegisterSimpleLoginLoader(this, aDcl, anUserID, aUserPwd, aUserName, aUserBirth, aIsOllehidOnly);
	}

/**
 * Handles only NOT_HANDLED_SERVER_RESPONED; every other id is ignored without logging.
 */
public static abstract class BaseDcl extends BaseDataChangeListener<Boolean> {
	public BaseDcl(ErrorHandler anErrorHandler) {
		super(anErrorHandler);
	}

	@Override
	public final void onBizLogicException(int anId, String aMsg, BaseBean aBaseBean, BizException aError) {
		if (anId == UserManagerAuth.NOT_HANDLED_SERVER_RESPONED) {
			onServerResponseBizError(aMsg);
		}
	}

	public abstract void onServerResponseBizError(String aMsg);
}

/**
 * Turns login error ids into callbacks, casting the bean to MemberCertificate for those that carry
 * one. Unknown ids are only logged.
 */
public static abstract class LoginDcl extends BaseDataChangeListener<Boolean> {
	public LoginDcl(ErrorHandler anErrorHandler) {
		super(anErrorHandler);
	}

	@Override
	public final void onBizLogicException(int anId, String aMsg, BaseBean aBaseBean, BizException aError) {
		if (anId == UserManagerAuth.LOGIN_FAIL_NEED_PASSWORD_CHANGE) {
			onNeedPasswordChangeBizError(aMsg, (MemberCertificate) aBaseBean);
		} else if (anId == UserManagerAuth.LOGIN_FAIL_SHOW_ID_NEED_PASSWORD_CHANGE) {
			// Both SHOW_ID ids reach the same handler.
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

/**
 * Ids outside the GET_REG_SIMPLE group, including 0, go to onServerResponseBizError.
 */
public static abstract class GetRegInfoSimpleLoginDcl extends BaseDataChangeListener<Boolean> {
	public GetRegInfoSimpleLoginDcl(ErrorHandler anErrorHandler) {
		super(anErrorHandler);
	}

	@Override
	public final void onBizLogicException(int anId, String aMsg, BaseBean aBaseBean, BizException aError) {
		if (anId == UserManagerAuth.GET_REG_SIMPLE_FAIL_NEED_AUTH) {
			onNeedAuthError(aMsg, (SimpleLoginDto) aBaseBean);
		} else if (anId == UserManagerAuth.GET_REG_SIMPLE_FAIL_EXPIRED) {
			onExpiredError(aMsg);
		} else if (anId == UserManagerAuth.GET_REG_SIMPLE_FAIL_FIRST_EXECUTE) {
			onFirstExecuteError(aMsg);
		} else if (anId == UserManagerAuth.GET_REG_SIMPLE_FAIL_CAN_NOT_USE) {
			onCanNotUseError(aMsg);
		} else if (anId == UserManagerAuth.GET_REG_SIMPLE_FAIL_NETWORK_ERROR) {
			onServerNetworkError(aMsg);
		} else if (anId == UserManagerAuth.GET_REG_SIMPLE_FAIL_TIMEOUT) {
			onServerTimeoutBizError(aMsg);
		} else if (anId == UserManagerAuth.GET_REG_SIMPLE_FAIL_CHANGE_USIM) {
			onChangedUsimError(aMsg, (SimpleLoginDto) aBaseBean);
		} else {
			onServerResponseBizError(aMsg);
		}
	}

	public abstract void onNeedAuthError(String aMsg, SimpleLoginDto aSimpleLoginDto);

	public abstract void onExpiredError(String aMsg);

	public abstract void onFirstExecuteError(String aMsg);

	public abstract void onCanNotUseError(String aMsg);

	public abstract void onServerNetworkError(String aMsg);

	public abstract void onServerTimeoutBizError(String aMsg);

	public abstract void onChangedUsimError(String aMsg, SimpleLoginDto aSimpleLoginDto);

	public abstract void onServerResponseBizError(String aMsg);
}

/**
 * Unknown ids fall to onServerResponseBizError.
 */
public static abstract class RequestSimpleLoginDcl extends BaseDataChangeListener<Boolean> {
	public RequestSimpleLoginDcl(ErrorHandler anErrorHandler) {
		super(anErrorHandler);
	}

	@Override
	public final void onBizLogicException(int anId, String aMsg, BaseBean aBaseBean, BizException aError) {
		if (anId == UserManagerAuth.REQ_SIMPLE_FAIL_NOT_LOGIN) {
			onTerminalNotLoginBizError(aMsg);
		} else if (anId == UserManagerAuth.REQ_SIMPLE_FAIL_RETRY) {
			onRetryBizError(aMsg);
		} else {
			onServerResponseBizError(aMsg);
		}
	}

	public abstract void onTerminalNotLoginBizError(String aMsg);

	public abstract void onRetryBizError(String aMsg);

	public abstract void onServerResponseBizError(String aMsg);
}

/**
 * The SHOW_ID, 5-count, 10-count and netizen branches read landingUrl from the attached dto, so
 * those exceptions must carry a SimpleLoginDto.
 */
public static abstract class SetRegInfoSimpleLoginDcl extends BaseDataChangeListener<Boolean> {
	public SetRegInfoSimpleLoginDcl(ErrorHandler anErrorHandler) {
		super(anErrorHandler);
	}

	@Override
	public final void onBizLogicException(int anId, String aMsg, BaseBean aBaseBean, BizException aError) {
		if (anId == UserManagerAuth.REG_SIMPLE_FAIL_DUPLICATE_ID) {
			onUserValidateBizError(aMsg, (SimpleLoginDto) aBaseBean);
		} else if (anId == UserManagerAuth.REG_SIMPLE_FAIL_TWO_MORE_ACCOUNT) {
			onTwoMoreAccountBizError(aMsg);
		} else if (anId == UserManagerAuth.REG_SIMPLE_FAIL_SHOW_ID) {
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

}

package com.jalrolix.cs.manager.datamanager.manager;

import com.jalrolix.cs.manager.datamanager.task.ErrorCodeLoadTask;
import com.jalrolix.cs.manager.datamanager.exception.DataException;
import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.exception.DataFailureException;
import com.jalrolix.cs.manager.datamanager.network.NetworkApiClient;
import com.jalrolix.cs.manager.datamanager.network.parser.model.MembershipData;
import com.jalrolix.cs.manager.dto.MembershipDto;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.DateUtil;

import java.util.concurrent.TimeoutException;

/**
 * Loads the membership barcode with the given credentials.
 */
class KTDataManager$MembershipLoader extends ErrorCodeLoadTask<MembershipDto> {
	String uid = null;
	String pw = null;
	String cid = null;
	String ctn = null;
	String loginType = null;
	
	protected KTDataManager$MembershipLoader(KTDataManager$MembershipDataDcl dcl, String id, String pw, String cid, String loginType, String ctn) {
		super(dcl);
		this.uid = id;
		this.pw = pw;
		this.cid = cid;
		this.ctn = ctn;
		this.loginType = loginType;
	}

	@Override
	protected MembershipDto doTask() throws DataException, BizException, DataFailureException, InterruptedException, TimeoutException {
		MembershipDto ret = new MembershipDto();
		// 네트워크 호출
		MembershipData mData = NetworkApiClient.getInstance().getUserMembership(20000, uid, pw, cid, loginType, ctn);
		// A null response returns an empty dto, and nothing is saved to PrefStore.
		if(null != mData) {
			// 서버측 에러발생
			if (!"1".equalsIgnoreCase(mData.getResultCode())) {
				// 단말용 메시지 생성
				String devMsg = BaseDataManager.getErrorMessageFromBean(mData, mData.getMsg());
				// The return URL and button text are copied before throwing so the failure
				// listener still receives them with the error. A result code other than "1",
				// including null, is a failure.
				ret.returnUrl = mData.getReturnUrl();
				ret.btnText = mData.getBtnTxt();
				// 실질 로직 에러는 별도의 메서드로 통지한다
				throw new BizException(KTDataManager.NOT_HANDLED_SERVER_RESPONED, devMsg, ret);
			}
			
			// 성공했으면 PrefStore에 바코드값정보를 밀어넣고 ret에도 삽입해서 전달한다
			ret.barcodeNum = mData.getCardNo();
			// The barcode is stored together with today's date. This runs only after a successful
			// result code.
			PrefStore.peekInstance().saveBarcode(mData.getCardNo(), DateUtil.getTodayDate());
		}

		return ret;
	}
}

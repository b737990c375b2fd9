package com.jalrolix.cs.manager.datamanager.manager;

import android.text.TextUtils;

import com.jalrolix.cs.manager.datamanager.task.ErrorCodeLoadTask;
import com.jalrolix.cs.manager.datamanager.exception.DataException;
import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.exception.DataFailureException;
import com.jalrolix.cs.manager.datamanager.network.NetworkApiClient;
import com.jalrolix.cs.manager.datamanager.network.parser.model.Intro;
import com.jalrolix.cs.manager.datamanager.network.parser.model.Intro$AndroidExtend;
import com.jalrolix.cs.manager.datamanager.network.parser.model.Intro$PopupInfo;
import com.jalrolix.cs.manager.dto.IntroDto;
import com.jalrolix.cs.manager.prefs.PrefStore;

import java.util.concurrent.TimeoutException;

/**
 * Loads the intro data. It returns an empty IntroDto when the server gives no body.
 */
class KTDataManager$IntroLoader extends ErrorCodeLoadTask<IntroDto> {
	protected KTDataManager$IntroLoader(KTDataManager$IntroDcl dcl) {
		super(dcl);
	}

	@Override
	protected IntroDto doTask() throws DataException, BizException, DataFailureException, InterruptedException, TimeoutException {
		IntroDto ret = new IntroDto();
		// 네트워크 호출
		Intro intro = NetworkApiClient.getInstance().getIntro(20000);
		// With a null response, every field of ret keeps its default.
		if(null != intro) {
			// 서버측 에러발생
			if ("0".equalsIgnoreCase(intro.getResultCode())) {
				// 단말용 메시지 생성
				String devMsg = BaseDataManager.getErrorMessageFromBean(intro, intro.getMsg());
				
				// 실질 로직 에러는 별도의 메서드로 통지한다
				throw new BizException(KTDataManager.NOT_HANDLED_SERVER_RESPONED, devMsg);
			}
			
			// A server error means the result code is exactly "0", compared case-insensitively.
			// Any other code, null included, counts as success.
			if(null != intro.getAppInfo()) {
				String lastVer = intro.getAppInfo().getLastVer();
				// lastVersion is set even when empty, but only a non-empty value overwrites the
				// stored version in PrefStore.
				ret.lastVersion = lastVer;
				
				if(!TextUtils.isEmpty(lastVer)) {
					PrefStore.peekInstance().setAppLastVer(lastVer);
				}
			}
			
			// android extend
			Intro$AndroidExtend aeData = intro.getAndroidExtend();
			if(null != aeData) {
				// The flags are true only for "Y" or "y". A missing or null value gives false.
				ret.isAmountUsed = "Y".equalsIgnoreCase(aeData.getAmountUsed());
				ret.isTablet = "Y".equalsIgnoreCase(aeData.getIsTablet());
			}

			// 팝업 정보
			Intro$PopupInfo popInfo = intro.getPopupInfo();
			if(null != popInfo) {
				ret.popupSeq = popInfo.getPopupSeq();
				ret.popupKind = popInfo.getPopupKind();
				ret.popupKindType = popInfo.getPopupKindType();
				ret.popupTitle = popInfo.getPopupTitle();
				ret.popupLinkUrl = popInfo.getPopupUrl();
				ret.popupContents = popInfo.getPopupMsg();
				ret.popupContentLinkUrl = popInfo.getPopupMsgUrl();
			}
		}
		// 인트로 정보에 대해서는 최신버전 정보만 저장해놓고 있는다.
		return ret;
	}
	
}

package com.jalrolix.cs.manager.datamanager.manager;

import android.os.Build;
import android.text.TextUtils;

import com.jalrolix.cs.common.NotificationType;
import com.jalrolix.cs.manager.localdb.LocalDbManager;
import com.jalrolix.cs.manager.localdb.PushRecord;
import com.jalrolix.cs.manager.datamanager.task.ErrorCodeLoadTask;
import com.jalrolix.cs.manager.datamanager.exception.DataException;
import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.exception.DataFailureException;
import com.jalrolix.cs.manager.datamanager.network.NetworkApiClient;
import com.jalrolix.cs.manager.datamanager.network.parser.model.InformItem;
import com.jalrolix.cs.manager.datamanager.network.parser.model.InformList;
import com.jalrolix.cs.manager.dto.NotiCenterListPackageDto;
import com.jalrolix.cs.manager.dto.NotiHeaderItemDto;
import com.jalrolix.cs.manager.dto.NotiItemDto;
import com.jalrolix.cs.util.DateUtil;
import com.jalrolix.cs.util.QuietUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

/**
 * Builds the combined notification-center package: headers, latest notices and a page of local
 * push history.
 */
class KTDataManager$NotiCenterListLoader extends ErrorCodeLoadTask<NotiCenterListPackageDto> {

	private NotiCenterListPackageDto old = null;
	
	private String userId = null;
	private int startIdx = 0, endIdx = 0;
	
	/**
	 * Always two headers, notice first and push second. This order matches the order of the
	 * content lists added at the end of doTask.
	 */
	private ArrayList<NotiHeaderItemDto> makeNotiHeaderData() {
		ArrayList<NotiHeaderItemDto> headers = new ArrayList<NotiHeaderItemDto>();
		
		for (int i = 0; i < 2; i++) {
			NotiHeaderItemDto header = new NotiHeaderItemDto();
			NotificationType hType;
			String hTitle;
			String hLandingTitle;
			
			if (i == 0) {
				hType = NotificationType.NOTICE;
				hTitle = "공지사항";
				hLandingTitle = "전체보기";
			}  else {
				hType = NotificationType.PUSH_NOTI;
				hTitle = "알림";
				hLandingTitle = "삭제";
			}

			header.headerType = hType;
			header.headerTitle = hTitle;
			header.headerLandingTitle = hLandingTitle;

			headers.add(header);
		}
		
		return headers;
	}

	/**
	 * old is null on the first load. On later loads it holds the package being extended with
	 * another push page.
	 */
	protected KTDataManager$NotiCenterListLoader(KTDataManager$NotiCenterListDcl dcl, NotiCenterListPackageDto old, String uid, int sIdx, int eIdx) {
		super(dcl);
		this.old = old;
		this.userId = uid;
		this.startIdx = sIdx;
		this.endIdx = eIdx;
	}

	@Override
	protected NotiCenterListPackageDto doTask() throws DataException, BizException, DataFailureException, InterruptedException, TimeoutException {
		NotiCenterListPackageDto ret = new NotiCenterListPackageDto();
		
		/* 
		 * 전체데이터를 하나로 묶는다. notiHeaderData + informData + localData(total)
		 * 1. ArrayList<NotiHeaderItemDto> links 
		 * 2. ArrayList<NotiItemDto> contents1 : informData
		 * 3. ArrayList<NotiItemDto> contents2 : localData 
		 */
		
		/*
		 * 재요청이면 처음부터 다시 받지 않고
		 * 우선적으로 이전 데이터의 구조를 복제해놓는다
		 */
		if(null != old) {
			// Both branches make the same shallow copy of old's headers, notices and pushes. ret
			// shares the item objects with old.
			if (Build.VERSION.SDK_INT >= 11) {
				// Copied items come first, so the push page read below is appended after them.
				ret.getNotiHeaderItemDto().addAll(old.getNotiHeaderItemDto());
				ret.getNoticeItemDto().getNotiItemDto().addAll(old.getNoticeItemDto().getNotiItemDto());
				ret.getPushItemDto().getNotiItemDto().addAll(old.getPushItemDto().getNotiItemDto());
				
			} else {
				for (NotiHeaderItemDto headerDto : old.getNotiHeaderItemDto()) {
					ret.getNotiHeaderItemDto().add(headerDto);
				}
				
				for (NotiItemDto notiHeaderDto : old.getNoticeItemDto().getNotiItemDto()) {
					ret.getNoticeItemDto().getNotiItemDto().add(notiHeaderDto);
				}
				
				for (NotiItemDto pushHeaderDto : old.getPushItemDto().getNotiItemDto()) {
					ret.getPushItemDto().getNotiItemDto().add(pushHeaderDto);
				}
			}
		}
		
		/*
		 * 1. ArrayList<NotiHeaderItemDto> links
		 */
		if(null == old) {
			// 헤더아이템을 첨부에만 넣어준다
			ret.setNotiHeaderItemDto(makeNotiHeaderData());
			
			// 공지사항은 3개만 요청한다
			InformList infList = NetworkApiClient.getInstance().getInformList(20000, 1, 3);
			// A null list is not an error; the notice section stays empty. A server error throws
			// before any push data is read.
			if(null != infList) {
				// 서버측 에러발생
				if (!"1".equalsIgnoreCase(infList.getResultCode())) {
					// 단말용 메시지 생성
					String devMsg = BaseDataManager.getErrorMessageFromBean(infList, infList.getMsg());
					// 실질 로직 에러는 별도의 메서드로 통지한다
					throw new BizException(KTDataManager.NOT_HANDLED_SERVER_RESPONED, devMsg);
				}

				// 별다른 실패가 발생하지 않았다면, 받은 값을 가지고 링크 내용을 설정해 놓는다
				if (null != infList.getInformResult()) {
					for (InformItem infrItem : infList.getInformResult()) {
						if (null != infrItem) {
							NotiItemDto inft_item = new NotiItemDto();
							inft_item.notiCenterType = NotificationType.NOTICE;
							inft_item.notiId = QuietUtil.parseIntOrZero(infrItem.getSeq());
							inft_item.notiCenterItemTitle = infrItem.getTitle();
							inft_item.notiCenterItemContent = infrItem.getBody();
							
							String regDate = infrItem.getRegDate();
							// Only exact 8-character yyyyMMdd values are reformatted to
							// yyyy.MM.dd.
							if (!TextUtils.isEmpty(regDate) && regDate.length() == 8) {
								inft_item.notiCenterItemDate = DateUtil.reformatDate(infrItem.getRegDate(), "yyyyMMdd", "yyyy.MM.dd");
							}
							
							inft_item.notiCenterItemViewCount = infrItem.getViewCount();

							ret.getNoticeItemDto().getNotiItemDto().add(inft_item);
						}
					}
				}
			}
		}
		
		// 로컬 DB에서 푸쉬 전체 개수를 읽어들인다
		ret.pushTotalCount = LocalDbManager.getInstance().selectUserLogFailCount(userId);
		
		// 실제 적어둔 로컬의 데이터를 읽어서 메시지로 설정한다
		ArrayList<PushRecord> records = LocalDbManager.getInstance().selectPushHistoryPage(userId, startIdx, endIdx);
		// Only the startIdx..endIdx page of this user's push history is read. Null records are
		// skipped.
		if(records != null) {
			for(PushRecord rec : records) {
				if(null != rec) {
					NotiItemDto item = new NotiItemDto();
					item.notiCenterType = NotificationType.PUSH_NOTI;
					item.notiId = rec.msgId;
					item.notiCenterItemTitle = rec.title;
					item.notiCenterItemContent = rec.msg;
					item.notiCenterItemDate = DateUtil.formatTimestamp(new SimpleDateFormat("yyyy.MM.dd"), rec.date);
					item.isNew = (rec.confirm == 0);
					ret.getPushItemDto().getNotiItemDto().add(item);
				}
			}
		}

		/* notiContent 데이터를 만들어준다 */
		ArrayList<Object> notiContentObjs = new ArrayList<Object>();
		// Notices are added first and pushes second, matching the header order.
		notiContentObjs.add(ret.getNoticeItemDto().getNotiItemDto());
		notiContentObjs.add(ret.getPushItemDto().getNotiItemDto());
		ret.setNotiContentItemDto(notiContentObjs);
		
		return ret;
	}
}

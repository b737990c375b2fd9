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
import com.jalrolix.cs.manager.dto.NotiItemDto;
import com.jalrolix.cs.manager.dto.NotiListPackageDto;
import com.jalrolix.cs.util.DateUtil;
import com.jalrolix.cs.util.QuietUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

/**
 * Loads either a paged notice list from the server or the full local push list.
 */
class KTDataManager$NotiListLoader extends ErrorCodeLoadTask<NotiListPackageDto> {
	private NotiListPackageDto old = null;
	private NotificationType type = NotificationType.NOTICE;
	
	private String userId = null;
	private int startIdx = 0, endIdx = 0;

	/**
	 * Notice mode: the notices fetched for the startIdx..endIdx range are appended after oldData's
	 * items.
	 */
	protected KTDataManager$NotiListLoader(KTDataManager$NotiListDcl dcl, NotiListPackageDto oldData, int sIdx, int eIdx) {
		super(dcl);
		type = NotificationType.NOTICE;
		this.old = oldData;
		this.startIdx = sIdx;
		this.endIdx = eIdx;
	}
	
	/**
	 * Push mode: old, startIdx and endIdx stay unset, and the whole list is read at once.
	 */
	protected KTDataManager$NotiListLoader(KTDataManager$NotiListDcl dcl, String uid) {
		super(dcl);
		type = NotificationType.PUSH_NOTI;
		this.userId = uid;
	}

	@Override
	protected NotiListPackageDto doTask() throws DataException, BizException, DataFailureException, InterruptedException, TimeoutException {
		NotiListPackageDto ret = new NotiListPackageDto();
		
		if(type == NotificationType.NOTICE) {
			if(null != old) {
				// Both branches make the same shallow copy of the previous items. Item objects are
				// shared with old.
				if (Build.VERSION.SDK_INT >= 11) {
					ret.getNotiItemDto().addAll(old.getNotiItemDto());
					
				} else {
					for (NotiItemDto itemDto : old.getNotiItemDto()) {
						ret.getNotiItemDto().add(itemDto);
					}
				}
			}
			
			// 네트워크 호출
			InformList notices = NetworkApiClient.getInstance().getInformList(20000, startIdx, endIdx);
			// A null response only leaves the copied items in place. A result code other than "1"
			// throws.
			if (null != notices) {
				// 서버측 에러발생
				if (!"1".equalsIgnoreCase(notices.getResultCode())) {
					// 단말용 메시지 생성
					String devMsg = BaseDataManager.getErrorMessageFromBean(notices,
								notices.getMsg());
					// 실질 로직 에러는 별도의 메서드로 통지한다
					throw new BizException(KTDataManager.NOT_HANDLED_SERVER_RESPONED, devMsg);
				}

				if (null != notices.getInformResult()) {
					for (InformItem infrItem : notices.getInformResult()) {
						NotiItemDto inft_item = new NotiItemDto();
						if (null != infrItem) {
							inft_item.notiId = QuietUtil.parseIntOrZero(infrItem
									.getSeq());
							inft_item.notiCenterItemTitle = infrItem.getTitle();
							inft_item.notiCenterItemContent = infrItem.getBody();
							
							String regDate = infrItem.getRegDate();
							// Only exact 8-character yyyyMMdd values are reformatted to
							// yyyy.MM.dd.
							if (!TextUtils.isEmpty(regDate) && regDate.length() == 8) {
								inft_item.notiCenterItemDate = DateUtil.reformatDate(regDate, "yyyyMMdd", "yyyy.MM.dd");
							}
							
							inft_item.notiCenterItemViewCount = infrItem.getViewCount();

							ret.getNotiItemDto().add(inft_item);
						}
					}
				}
			}
		} else {
			// 로컬 DB에서 푸쉬 전체 개수를 읽어들인다
			ret.totalCount = LocalDbManager.getInstance().selectUserLogFailCount(userId);
			
			// 실제 적어둔 로컬의 데이터를 읽어서 메시지로 설정한다
			ArrayList<PushRecord> records = LocalDbManager.getInstance().selectPushHistoryList(userId);
			// A null list or null rows give fewer items and no error.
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

						ret.getNotiItemDto().add(item);
					}
				}
			}
		}
		
		return ret;
	}
}

package com.jalrolix.cs.manager.datamanager.manager;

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
import com.jalrolix.cs.manager.dto.NotiItemDto;
import com.jalrolix.cs.util.DateUtil;
import com.jalrolix.cs.util.QuietUtil;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeoutException;

/**
 * Loads one notification-center item. A notice comes from the server, and a push comes from the
 * local DB.
 */
class KTDataManager$NotiCenterDetailLoader extends ErrorCodeLoadTask<NotiItemDto> {
	
	private String userId = null;
	private String seq = null;
	private NotificationType type = NotificationType.NOTICE;
	private DataContext dataContext = null;
	
	/**
	 * Notice mode: only seq is used, and userId stays null.
	 */
	protected KTDataManager$NotiCenterDetailLoader(KTDataManager$NotiDetailDcl dcl, String noticeSeq, DataContext dc) {
		super(dcl);
		type = NotificationType.NOTICE;
		this.seq = noticeSeq;
		this.dataContext = dc;
	}
	
	/**
	 * Push mode: the local lookup and read-marking use userId and pushSeq.
	 */
	protected KTDataManager$NotiCenterDetailLoader(KTDataManager$NotiDetailDcl dcl, String uid, String pushSeq, DataContext dc) {
		super(dcl);
		type = NotificationType.PUSH_NOTI;
		this.seq = pushSeq;
		this.userId = uid;
		this.dataContext = dc;
	}

	@Override
	protected NotiItemDto doTask() throws DataException, BizException, DataFailureException, InterruptedException, TimeoutException {
		NotiItemDto ret = new NotiItemDto();
		
		// type is fixed by the constructor, so each task reads from only one source.
		if(type == NotificationType.NOTICE) {
			// 네트워크 호출
			InformItem item = NetworkApiClient.getInstance().getInformDetail(20000, seq);
			if (null != item) {
				// 서버측 에러발생
				if (!"1".equalsIgnoreCase(item.getResultCode())) {
					// 단말용 메시지 생성
					String devMsg = BaseDataManager.getErrorMessageFromBean(item, item.getMsg());
					// 실질 로직 에러는 별도의 메서드로 통지한다
					throw new BizException(KTDataManager.NOT_HANDLED_SERVER_RESPONED, devMsg);
				}
				
				ret.notiId = QuietUtil.parseIntOrZero(item.getSeq());
				ret.notiCenterItemTitle = item.getTitle();
				ret.notiCenterItemContent = item.getBody();
				
				String regDate = item.getRegDate();
				// Only an exact 8-character value is reformatted, from yyyyMMdd to yyyy.MM.dd.
				// Other lengths leave the date unset.
				if (!TextUtils.isEmpty(regDate) && regDate.length() == 8) {
					ret.notiCenterItemDate = DateUtil.reformatDate(regDate, "yyyyMMdd", "yyyy.MM.dd");
				}
				
				ret.notiCenterItemViewCount = item.getViewCount();
			}
		} else {
			// A missing record returns an empty dto.
			PushRecord rec = LocalDbManager.getInstance().selectPushHistory(userId, seq);
			if(null != rec) {
				ret.notiCenterType = NotificationType.PUSH_NOTI;
				ret.notiCenterItemTitle = rec.title;
				ret.notiCenterItemContent = rec.msg;
				ret.notiCenterItemDate = DateUtil.formatTimestamp(new SimpleDateFormat("yyyy.MM.dd"), rec.date);
				ret.isNew = (rec.confirm == 0);

				// 이 시점에서 해당 메시지를 읽음처리하고 DataContext의 값을 변경해준다
				if (ret.isNew) {
					int affected = LocalDbManager.getInstance().confirmPush(userId, seq);
					// isNew is cleared only if the DB row was actually updated. A zero count
					// leaves the item reported as new.
					if (affected > 0) {
						ret.isNew = false;

						if (null != dataContext) {
							// After marking the item read, the stored count in dataContext is
							// re-read from the DB. It is written only when it differs.
							int localPushCnt = LocalDbManager.getInstance().selectRetryCount(userId);
							if (dataContext.getPushCount() != localPushCnt) {
								dataContext.setPushCount(localPushCnt);
							}
						}

					}
				}
			}
		}
		
		return ret;
	}
}

package com.jalrolix.cs.manager.datamanager.listener;

import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.exception.ResultException;
import com.jalrolix.cs.manager.datamanager.exception.WrappedException;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.util.QuietUtil;

/**
 * 
 * @param <T>
 *
 *         데이터 변경을 listen하는 객체. onDataChanged : 데이터 생성 성공 시 onDataChangeFailed : 데이터 생성 실패 시
 */
public abstract class BaseDataChangeListener<T> implements DataChangeListener<T> {
	private ErrorHandler errorHandler = null;
	
	/**
	 * This stays -1 until setTag is called.
	 */
	private int tag = -1;
	
	public BaseDataChangeListener(ErrorHandler handler) {
		errorHandler = handler;
	}

	public int getTag() {
		return tag;
	}

	/**
	 * 비즈니스 로직 오류시 처리
	 * 
	 * @param resultCode
	 * @param resultMessage
	 * @param resultObject
	 * @param ex
	 */
	public abstract void onBizLogicException(int resultCode,
			String resultMessage, BaseBean resultObject, BizException ex);

	/**
	 * 데이터가 변경되지 않은 경우 호출됨
	 */
	public abstract void onDataNotChanged();
	
	/**
	 * if data result is null or error, run on this method
	 */
	@Override
	public final void onDataChangeFailed(WrappedException ex) {
		
		// 1. if BizException
		if(ex.matchesCode(5)) {
			// Codes 5 and 8 are handled even when no ErrorHandler is set.
			ResultException e = ex.getInnerError();

			// With no inner error, the code is -1 and the message and bean are null. The inner
			// error must be a BizException or null, otherwise the cast throws ClassCastException.
			onBizLogicException(
					(e == null) ? -1 : QuietUtil.parseIntOrZero(e.getCode()),
					(e == null) ? null : e.getMessage(),
					(e == null) ? null : e.getBean(),
					(BizException)e);
			return;
		}
		
		// 2. if not changed
		if(ex.matchesCode(8)) {
			onDataNotChanged();
			return;
		}
		
		// 3. if onDataChanged Exception
		if(errorHandler != null) {
			// Codes 1 to 4 map to a data source, and 6, 7 and 9 go to the code callbacks. Other
			// codes, or a null handler, are dropped silently. The extra code is passed as the
			// request type.
			if(ex.matchesCode(4)) {
				errorHandler.onSourceFailed(DataSource.UNKNOWN, ex.getCode(), ex.getExtraCode());
				
			} else if(ex.matchesCode(1)) {
				errorHandler.onSourceFailed(DataSource.NETWORK, ex.getCode(), ex.getExtraCode());
				
			} else if(ex.matchesCode(2)) {
				errorHandler.onSourceFailed(DataSource.LOCAL_DB, ex.getCode(), ex.getExtraCode());
				
			} else if(ex.matchesCode(3)) {
				errorHandler.onSourceFailed(DataSource.LOCAL_FILE, ex.getCode(), ex.getExtraCode());
				
			} else if(ex.matchesCode(7)) {
				errorHandler.onCodeFailed(ex.getExtraCode());
				
			} else if(ex.matchesCode(6)) {
				errorHandler.onCodeRetry(ex.getExtraCode());

			} else if(ex.matchesCode(9)) {
				errorHandler.onCodeIgnored(ex.getExtraCode());
				
			}
		}
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}

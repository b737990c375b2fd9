package com.jalrolix.cs.manager.localdb;

/**
 * 로컬 DB(UserLog, TBL_PUSH_HISTORY) 조회 쿼리 및 조건 정의
 */
public class PushQueries {
	/**
	 * 로그인 ID로 사용자 축출
	 */
	final static String userNumWhere = UserLogColumn.USER_NUM + "=? ";
	/**
	 * 로그인 ID로 로그인 실패 횟수 조회
	 */
	final static String selectFailCount = "SELECT " + UserLogColumn.FAIL_COUNT + " FROM UserLog" + " WHERE " + UserLogColumn.USER_NUM
			+ "=?";
	/**
	 * 로그인 ID로 최종 업데이트 시간 조회
	 */
	final static String selectUpdateDate = "SELECT " + UserLogColumn.UPDATE_DATE + " FROM UserLog" + " WHERE " + UserLogColumn.USER_NUM
			+ "=?";

	/**
	 * 사용자 푸시 기록 조회 및 ID 조건
	 */
	final static String selectPushHistoryByUser = "SELECT * FROM TBL_PUSH_HISTORY" + " WHERE " + PushColumn.USER_ID + "=? order by " + PushColumn.PUSH_DATE + " desc";
	/**
	 * Binds userId first, then push_msg_id. Rows come newest first by push_date.
	 */
	final static String selectPushHistoryByUserAndMsg = "SELECT * FROM TBL_PUSH_HISTORY" + " WHERE " + PushColumn.USER_ID + "=? AND " + PushColumn.PUSH_MSG_ID + "=? order by " + PushColumn.PUSH_DATE + " desc";
	final static String selectPushHistoryAsc = "SELECT * FROM TBL_PUSH_HISTORY" + " WHERE " + PushColumn.USER_ID + "=? order by " + PushColumn.PUSH_DATE + " asc";
	/**
	 * 사용자 푸시 갯수 쿼리 및 ID 조건
	 */
	final static String countPushHistoryByUser = "SELECT COUNT(*) FROM TBL_PUSH_HISTORY" + " WHERE " + PushColumn.USER_ID + "=?";
	/**
	 * Bind order is the confirm value, then userId, which is the reverse of the other user
	 * queries.
	 */
	final static String countUnconfirmed = "SELECT COUNT(*) FROM TBL_PUSH_HISTORY" + " WHERE " + PushColumn.PUSH_CONFIRM + "=? AND " + PushColumn.USER_ID + "=?";
	
	/**
	 * 입력 날짜 이전 조건
	 */
	final static String pushDateBefore = PushColumn.PUSH_DATE + "<?";
	
	/**
	 * Binds userId, then push_msg_id.
	 */
	final static String userMsgWhere = PushColumn.USER_ID + "=? AND " + PushColumn.PUSH_MSG_ID + "=?";
	/**
	 * 사용자 푸시 특정 ID 조회 및 ID/MSG_ID 조건
	 */
	final static String userMsgKeyWhere = PushColumn.USER_ID + "=? AND " + PushColumn.PUSH_MSG_ID + "=?";

	/**
	 * append limit clause (offset page-1, count rows) to query unless page or count is -1.
	 */
	static String appendLimit(String query, int page, int count) {
		// -1 for either argument means no paging. Otherwise the offset is page-1 rows, e.g. page
		// 1, count 20 gives " LIMIT 0,20".
		if(page == -1 || count == -1) {
			return query;
		}
		return query + " LIMIT " + (page-1) + "," + count;
	}	
}

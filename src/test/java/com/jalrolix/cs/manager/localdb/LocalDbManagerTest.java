/*
 * Checks LocalDbManager's two record stores against the app's Robolectric application. Push
 * history is written and then read back per user id. The user log's fail count is written, changed
 * and then read back per number.
 */
package com.jalrolix.cs.manager.localdb;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalDbManagerTest {

	@Test
	public void pushHistoryKeepsWhatItIsGivenPerUser() throws Exception {
		// init must come before getInstance. Each test calls it again because every test gets a
		// fresh application.
		LocalDbManager.init(RuntimeEnvironment.getApplication());
		LocalDbManager db = LocalDbManager.getInstance();
		PushRecord record = new PushRecord();
		record.type = "0";
		record.title = "title";
		record.msg = "message";
		record.date = 1000L;
		record.userId = "user1";
		db.insertPushHistory(record);

		ArrayList<PushRecord> list = db.selectPushHistoryList("user1");
		assertEquals(1, list.size());
		assertEquals("message", list.get(0).msg);
		// A user id that has no rows gives an empty list, not null.
		assertEquals(0, db.selectPushHistoryList("user2").size());
	}

	@Test
	public void userLogKeepsTheFailCountPerNumber() throws Exception {
		LocalDbManager.init(RuntimeEnvironment.getApplication());
		LocalDbManager db = LocalDbManager.getInstance();
		UserLogRecord log = new UserLogRecord();
		log.userNum = "01011112222";
		log.failCount = "0";
		log.createDate = "1000";
		log.updateDate = "1000";
		db.insertUserLog(log);
		// The row is inserted with count "0" and then changed to 3. The read below must see 3, not
		// the inserted value.
		db.updateFailCount("01011112222", 3);

		assertEquals(3, db.selectUserLogCount("01011112222"));
		// A number that has no user-log row counts as 0.
		assertEquals(0, db.selectUserLogCount("01033334444"));
	}
}

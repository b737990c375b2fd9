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
		assertEquals(0, db.selectPushHistoryList("user2").size());
	}
}

package com.jalrolix.cs.manager.datamanager.manager;

import com.jalrolix.cs.manager.datamanager.exception.DataException;
import com.jalrolix.cs.manager.datamanager.task.ErrorCodeLoadTask;
import com.jalrolix.cs.manager.localdb.LocalDbManager;
import com.jalrolix.cs.manager.localdb.PushRecord;

/**
 * Stores one incoming push in the local database. No listener is attached, because super receives
 * null.
 */
class KTDataManager$PushSaveLoader extends ErrorCodeLoadTask<Boolean> {
    private String content;
    private DataContext dataContext = null;
    private String messageId;
    private String title;
    private String type;
    private String userId;

    protected KTDataManager$PushSaveLoader(String userId, String messageId, String type, String title, String content, DataContext dataContext) {
        super(null);
        this.messageId = messageId;
        this.type = type;
        this.title = title;
        this.content = content;
        this.userId = userId;
        this.dataContext = dataContext;
    }

    @Override
    protected Boolean doTask() throws DataException {
        boolean isCount = false;
        PushRecord record = new PushRecord();
        record.type = this.type;
        record.title = this.title;
        record.msg = this.content;
        record.confirm = 0;
        // The timestamp is in epoch milliseconds at save time.
        record.date = System.currentTimeMillis();
        record.userId = this.userId;
        long id = LocalDbManager.getInstance().insertPushHistory(record);
        // Trimming and the pushCount refresh run only when the insert returned a positive id and a
        // dataContext was given. With a null context, nothing is trimmed.
        if (id > 0 && this.dataContext != null) {
            // 40건을 넘으면 하나를 지움
            if (LocalDbManager.getInstance().selectUserLogFailCount(this.userId) > 40) {
                PushRecord pushRecord = LocalDbManager.getInstance().selectPushHistoryById(this.userId);
                LocalDbManager.getInstance().deletePushHistory(this.userId, String.valueOf(pushRecord.msgId));
            }
            int selectRetryCount = LocalDbManager.getInstance().selectRetryCount(this.userId);
            if (this.dataContext.getPushCount() != selectRetryCount) {
                this.dataContext.setPushCount(selectRetryCount);
            }
        }
        // Returns true exactly when the insert returned a positive row id.
        if (id > 0) {
            isCount = true;
        }
        return Boolean.valueOf(isCount);
    }
}

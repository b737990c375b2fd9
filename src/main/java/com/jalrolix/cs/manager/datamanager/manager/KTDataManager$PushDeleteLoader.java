package com.jalrolix.cs.manager.datamanager.manager;

import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.exception.DataException;
import com.jalrolix.cs.manager.datamanager.task.ErrorCodeLoadTask;
import com.jalrolix.cs.manager.dto.NotiItemDto;
import com.jalrolix.cs.manager.dto.NotiListPackageDto;
import com.jalrolix.cs.manager.localdb.LocalDbManager;

import java.util.ArrayList;

/**
 * Deletes the locally stored push entries the user checked and returns how many rows were removed.
 */
class KTDataManager$PushDeleteLoader extends ErrorCodeLoadTask<Integer> {
    private String userId = null;
    private NotiListPackageDto pushListDto = null;
    private DataContext dataContext = null;

    protected KTDataManager$PushDeleteLoader(KTDataManager$PushDeleteDcl pushDeleteDcl, String userId, NotiListPackageDto pushListDto, DataContext dataContext) {
        super(pushDeleteDcl);
        this.userId = userId;
        this.pushListDto = pushListDto;
        this.dataContext = dataContext;
    }

    @Override
    protected Integer doTask() throws DataException, BizException {
        int isCount = 0;
        // A null package or a null item list deletes nothing and returns 0.
        if (this.pushListDto != null) {
            ArrayList<NotiItemDto> notiItemDto = this.pushListDto.getNotiItemDto();
            if (notiItemDto != null) {
                isCount = 0;
                for (NotiItemDto item : notiItemDto) {
                    if (item.isDeleteCheck) {
                        // The per-item deletion counts are summed. pushCount is refreshed only
                        // when at least one row was removed and a dataContext was given.
                        isCount += LocalDbManager.getInstance().deletePushHistory(this.userId, String.valueOf(item.notiId));
                    }
                }
            }
        }
        if (isCount > 0 && this.dataContext != null) {
            int selectRetryCount = LocalDbManager.getInstance().selectRetryCount(this.userId);
            if (this.dataContext.getPushCount() != selectRetryCount) {
                this.dataContext.setPushCount(selectRetryCount);
            }
        }
        // A negative sum is reported as a business error with an empty message.
        if (isCount < 0) {
            throw new BizException(KTDataManager.NOT_HANDLED_SERVER_RESPONED, "");
        }
        return Integer.valueOf(isCount);
    }
}

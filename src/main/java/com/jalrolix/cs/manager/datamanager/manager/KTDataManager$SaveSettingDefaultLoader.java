package com.jalrolix.cs.manager.datamanager.manager;

import com.jalrolix.cs.common.SettingKey;
import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.exception.DataException;
import com.jalrolix.cs.manager.datamanager.exception.DataFailureException;
import com.jalrolix.cs.manager.datamanager.network.NetworkApiClient;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.datamanager.task.ErrorCodeLoadTask;
import com.jalrolix.cs.manager.dto.SettingDto;
import com.jalrolix.cs.manager.prefs.PrefStore;

import java.util.concurrent.TimeoutException;

/**
 * Sends one ctn value as the default for four server settings, then stores it in three local
 * preferences.
 */
class KTDataManager$SaveSettingDefaultLoader extends ErrorCodeLoadTask<SettingDto> {
    private String ctn = null;
    private String userId = null;

    protected KTDataManager$SaveSettingDefaultLoader(KTDataManager$SettingDcl settingDcl, String userId, String ctn) {
        super(settingDcl);
        this.userId = userId;
        this.ctn = ctn;
    }

    @Override
    protected SettingDto doTask() throws DataException, BizException, DataFailureException, InterruptedException, TimeoutException {
        SettingDto result = new SettingDto();
        BaseBean bean = NetworkApiClient.getInstance().saveSetting(20000, this.userId, SettingKey.APPSETUPCTN.getKey(), this.ctn);
        // Only the first save's reply is checked. A null bean passes, and any code other than "1"
        // aborts before the other saves and the preference writes.
        if (bean != null && !"1".equalsIgnoreCase(bean.getResultCode())) {
            throw new BizException(KTDataManager.NOT_HANDLED_SERVER_RESPONED, BaseDataManager.getErrorMessageFromBean(bean, bean.getMsg()));
        }
        // The replies to these three saves are ignored. An exception thrown by any of them still
        // stops the task before the preferences are written.
        NetworkApiClient.getInstance().saveSetting(20000, this.userId, SettingKey.WIDGETCTN.getKey(), this.ctn);
        NetworkApiClient.getInstance().saveSetting(20000, this.userId, SettingKey.ANDROIDAMOUNTUSED.getKey(), this.ctn);
        NetworkApiClient.getInstance().saveSetting(20000, this.userId, SettingKey.ALRAMPHONE.getKey(), this.ctn);
        PrefStore.peekInstance().setUserAppUseNum(this.ctn);
        PrefStore.peekInstance().setWidgetNumber(this.ctn);
        PrefStore.peekInstance().setOngoingNotiCtnEncoded(this.ctn);
        // currentProc names the setting whose reply was checked.
        result.currentProc = SettingKey.APPSETUPCTN;
        return result;
    }
}

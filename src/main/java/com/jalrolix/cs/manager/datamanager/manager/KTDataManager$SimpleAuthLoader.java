package com.jalrolix.cs.manager.datamanager.manager;

import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.exception.DataException;
import com.jalrolix.cs.manager.datamanager.exception.DataFailureException;
import com.jalrolix.cs.manager.datamanager.network.NetworkApiClient;
import com.jalrolix.cs.manager.datamanager.network.parser.model.SimpleAuth;
import com.jalrolix.cs.manager.datamanager.task.ErrorCodeLoadTask;
import com.jalrolix.cs.manager.dto.SimpleAuthDto;
import com.jalrolix.cs.manager.prefs.PrefStore;

import java.util.concurrent.TimeoutException;

/**
 * Runs simple authentication and stores the returned token and IMEI-check flag in preferences.
 */
class KTDataManager$SimpleAuthLoader extends ErrorCodeLoadTask<SimpleAuthDto>
{
	private String ctn = null;
	private String birthday = null;
	private String imei = null;
	private String usim = null;
	private String callFrom = null;
	
    protected KTDataManager$SimpleAuthLoader(KTDataManager$SimpleAuthDcl dcl, String ctn, String birthday, String imei, String usim, String callFrom)
    {
        super(dcl);
        this.ctn = ctn;
        this.birthday = birthday;
        this.imei = imei;
        this.usim = usim;
        this.callFrom = callFrom;
    }

    @Override
    protected SimpleAuthDto doTask() throws DataException, BizException, DataFailureException, InterruptedException, TimeoutException
    {
    	SimpleAuthDto auth = new SimpleAuthDto();
    	
    	SimpleAuth data = NetworkApiClient.getInstance().simpleAuth(20000, this.ctn, this.birthday, this.imei, this.usim, this.callFrom);

		// A null response returns an empty DTO (null token, false flag) and leaves the stored
		// values untouched.
		if(data != null)
		{
			if(!"1".equalsIgnoreCase(data.getResultCode()))
			{
				final String errMsg = BaseDataManager.getErrorMessageFromBean(data, data.getMsg());
				throw new BizException(KTDataManager.NOT_HANDLED_SERVER_RESPONED, errMsg);
			}
			
			auth.simpleAuthToken = data.getWebToken();
			auth.imeiCheckYn = ("Y".equalsIgnoreCase(data.getImeiCheckYn())) ? true : false;
			
			// Preferences are written only after the result-code check, so a rejected request
			// never overwrites a stored token.
			PrefStore.peekInstance().setNotiSimpleAuthToken(auth.simpleAuthToken);
			PrefStore.peekInstance().setNotiSimpleAuthImeiCheck(auth.imeiCheckYn);
		}
		
        return auth;
    }
}

package com.jalrolix.cs.manager.datamanager.manager;

import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.exception.DataException;
import com.jalrolix.cs.manager.datamanager.exception.DataFailureException;
import com.jalrolix.cs.manager.datamanager.network.NetworkApiClient;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.datamanager.task.ErrorCodeLoadTask;

import java.util.concurrent.TimeoutException;

/**
 * Sends ctn and prcs for userId. The result is true only when a response arrived with result code
 * "1".
 */
class KTDataManager$SetUserInfoLoader extends ErrorCodeLoadTask<Boolean>
{
	private String userId = null;
	private String ctn = null;
	private String prcs = null;
		
	protected KTDataManager$SetUserInfoLoader(String userId, String ctn, String prcs)
	{
		super(null);
		this.userId = userId;
		this.ctn = ctn;
		this.prcs = prcs;
	}

	@Override
	protected Boolean doTask() throws DataException, BizException, DataFailureException, InterruptedException, TimeoutException
	{
		boolean isSucc = false;
		
		BaseBean bean = NetworkApiClient.getInstance().setUserInfo(20000, this.userId, this.ctn, this.prcs);
		
		// A null response returns false rather than throwing. A non-"1" code throws BizException,
		// even though this task is built with a null listener.
		if(bean != null)
		{
			if(!"1".equalsIgnoreCase(bean.getResultCode()))
			{
				final String errMsg = BaseDataManager.getErrorMessageFromBean(bean, bean.getMsg());
            	throw new BizException(KTDataManager.NOT_HANDLED_SERVER_RESPONED, errMsg);
			}
			
			isSucc = true;
		}
		
		return isSucc;
	}
}

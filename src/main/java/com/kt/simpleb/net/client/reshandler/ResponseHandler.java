/*
 * Adapts network callbacks into results for an IRequestResult. Each failure or success is wrapped
 * in a ResultObject carrying the request id and a code, then passed to the receiver. Failures and
 * cancellations also tell the shared ConnectionManagerFactory instance to resume handling
 * requests; successful responses do not.
 */
package com.kt.simpleb.net.client.reshandler;

import android.content.Context;

import com.kt.simpleb.net.ConnectionManagerFactory;
import com.kt.simpleb.net.IOnResponseListener;
import com.kt.simpleb.net.NetException;
import com.kt.simpleb.net.NetworkErrorManager;
import com.kt.simpleb.net.client.IRequestResult;
import com.kt.simpleb.net.client.ResultObject;

public class ResponseHandler implements IOnResponseListener
{
    protected IRequestResult    mReceiver           = null;
    /**
     * Set only by the three-argument constructor; the two-argument one leaves it null.
     */
    protected String            mTag                = null;
    private Context mContext = null;

    public ResponseHandler(Context context, IRequestResult request)
    {
        mContext = context;
        mReceiver = request;
    }
    
    public ResponseHandler(Context context, IRequestResult response, String tag)
    {
        mContext = context;
        mReceiver = response;
        mTag = tag;
    }

    @Override
    public void onExceptionReceived(long nRequestId, int nServiceId, NetException ex, Object obj, Object objJsonRam)
    {
        NetException  error  = ex;
        NetworkErrorManager.dispatchNetworkErrorCode(mContext, error);

        // Carries the NetException's code and the raw JSON object, where a success always carries
        // code 0.
        ResultObject result = new ResultObject(nRequestId, error.getCode(), objJsonRam);
        
        ConnectionManagerFactory.getInstance().resumeHandlingRequest(false);
        
        // ResultObject를 Target에 전달 한다.
        mReceiver.updateResult(nServiceId, result, obj); 
    }

    @Override
    public void onRequestCancelled(long nServiceId, int requestType, Object tag)
    {
        // A cancellation only resumes request handling; the receiver gets no updateResult call.
        ConnectionManagerFactory.getInstance().resumeHandlingRequest(false);
    }

    @Override
    public void onResponseReceived(long nResuestId, int nRequestType, Object tag, Object obj)
    {
        // Code 0 marks success; the request type, not a service id, goes first to updateResult,
        // with the tag last.
        ResultObject result = new ResultObject(nResuestId, 0, obj);

        // ResultObject를 Target에 전달 한다.
        mReceiver.updateResult(nRequestType, result, tag);

    }


}

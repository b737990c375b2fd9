/*
 * Static helpers that prepare and run HTTP requests for the data manager. addRequestHeaders fills
 * a request with fixed form and device headers. The two fetch methods then send the request by GET
 * or POST through HttpRequestManager.getInstance() and pass the response to a ResponseParser. Both
 * fetch methods turn HttpErrorException and MessageException into DataFailureException.
 * Interruption, timeouts and DataException pass through unchanged.
 */
package com.jalrolix.cs.manager.datamanager.network.http;

import com.jalrolix.cs.common.AuthSession;
import com.jalrolix.cs.manager.datamanager.exception.DataException;
import com.jalrolix.cs.manager.datamanager.exception.DataFailureException;
import com.jalrolix.cs.manager.datamanager.exception.MessageException;
import com.jalrolix.cs.manager.datamanager.network.HttpRequest;
import com.jalrolix.cs.manager.datamanager.network.HttpRequestManager;
import com.jalrolix.cs.manager.datamanager.network.HttpResponse;
import com.jalrolix.cs.manager.datamanager.network.parser.base.ResponseParser;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.util.CsLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class HttpRequestHelper {

    private static final String TAG = HttpRequestHelper.class.getSimpleName();

    /**
     * Sends the request by GET and returns whatever the parser builds from the response. The
     * parser decides what an empty or malformed body becomes.
     */
    public static BaseBean getBaseBeanByHttpGet(HttpRequest httpRequest, ResponseParser parser) throws DataException, DataFailureException,
            InterruptedException, TimeoutException {

        try {
            HttpResponse response = HttpRequestManager.getInstance().get(httpRequest);
            return parser.parse(response);
        } catch (HttpErrorException e) {
            CsLog.logException(TAG, "[getBaseBeanByHttpGet] HttpErrorException : ", e);
            // Copies the code and message across, so callers see the same code the
            // HttpErrorException held.
            throw new DataFailureException(e.getCode(), e.getMessage());
        } catch (MessageException e) {
            CsLog.logException(TAG, "[getBaseBeanByHttpGet] MalformedResponseException : ", e);
            // Wraps the whole MessageException instead of copying a code.
            throw new DataFailureException(e);
        }
    }

    /**
     * Reads every device field from authSession, so authSession must be non-null. Call this before
     * sending the request.
     */
    public static void addRequestHeaders(HttpRequest httpRequest, HttpMethod httpMethod, AuthSession authSession) {

        httpRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
        httpRequest.addHeader("Accept-Language", "ko,en");
        httpRequest.addHeader("Connection", "Keep-Alive");
        // Compares the enum name, so only GET asks for an unencoded body; POST gets no
        // Accept-Encoding header.
        if (httpMethod.name().equalsIgnoreCase("GET")) {
            httpRequest.addHeader("Accept-Encoding", "identity");
        }
        httpRequest.addHeader("appver", authSession.getAppVersion());
        httpRequest.addHeader("os", authSession.getOs());
        httpRequest.addHeader("osver", authSession.getOsVersion());
        httpRequest.addHeader("maker", authSession.getMaker());
        httpRequest.addHeader("model", authSession.getModel());
        httpRequest.addHeader("vendor", authSession.getVendor());
        httpRequest.addHeader("guid", authSession.getGuid());

        // Logs each header key with its list of values, including any headers added before this
        // call.
        for (Map.Entry<String, List<String>> header : httpRequest.getHeaders().entrySet()) {
            CsLog.logDebug("Header", "Key: " + header.getKey() + ", Value: " + header.getValue());
        }
    }

    /**
     * Same flow as the GET variant but sends by POST; errors are translated the same way.
     */
    public static BaseBean getBaseBeanByHttpPost(HttpRequest httpRequest, ResponseParser parser) throws DataException, DataFailureException,
            InterruptedException, TimeoutException {

        try {
            HttpResponse response = HttpRequestManager.getInstance().post(httpRequest);
            return parser.parse(response);
        } catch (HttpErrorException e) {
            CsLog.logException(TAG, "[getBaseBeanByHttpPost] HttpErrorException : ", e);
            throw new DataFailureException(e.getCode(), e.getMessage());
        } catch (MessageException e) {
            CsLog.logException(TAG, "[getBaseBeanByHttpPost] MalformedResponseException : ", e);
            throw new DataFailureException(e);
        }
    }

}

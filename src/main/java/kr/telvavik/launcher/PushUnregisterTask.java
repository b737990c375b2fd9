/*
 * Background job that posts the service ID, a registration ID and the app package name to the push
 * server's unregistration page. It skips the request when the handler reports no network. Because
 * the return and any exception both pass through finally, endPushTask runs on every path.
 */
package kr.telvavik.launcher;

import java.util.Hashtable;

import javax.net.ssl.HttpsURLConnection;

/**
 * 메시지 Push 서버에 등록 ID를 등록 해제하는 백그라운드 스레드 작업
 *
 */
final class PushUnregisterTask implements Runnable
{
    private final String registrationId;
    private TelvaVikHandler handler;

    PushUnregisterTask(TelvaVikHandler handler, String registrationId) 
    {
        this.handler = handler;
        this.registrationId = registrationId;
    }

    public final void run() 
    {
        try{
            // 네트워크에 가용성 없으면 패스
            if (!handler.isNetworkAvailable()) 
            {
                return;
            }

            Hashtable params = new Hashtable();
            params.put("param1", handler.getServiceId());
            params.put("param2", registrationId);
            params.put("param3", handler.context.getPackageName());
            // The base address is the cs.vrs.base system property when it is set, otherwise the
            // built-in default, with /push_unregist.jsp appended.
            String url = System.getProperty("cs.vrs.base", "https://api.service-host.example/push") + "/push_unregist.jsp";
            HttpPostClient client = new HttpPostClient(url);
            client.setParams(params);
            int responseCode = client.post();
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                if (client.getResponse().contains("000")) {}
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 푸시 작업 종료 처리
            handler.endPushTask();
        }
    }        

}

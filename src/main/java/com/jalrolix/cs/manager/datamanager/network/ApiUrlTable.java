package com.jalrolix.cs.manager.datamanager.network;

import java.util.HashMap;
import java.util.Map;

/**
 * Static map from each ApiEndpoint to its full URL, filled by initEndpoints(). An endpoint with no
 * entry maps to null.
 */
public class ApiUrlTable {

    public static Map<ApiEndpoint, String> endpointUrls = new HashMap<>();

    static void initEndpoints() {
        // Every endpoint except getAppVersionMarket is built from this base.
        // System property cs.api.base, when set, points the base at a stand-in server.
        registerBaseUrl(System.getProperty("cs.api.base", "https://cs-app.example"));
    }

    /**
     * Each entry is the base plus a fixed path. Running this again overwrites the same keys, so
     * the map does not grow.
     */
    private static void registerBaseUrl(String baseUrl) {

        endpointUrls.put(ApiEndpoint.Intro, baseUrl + "/app_v5S/getAppInfo.do");
        endpointUrls.put(ApiEndpoint.Login, baseUrl + "/app_v5S/loginGatewayEnc.do");
        endpointUrls.put(ApiEndpoint.LoadSetting, baseUrl + "/app_v5S/getUserSettingInfoEnc.do");
        endpointUrls.put(ApiEndpoint.SaveSetting, baseUrl + "/app_v5S/setUserSettingInfo.do");
        endpointUrls.put(ApiEndpoint.WidgetData, baseUrl + "/app_v5S/getWidgetData.do");
        endpointUrls.put(ApiEndpoint.DashboardData, baseUrl + "/app_v5S/getAndroidExtend.do");
        endpointUrls.put(ApiEndpoint.SetUserInfo, baseUrl + "/app_v5S/setUserInfo.do");
        endpointUrls.put(ApiEndpoint.SimpleAuth, baseUrl + "/app_v5S/simpleAuth.do");
        endpointUrls.put(ApiEndpoint.DialogTalk, baseUrl + "/app_v5S/dialogTalk.do");
        endpointUrls.put(ApiEndpoint.GetInformList, baseUrl + "/app_v5S/getInformList.do");
        endpointUrls.put(ApiEndpoint.GetInformDetail, baseUrl + "/app_v5S/getInformDetail.do");
        endpointUrls.put(ApiEndpoint.getUserMembership, baseUrl + "/app_v5S/getUserMembership.do");

        // onestore 버전 조회는 baseUrl 과 별도의 주소를 사용
        // System property cs.store.url, when set, points it at a stand-in server.
        endpointUrls.put(ApiEndpoint.getAppVersionMarket, System.getProperty("cs.store.url", "http://m.onestore.co.kr/mobilepoc/api/getAppVersion.omp"));

    }
}

/*
 * Builds fixed endpoint addresses once, at class load, by appending paths to a base string, plus
 * two URIs parsed from constant strings.
 */
package com.jalrolix.cs;

import android.net.Uri;

public class ServerUrls {
    private static String httpBase = "http://service.example";
    private static String httpsBase = "https://service.example";

    /**
     * httpsBase is declared above, so static initialization has given it a value before these
     * concatenations run; moving the base fields below would make each URL start with "null".
     */
    public static final String logoutUrl         = httpsBase + "/app_v5S/logoutGateway.do";
    public static final String loginBridgeUrl    = httpsBase + "/app_v5S/loginBridge.do";
    public static final String mainUrl           = httpsBase + "/ollehMain.do";
    public static final String menuUrl           = httpsBase + "/ollehMenu.do";
    public static final String mypageUrl         = httpsBase + "/ollehMypage.do";
    public static final String keywordUrl        = httpsBase + "/ollehKeyword.do";
    public static final String appLicenceUrl     = httpsBase + "/ollehAppLicence.do";

    public static final Uri oneStoreUpdateUri    = Uri.parse("onestore://common/product/bg_update/YOUR_PRODUCT_ID");
    public static final Uri oneStoreProductUri   = Uri.parse("onestore://ollehmarket/product/YOUR_PRODUCT_ID");

}

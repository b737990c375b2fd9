/*
 * Keeps deep-link parameters as string key-value pairs in a private HashMap, with the public
 * constants serving as keys. It implements Serializable directly rather than extending BaseDto.
 */
package com.jalrolix.cs.manager.dto;

import com.jalrolix.cs.util.CsLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DeepLinkInfoDto implements Serializable {
    public static final String EXTERNAL_LINK_PTYPE = "PTYPE", EXTERNAL_LINK_STEXT = "STEXT";
    public static final String IS_LINK = "IS_LINK", IS_OUTLINK = "IS_OUTLINK";

    public static final String NEED_LOGIN_PAGE = "NEED_LOGIN_PAGE";

    public static final String SETTING_PAGE = "SETTING_PAGE";
    // ACTION 관련 backup 필드
    public static final String SIMPLE_BACKUP_ACTION = "ACTION", SIMPLE_BACKUP_ACTION_EXTRA = "ACTIONEXTRA";

    public static final String IS_CHARGING = "IS_CHARGING", CHARGING_TEXT = "CHARGING_TEXT";
    private Map<String, String> deepLinkParams = new HashMap<String, String>();

    public DeepLinkInfoDto(){

    }

    /**
     * Returns null both for a key that was never set and for one stored with a null value.
     */
    public String getParam(String key) {
        String result = deepLinkParams.get(key);

        return result;
    }

    public void printLog(){

        // HashMap iteration order is unspecified, so the log lines may appear in any order.
        for(Map.Entry<String, String> entry : deepLinkParams.entrySet()) {
            CsLog.logDebug("DeepLinkInfoDto", "Key: " + entry.getKey() + ", Value: " + entry.getValue());
        }
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public void setParam(String key, String value) {
        deepLinkParams.put(key, value);

    }
}

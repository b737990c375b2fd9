/*
 * Collects the values of one statistics message. Static fields hold app-wide values set once
 * through the static setters, and instance fields hold one event's values; buildMessage joins both
 * into one '|'-separated line. EventRecorder creates an instance per event, so each message
 * carries the static values current at the moment it is built.
 */
package com.app.core;

/**
 * Fields of one statistics message: the app's fields are shared (static), the event's own
 * fields belong to each instance.
 */
final class EventParams
{
    // Hidden table of the server port: written blank.
    private static final char[] portTable = {};

    static boolean firstLaunch = true;
    /**
     * Package-visible with no setter. A null value goes into the message as an empty field.
     */
    static String deviceState = null;
    private static boolean secondaryHost = false;
    private static String appId = "";
    private static String sessionId = "";
    private static String code = "";
    private static String channel = "";
    private static String sdkVersion = "";
    private static String osVersion = "";
    private static String platformType = "";
    private static String deviceModel = "";
    private static String timestamp = "";
    private static boolean statusFlag = false;
    private static String storedValue = "";
    private static String networkType = "";
    private static String lastEventValue = "";

    private String eventCode = null;
    private String requestTag = "";
    private String sequenceId = "";
    private String tag = "";
    private String payload = null;

    static void setAppId(String value) { appId = value; }
    static void setSessionId(String value) { sessionId = value; }
    static void setCode(String value) { code = value; }
    static void setChannel(String value) { channel = value; }
    static void setSdkVersion(String value) { sdkVersion = value; }
    static void setOsVersion(String value) { osVersion = value; }
    static void setPlatformType(String value) { platformType = value; }
    static void setDeviceModel(String value) { deviceModel = value; }
    static void setTimestamp(String value) { timestamp = value; }
    static void setStatusFlag(boolean value) { statusFlag = value; }
    static void setStoredValue(String value) { storedValue = value; }
    static void setNetworkType(String value) { networkType = value; }
    static void storeEventValue(String value) { lastEventValue = value; }

    /**
     * The lookup key is the app id set through setAppId.
     */
    static String getLookupKey()
    {
        return appId;
    }

    /**
     * Built fresh from portTable on each call through StringResolver.
     */
    static String getPort()
    {
        return StringResolver.decode(portTable);
    }

    static boolean useSecondaryHost()
    {
        return secondaryHost;
    }

    void setEventCode(String value) { eventCode = value; }
    void setRequestTag(String value) { requestTag = value; }
    void setSequenceId(String value) { sequenceId = value; }
    void setTag(String value) { tag = value; }
    void setPayload(String value) { payload = value; }

    String getEventValue()
    {
        return sequenceId;
    }

    /**
     * An event without a code is not sendable; the other fields may stay at their defaults.
     */
    boolean hasData()
    {
        return eventCode != null;
    }

    // The fields in a fixed order, separated by DeviceInfo.SEPARATOR; a missing field is empty.
    String buildMessage()
    {
        // Every message has these 19 fields in this order, joined by 18 separators, so the
        // receiver reads them by position. Adding, removing or reordering an entry shifts every
        // later field. The static flag is written as "1" or "0".
        String[] fields = {eventCode, requestTag, appId, sessionId, channel, code, sdkVersion, osVersion,
                platformType, deviceModel, timestamp, statusFlag ? "1" : "0", storedValue, networkType,
                deviceState, lastEventValue, sequenceId, tag, payload};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0)
                sb.append(DeviceInfo.SEPARATOR);
            // A null is written as "", because StringBuilder would otherwise append the text
            // "null".
            sb.append(fields[i] == null ? "" : fields[i]);
        }
        return sb.toString();
    }
}

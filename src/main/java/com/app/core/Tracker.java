/*
 * Keeps one shared tracker that checks the app id, session id, channel and numeric code. On the
 * first valid initialize it fills EventParams with these values and device details, and it sends
 * events through ServerRequestTask. Invalid input or a global disable returns a separate inactive
 * tracker whose send methods do nothing. The disabled flag, the context and the request counter
 * are static and shared, and each public track method maps to a numeric request type.
 */
package com.app.core;

import android.content.Context;
import android.os.Handler;

import java.util.regex.Pattern;

public class Tracker
{
    private static final char[] appIdErrorKey = {};
    private static final char[] channelErrorKey = {};
    /**
     * Once this is set, by disable or by EnvironmentCheck in the constructor, every later
     * initialize returns an inactive tracker and every send is skipped.
     */
    static boolean disabled = false;
    private static Tracker instance;
    /**
     * Feeds nextRequestTag and is set back to zero by resetRequestTag.
     */
    private static int requestCounter = 0;
    private static final char[] sessionIdErrorKey = {};
    private static final char[] reservedMessageKey = {};
    private static final char[] spareMessageKey = {};
    private static final char[] extraMessageKey = {};
    private static final char[] auxMessageKey = {};
    private static final char[] backupMessageKey = new char[0];
    private static final char[] codeErrorKey = {};
    private static Context appContext;
    private static int counterLimit = 9999;
    /**
     * True only for trackers built by createDisabled.
     */
    boolean inactive = false;
  
    private Tracker(){
    }

    private Tracker(Context context, String appId, String sessionId, String channel, String errorStr)
    {
        appContext = context;
        Logger.debugAtLevel("", ">> APP VERSION : " + android.os.Build.VERSION.RELEASE, 1);
        Logger.debugAtLevel("", ">> SAM VERSION : " + getSdkVersion(), 1);
        Logger.debugAtLevel("", "Sam context : " + context, 2);
        // When the environment check trips, the flag is set and EventParams is left unfilled.
        if(EnvironmentCheck.shouldDisable()){
            disabled = true;
        }else{
            String model;
            model = DeviceInfo.getDeviceModel();
            Logger.debugAtLevel("", "Sam model : " + model, 2);
            EventParams.setAppId(appId);
            EventParams.setSessionId(sessionId);
            EventParams.setCode(errorStr);
            EventParams.setChannel(channel);
            EventParams.setSdkVersion("0168");
            EventParams.setOsVersion(android.os.Build.VERSION.RELEASE);
            EventParams.setPlatformType("2");
            EventParams.setDeviceModel(model);
            EventParams.setTimestamp(DeviceInfo.currentTimestamp());
            EventParams.setStatusFlag(false);
            // If registration checking is on and the stored value matches, the channel is cleared.
            // Any failure in the check is swallowed so construction continues.
            if (AppState.checkRegistration){
                try{
                    if(RegistrationChecker.isRegistered(context)){
                        EventParams.setChannel("");
                    }
                }catch(Exception ex){
                }
            }
            EventParams.deviceState = DeviceInfo.refreshDeviceState();
            EventParams.setStoredValue(DeviceInfo.getStoredValue(getContext(), EventParams.getLookupKey()));
            EventParams.setNetworkType(DeviceInfo.getNetworkType(getContext()));
        }
    }

    public static synchronized Tracker initialize(Context context, String appId, String sessionId, String channel, String errorStr, boolean flag)
    {
        Tracker scout;
        if(!disabled){
            boolean valid = true;
            // The context and appId are stored before validation, so even a rejected call
            // overwrites them.
            appContext = context;
            AppState.appId = appId;
            DeviceInfo.updateTrackingFlag(context);
            if(DeviceInfo.getLogLevel() != 0){
                Logger.debugAtLevel(StringResolver.decode(LogTags.initTag), (new StringBuilder(String.valueOf(StringResolver.decode(LogTags.logLevelPrefix)))).append(Integer.toString(DeviceInfo.getLogLevel())).toString(), 2);
            }
            // The limits are appId 1 to 10 chars, sessionId 1 to 11, channel exactly 1 and code 1
            // to 5 digits. For example code "123" passes, while "12a" or "123456" logs the code
            // error and yields an inactive tracker.
            if(appId != null && !appId.equals("") && appId.length() <= 10){
                if(sessionId != null && !sessionId.equals("") && sessionId.length() <= 11){
                    if(channel != null && !channel.equals("") && channel.length() <= 1){
                        if(errorStr == null || errorStr.equals("") || errorStr.length() > 5 || !Pattern.matches("^[0-9]+$", errorStr)){
                            Logger.debugAtLevel(StringResolver.decode(LogTags.initTag), StringResolver.decode(codeErrorKey), 1);
                            valid = false;
                        }
                    }else{
                        Logger.debugAtLevel(StringResolver.decode(LogTags.initTag), StringResolver.decode(channelErrorKey), 1);
                        valid = false;
                    }
                }else{
                    Logger.debugAtLevel(StringResolver.decode(LogTags.initTag), StringResolver.decode(sessionIdErrorKey), 1);
                    valid = false;
                }
            }else{
                Logger.debugAtLevel(StringResolver.decode(LogTags.initTag), StringResolver.decode(appIdErrorKey), 1);
                valid = false;
            }
            if(valid){
                // Only the first valid call builds the instance. Later valid calls return it
                // unchanged even with different arguments, though AppState.appId is still updated.
                if(instance == null){
                    instance = new Tracker(context, appId, sessionId, channel, errorStr);
                }
                scout = instance;
            }else{
                scout = createDisabled();
            }
        }else{
            scout = createDisabled();
        }
        return scout;
    }

    private void sendRequest(int requestType, String screenName, String keyword, Handler newHandler, boolean isUrlType)
    {
        // Requests are dropped silently when the tracker is disabled globally or is an inactive
        // instance.
        if(!disabled && !inactive){
            (new ServerRequestTask(this, requestType, screenName, keyword, newHandler)).execute(isUrlType);
        }
    }

    static Context getContext()
    {
        return appContext;
    }

    static String resetRequestTag()
    {
        // Restarts the numbering, so the tag returned here is "0000".
        requestCounter = 0;
        return nextRequestTag();
    }

    // Zero-padded four-digit counter
    static synchronized String nextRequestTag()
    {
        // Counter 7 gives "0007", 42 gives "0042" and 123 gives "0123". Values of 1000 and above
        // get no padding, so 12345 gives "12345".
        StringBuilder stringbuilder = new StringBuilder(4);
        int currentCounter = requestCounter;
        // The tag is built from the value before the increment.
        requestCounter = currentCounter + 1;
        if(currentCounter < 1000 && currentCounter >= 100){
            stringbuilder.append('0');
        }else if(currentCounter < 100 && currentCounter >= 10){
            stringbuilder.append("00");
        }else if(currentCounter < 10){
            stringbuilder.append("000");
        }
        stringbuilder.append(String.valueOf(currentCounter));
        return stringbuilder.toString();
    }

    private void flushQueue()
    {
        if(!disabled && !inactive){
            (new ServerRequestTask(this)).execute(false);
        }
    }

    private static Tracker createDisabled()
    {
        Tracker scout = new Tracker();
        scout.inactive = true;
        return scout;
    }

    public synchronized void trackActivity()
    {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - AppState.lastActivityTime;
        // Ignore calls within 500 ms of the previous one
        if(AppState.lastActivityTime == 0L || elapsed >= 500L || elapsed <= 0L){
            AppState.lastActivityTime = currentTimeMillis;
            // Builds a type-10 event with empty fields, then asks ServerRequestTask to flush it.
            EventRecorder.buildEvent(10, "", "", "");
            flushQueue();
        }
    }

    public void trackEvent(String s)
    {
        // Type 20 carries the argument as the screen name, and trackUserAction uses 21 the same
        // way.
        sendRequest(20, s, null, null, false);
    }

    public void endSession()
    {
        sendRequest(30, "", null, null, false);
        // The session fields are cleared right after the type-30 request is queued, whether or not
        // it was sent.
        AppState.sessionState = null;
        AppState.sessionInfo = null;
    }

    public void trackUserAction(String s)
    {
        sendRequest(21, s, null, null, false);
    }

    public void disable()
    {
        // This sets the shared static flag, so it affects every tracker and all later initialize
        // calls.
        disabled = true;
    }

    public void trackMessage(String message)
    {
        // Type 80 passes the message as the keyword, with an empty screen name.
        sendRequest(80, "", message, null, false);
    }

    public String getSdkVersion()
    {
        return "0168";
    }
}

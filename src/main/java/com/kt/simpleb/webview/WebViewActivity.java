/*
 * Hosts the app's web UI in one WebView and acts as the native end of its bridge. Page script
 * calls the AndroidBridge object, its AndroidBridgeHandler calls back into this activity through
 * the implemented interfaces, and replies reach the page as URLs built by Util.getURL and loaded
 * by onCallBackWebBridge. Around that bridge it runs the runtime permission checks and the switch
 * to and from the default SMS app that message and call-log restore need. Flags set by
 * onActivityResult, onNewIntent, onUserLeaveHint and the screen-off receiver are read and cleared
 * in onResume, and restore arguments are kept in static Constants fields across the system dialog.
 */
package com.kt.simpleb.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.kt.simpleb.OprogramBaseActivity;
import com.kt.simpleb.pims.adapter.ContentAdapter;
import com.kt.simpleb.pims.adapter.PimsContentAdapter;
import com.kt.simpleb.pims.scheduler.BackupRestoreService;
import com.kt.simpleb.pims.statuslistener.ProgressListenerManager;
import com.kt.simpleb.utils.BaseResourceUtil;
import com.kt.simpleb.utils.CommonPreference;
import com.kt.simpleb.utils.Constants;
import com.kt.simpleb.utils.NetworkStateReceiverInView;
import com.kt.simpleb.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({"NewApi"})
public class WebViewActivity extends OprogramBaseActivity implements WebBridgeController, WebViewListener, WebWindowManager.IWebChormeClientController {
    // Request code shared by requestPermissions in onCheckPermissionGranted and the matching case
    // in onRequestPermissionsResult.
    private static final int PERMISSION_REQUEST = 1;
    static final String TAG = WebViewActivity.class.getSimpleName();
    ContentAdapter contentAdapter;
    Context mContext = null;
    AndroidBridgeHandler mHandler;
    // Set when the activity is launched with the isrunning action. sendAuthOK consumes it once to
    // open the page chosen by mCreateMode.
    private boolean isCreateMoveBNR;
    // Set by a permission check when a group is missing, no rationale is due and a denial was
    // recorded earlier. It makes onCheckPermissionGranted show the go-to-settings dialog instead
    // of requesting.
    private boolean isNeedPopup;
    // Flipped on each qualifying resume in onResume, so the lock-check broadcast goes out on every
    // other one.
    private boolean mIsShowPasswordDlg;
    // Both this and mIsPressedHomeKey are set by the screen-off receiver, and mIsPressedHomeKey is
    // also set by onUserLeaveHint. onResume reads both and clears them.
    boolean mIsScreenOff;
    private boolean mIsPressedHomeKey;
    // Set when a default-SMS-app dialog is launched, so the onResume that follows its return skips
    // the lock-check broadcast. It is cleared at the end of every owner resume.
    private boolean mIsSMSPopup;
    private AndroidBridge mNativeBridge;
    WebView mMainWebview = null;
    private FrameLayout mContentView = null;
    private ProgressBar mProgressBar = null;
    // Holds the show_popup extra of an autobackupfinish intent, from onCreate or onNewIntent.
    String autoBackupResultPopupUrl = null;
    private NetworkStateReceiverInView mNetworkStateReceiverInView = null;
    // Zero means nothing is pending. onActivityResult sets 1 when request 101 ends with another
    // app still the default, and onNewIntent turns 1 into -1. onResume then sends cancel_restore
    // for 1 or asks again to become the default for -1, and resets the value to 0.
    private int realCancelActivityResultIndex = 0;
    // Rebuilt empty on each onCheckPermissionGranted call. The four check methods append the
    // permission groups that still need a system request.
    private ArrayList<String> permissionsArray;
    private String mUrl;
    private ProgressListenerManager pm;

    // In moveBNRPage, 10 opens the backup page and 11 the restore page; any other value opens
    // nothing.
    private int mCreateMode;
    // Last page name reported through sendCurrentPage. onResume refreshes data for get_backup_page
    // and get_restore_page, and onNewIntent will not move away from either.
    private String mCurrentPage;
    // Code given to onCheckPermissionGranted and echoed in every get_permission_granted reply, so
    // the page can match the answer to its request.
    private String mPageType;

    // Does nothing once onDestroy has nulled the WebView.
    public void refresh() {
        if (mMainWebview != null) {
            mMainWebview.reload();
        }
    }

    // Called from onDestroy before destroy(). Any exception from the WebView is dropped so
    // teardown carries on.
    private void clearResource() {
        try {
            mMainWebview.clearHistory();
            mMainWebview.clearCache(true);
        } catch (Exception e) {
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before content is set, so this runs ahead of
        // setContentView.
        getWindow().requestFeature(1);
        setRequestedOrientation(1);
        // Turns off HTTP connection reuse for the process, in line with the Connection: close
        // header sent with the first page load in initAction.
        System.setProperty("http.keepAlive", "false");

        this.mContext = OprogramBaseActivity.getContext();

        Log.i(TAG, "심플백업 v1.3.1 2016.10.21 고객센터 앱측 패키징 시 리소스 누락으로 재발행");

        // On a secondary user the activity only shows a dialog whose button finishes it. No
        // layout, WebView or receiver is set up, which is why onResume and onDestroy repeat this
        // owner check.
        if (!Util.isCurrentUserOwner(this)) {
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage(
                            BaseResourceUtil.getResourceId(this, "popup_message_unable_on_secondaccount", "string"))
                    .setPositiveButton(
                            BaseResourceUtil.getResourceId(this, "ml_common_ok", "string"),
                            new OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show();
        } else {
            Util.getSettingsIfExists();
            setContentView(BaseResourceUtil.getResourceId(getBaseContext(), "webview_main",  "layout"));

            // When no service instance exists yet, the service is started in its init mode from a
            // separate thread.
            if (BackupRestoreService.getInstance() == null) {
                new Thread(new Runnable() {
                    public void run() {
                        // "init" creates the service without starting any work
                        Intent initIntent = new Intent(mContext, BackupRestoreService.class);
                        initIntent.putExtra("init", "true");
                        startService(initIntent);
                    }
                }).start();
            }

            // initHandler must run before initAction, which hands mHandler to the bridge.
            // initUiControls must also come first, because initAction configures mMainWebview and
            // passes mProgressBar on.
            initHandler();
            initUiControls();
            initAction();

            Util.setContext(mContext);
            getCertificationInfo();

            Log.d(TAG, "onCreate - model : " + android.os.Build.MODEL);
            Log.d(TAG, "onCreate - manufacturer : " + android.os.Build.MANUFACTURER);

            contentAdapter = new PimsContentAdapter();
            pm = ProgressListenerManager.getInstance();
            // Makes this activity the receiver of service progress, delivered to
            // onProgressCallback.
            pm.setWebViewListener(this);

            Intent intent = getIntent();
            // An autobackupfinish launch only stores the popup URL. An isrunning launch defers the
            // page move until sendAuthOK, with mode 10 (backup) used when the extra is missing.
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equalsIgnoreCase("intent.action.autobackupfinish")) {
                    autoBackupResultPopupUrl = intent.getStringExtra("show_popup");
                } else if (intent.getAction().equalsIgnoreCase("intent.action.isrunning")) {
                    isCreateMoveBNR = true;
                    mCreateMode = intent.getIntExtra("mode", 10);
                }
            }

            /*
             복원 진행중 메시지 권한 팝업이 필요한 경우, kitkat 이상에서만 아래 호출
             */
            if (BackupRestoreService.getInstance() != null && BackupRestoreService.getInstance().getRunning() == 2 && Constants.sIsShowMessageAuthPopup == true) {
                // If this app is already the default SMS app, history_back is sent 1500 ms later
                // from a Timer thread; onCallBackWebBridge posts the load, so it still runs on the
                // WebView's thread. Otherwise the app asks to become the default with request 101,
                // which onActivityResult handles.
                if (Build.VERSION.SDK_INT >= 19) {
                    if (mContext.getPackageName().equalsIgnoreCase(Telephony.Sms.getDefaultSmsPackage(mContext))) {
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                onCallBackWebBridge(Util.getURL("common", "history_back"));
                            }
                        }, 1500);
                    } else {
                        intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, mContext.getPackageName());
                        startActivityForResult(intent, 101);
                    }
                }
                // The flag is cleared on every path, so the message-auth request runs at most once
                // for each showSMSProviderDialog call that set it.
                Constants.sIsShowMessageAuthPopup = false;

            } else {
                Constants.sIsShowMessageAuthPopup = false;
            }

            // Registered only for the owner user and removed in onDestroy under the same check.
            // The permission argument limits which senders can deliver these two actions.
            IntentFilter fi = new IntentFilter();
            fi.addAction(Intent.ACTION_SCREEN_OFF);
            fi.addAction("com.jalrolix.cs.FINISH_ALL_ACTIVITY");
            registerReceiver(activityReceiver, fi, "com.jalrolix.cs.CS_INTENT_PERMISSION", null);
        }

    }

    // Screen-off sets both flags, so onResume treats the return like a home-key exit. The
    // finish-all broadcast is ignored while mIsPressedHomeKey is set, that is, from leaving or
    // screen-off until the next onResume clears it.
    BroadcastReceiver activityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {
                mIsPressedHomeKey = mIsScreenOff = true;
            } else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.FINISH_ALL_ACTIVITY")) {
                if(mIsPressedHomeKey) return;
                finish();
            }
        }
    };

    private void initUiControls() {
        // main_content is looked up inside the window's content frame, and the WebView is created
        // in code and added there rather than inflated from the layout.
        this.mContentView = (FrameLayout) ((FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content)).findViewById(BaseResourceUtil.getResourceId(getBaseContext(), "main_content", "id"));
        this.mMainWebview = new WebView(this);
        this.mContentView.addView(this.mMainWebview);

        // The layered drawable is applied to the layout's loading bar, which initAction hands to
        // CustomWebChromeClient for page-load progress.
        Drawable drawable = getResources().getDrawable(BaseResourceUtil.getResourceId(getBaseContext(), "progressbar_layer", "drawable"));
        this.mProgressBar = (ProgressBar)findViewById(BaseResourceUtil.getResourceId(getBaseContext(), "loading_progressbar", "id"));
        this.mProgressBar.setProgressDrawable(drawable);
    }

    private void initHandler() {
        // The handler is a shared instance. Registering this activity as its controller routes
        // bridge calls into the WebBridgeController methods here.
        this.mHandler = AndroidBridgeHandler.getInstance();
        this.mHandler.setContext(mContext);

        this.mHandler.setController(this);
    }

    private void initAction() {
        mNativeBridge = AndroidBridge.getInstance();
        mNativeBridge.setHandler(this.mHandler);

        // Page navigation goes to CustomWebViewClient and progress and window events to
        // CustomWebChromeClient, both reporting back to this activity as listener.
        mMainWebview.setWebViewClient(new CustomWebViewClient(mContext, this));
        mMainWebview.setWebChromeClient(new CustomWebChromeClient(mContext, this, mProgressBar));

        mMainWebview.getSettings().setJavaScriptEnabled(true);
        mMainWebview.setHorizontalScrollBarEnabled(false);
        mMainWebview.setVerticalScrollBarEnabled(true);
        mMainWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web content is switched on only when the app is built
            // debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        mMainWebview.getSettings().setDefaultTextEncodingName("EUC-KR");
        // Exposes mNativeBridge to page script under the name AndroidBridge; it is reachable only
        // because JavaScript is enabled above.
        mMainWebview.addJavascriptInterface(mNativeBridge, "AndroidBridge");

        // Only this first load carries the Connection: close header. Later loads through
        // onCallBackWebBridge and refresh send no extra headers.
        HashMap<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Connection", "close");
        mMainWebview.loadUrl(Constants.WEB_URL, extraHeaders);
    }

    private void getCertificationInfo() {
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
    }

    // Removes the log file from app-private storage.
    private void deleteDebugFile() {
        deleteFile("simpleLog.txt");
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "ondestory()");
        if (mMainWebview != null) {
            // The WebView is cleared, destroyed and then nulled, so any later refresh, onFocusable
            // or onCallBackWebBridge call does nothing.
            clearResource();
            mMainWebview.destroy();
            mMainWebview = null;
        }

        if (Util.isCurrentUserOwner(this))
            unregisterReceiver(activityReceiver);

        super.onDestroy();
    }

    // Copies private simpleLog.txt to a file of the same name under Constants.PATH_APP_ROOT, 1024
    // bytes at a time, replacing any existing copy first. Any exception ends the copy silently.
    private void getDebugFile() {
        try {
            File exportFile;
            exportFile = new File(Constants.PATH_APP_ROOT + File.separator + "simpleLog.txt");
            if (exportFile.exists())
                exportFile.delete();

            exportFile.createNewFile();

            FileInputStream fis = openFileInput("simpleLog.txt");
            FileOutputStream fs = new FileOutputStream(exportFile);
            byte[] buffer = new byte[1024];
            int length;

            while ((length = fis.read(buffer)) > 0) {
                fs.write(buffer, 0, length);
            }

            fs.flush();
            fs.close();
            fis.close();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back is not passed to super. The page receives history_back and decides what going back
        // means.
        onCallBackWebBridge(Util.getURL("common", "history_back"));
    }

    // Gathers item counts, auto-backup settings and last backup times, and sends them in one
    // get_backup_page call followed by set_btn_display with "0". Each auto-backup flag defaults to
    // true and the interval to 14400 when unset.
    private void getBackupPage() {
        // 연락처 수
        String contactCount = String.valueOf(Util.getContactCount(mContext, null));
        // 문자 수
        String smsCount = String.valueOf(Util.getTotalMessageCount(mContext));
        // 전화 수
        String privateCount = String.valueOf(Util.getCallLogCount(mContext));
        String autoBackupContact = String.valueOf(CommonPreference.getPreferenceBoolean(mContext,
                "contact", true));
        String autoBackupSms = String.valueOf(CommonPreference.getPreferenceBoolean(mContext, "message", true));
        String autoBackupCallLog = String.valueOf(CommonPreference.getPreferenceBoolean(mContext, "calllog", true));
        String autoBackupTimeIndex = String.valueOf(CommonPreference.getPreferenceInt(mContext, "interval", 14400));
        String autoBackupNetworkIndex = String.valueOf(CommonPreference.getPreferenceInt(mContext, "network_type"));

        String autoBackupLastContactTime = Util.getRecentContactBackupDate(mContext);
        String autoBackupLastSmsTime = Util.getRecentMessageBackupDate(mContext);
        String autoBackupLastCallLogTime = Util.getRecentCallLogBackupDate(mContext);

        // param 전송 Order :
        // 연락처 수, sms 수, 전화 통화기록 수
        // 연락처/sms/전화 통화기록 자동백업 설정
        // 자동백업 주기, network 설정
        // 연락처/sms/전화 통화기록 마지막 백업 시간
        onCallBackWebBridge(Util.getURL("backup", "get_backup_page", contactCount, smsCount, privateCount,
                autoBackupContact, autoBackupSms, autoBackupCallLog, autoBackupTimeIndex, autoBackupNetworkIndex,
                autoBackupLastContactTime, autoBackupLastSmsTime, autoBackupLastCallLogTime));

        onCallBackWebBridge(Util.getURL("backup", "set_btn_display", "0"));
    }

    private void getRestorePage() {
        String totalStorage = Util.getFormattedFileSize(Util.getTotalInternalStorageSize());
        String availableStorage = Util.getFormattedFileSize(Util.getAvailableInternalStorageSize());
        String usedStorage = Util.getFormattedFileSize(Util.getUsedInternalStorageSize());
        // Gives a whole-number percentage of used storage. The cast applies to the used size, so
        // the division is done in floating point rather than in integers. For example, used 8 and
        // total 32 gives 0.25 × 100 = 25.0, which rounds to 25 and is sent as "25".
        String storageRate = String.valueOf(Math.round((float) Util.getUsedInternalStorageSize()
                / Util.getTotalInternalStorageSize() * 100.0F));

        String contactLastRestoreTime = Util.getRecentContactBackupDate(mContext);
        String smsLastRestoreTime = Util.getRecentMessageBackupDate(mContext);
        String callLogLastRestoreTime = Util.getRecentCallLogBackupDate(mContext);

        // Used and total storage travel as one argument in the form "used / total", between the
        // available size and the rate.
        onCallBackWebBridge(Util.getURL("restore", "get_restore_page",
                availableStorage, usedStorage + " / " + totalStorage, storageRate,
                contactLastRestoreTime, smsLastRestoreTime, callLogLastRestoreTime));

        onCallBackWebBridge(Util.getURL("restore", "set_restoreAll_btn_display", "0"));
        onCallBackWebBridge(Util.getURL("restore", "set_addr_btn_display", "0"));
        onCallBackWebBridge(Util.getURL("restore", "set_sms_btn_display", "0"));
        onCallBackWebBridge(Util.getURL("restore", "set_calllog_btn_display", "0"));
    }

    @Override
    public void onCallBackWebBridge(final String url) {
        if (mMainWebview != null) {
            mMainWebview.post(new Runnable() {
                @Override
                public void run() {
                    mMainWebview.loadUrl(url);
                }
            });
        }
    }

    // Returns true only if all four SMS-related permissions are held. Otherwise it returns false
    // and queues the group when the system would show a rationale or when no earlier denial is
    // recorded under permission_denied; only when neither holds does it set isNeedPopup instead.
    // The other three checks follow the same pattern.
    private boolean checkPermissionSMS() {
        boolean isPermissionGranted = true;
        if (checkSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.RECEIVE_MMS) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.RECEIVE_WAP_PUSH) != PackageManager.PERMISSION_GRANTED) {
            // The rationale test uses only the first permission of the group.
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_SMS)) {
                permissionsArray.add(Manifest.permission.READ_SMS);
                permissionsArray.add(Manifest.permission.RECEIVE_SMS);
                permissionsArray.add(Manifest.permission.RECEIVE_MMS);
                permissionsArray.add(Manifest.permission.RECEIVE_WAP_PUSH);
            } else if (!CommonPreference.getPreferenceBoolean(mContext, "permission_denied", false)) {
                permissionsArray.add(Manifest.permission.READ_SMS);
                permissionsArray.add(Manifest.permission.RECEIVE_SMS);
                permissionsArray.add(Manifest.permission.RECEIVE_MMS);
                permissionsArray.add(Manifest.permission.RECEIVE_WAP_PUSH);
            } else {
                isNeedPopup = true;
            }
            isPermissionGranted = false;
        }
        return isPermissionGranted;
    }

    // Same pattern for the contacts group, with READ_CONTACTS deciding the rationale test.
    private boolean checkPermissionContact() {
        boolean isPermissionGranted = true;
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {

            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                permissionsArray.add(Manifest.permission.READ_CONTACTS);
                permissionsArray.add(Manifest.permission.WRITE_CONTACTS);
                permissionsArray.add(Manifest.permission.GET_ACCOUNTS);
            } else if (!CommonPreference.getPreferenceBoolean(mContext, "permission_denied", false)) {
                permissionsArray.add(Manifest.permission.READ_CONTACTS);
                permissionsArray.add(Manifest.permission.WRITE_CONTACTS);
                permissionsArray.add(Manifest.permission.GET_ACCOUNTS);
            } else {
                isNeedPopup = true;
            }
            isPermissionGranted = false;
        }
        return isPermissionGranted;
    }

    // Same pattern for the storage group, with READ_EXTERNAL_STORAGE deciding the rationale test.
    private boolean checkPermissionStorage() {
        boolean isPermissionGranted = true;
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissionsArray.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissionsArray.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else if (!CommonPreference.getPreferenceBoolean(mContext, "permission_denied", false)) {
                permissionsArray.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissionsArray.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                isNeedPopup = true;
            }
            isPermissionGranted = false;
        }
        return isPermissionGranted;
    }

    // Same pattern for the phone-state and call-log group, with READ_PHONE_STATE deciding the
    // rationale test.
    private boolean checkPermissionCall() {
        boolean isPermissionGranted = true;
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                permissionsArray.add(Manifest.permission.READ_PHONE_STATE);
                permissionsArray.add(Manifest.permission.READ_CALL_LOG);
                permissionsArray.add(Manifest.permission.WRITE_CALL_LOG);
            } else if (!CommonPreference.getPreferenceBoolean(mContext, "permission_denied", false)) {
                permissionsArray.add(Manifest.permission.READ_PHONE_STATE);
                permissionsArray.add(Manifest.permission.READ_CALL_LOG);
                permissionsArray.add(Manifest.permission.WRITE_CALL_LOG);
            } else {
                isNeedPopup = true;
            }
            isPermissionGranted = false;
        }
        return isPermissionGranted;
    }

    // Nothing is done with a new window reported by the chrome client.
    @Override
    public void onNewWindowCreated(final WebView newWebView) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult!!");
        super.onActivityResult(requestCode, resultCode, data);

        // 101 is the become-default request sent from onCreate, showSMSProviderDialog and
        // onResume. Its result code is not trusted; the actual default package is checked instead.
        // 103 follows the hand-back to the saved default app, and call-log restore continues
        // whatever the result. 102 has no case, so its result is ignored.
        switch (requestCode) {
            case 101:
                if(resultCode==RESULT_OK) {
                    if (mContext.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(mContext))) {
                        // Uses the content type and file id that showSMSProviderDialog stored in
                        // Constants, because the request intent carries neither.
                        mHandler.retoreSmsToKitKat(Constants.sContentType, Constants.sFileId);
                    }
                }
                else{
                    if (mContext.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(mContext))) {
                        mHandler.retoreSmsToKitKat(Constants.sContentType, Constants.sFileId);
                    } else {
                        // Another app is still the default, so a cancel is marked for onResume,
                        // unless onNewIntent arrives first and turns it into a retry.
                        realCancelActivityResultIndex = 1;
                    }
                }
                break;
            case 103:
                if(resultCode==RESULT_OK) {
                    mHandler.retoreCallLogToKitKat(Constants.sContentType, null);
                }
                else{
                    mHandler.retoreCallLogToKitKat(Constants.sContentType, null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The scan stops at the first denied entry. Any denial stores permission_denied as true,
        // which makes later checks without a rationale choose the settings dialog; a full grant
        // stores false. An empty grantResults leaves the flag false and is reported as granted.
        boolean isPermissonsDenied = false;

        switch (requestCode) {
            case PERMISSION_REQUEST:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Log.e("tester", permissions[i] + "is not granted!");
                        isPermissonsDenied = true;
                        break;
                    } else {
                        Log.e("tester", permissions[i] + "is granted!");
                    }
                }
                if (isPermissonsDenied) {
                    CommonPreference.setPreferenceBoolean(this, "permission_denied", true);
                    onCallBackWebBridge(Util.getURL("common", "get_permission_granted", "false", mPageType));
                } else {
                    CommonPreference.setPreferenceBoolean(this, "permission_denied", false);
                    onCallBackWebBridge(Util.getURL("common", "get_permission_granted", "true", mPageType));
                }
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // Paired with registerNetworkStateReceiver in onResume, so the receiver listens only while
        // the activity is resumed.
        super.onPause();
        unregisterNetworkStateReceiver();
    }

    // The null check makes repeat calls harmless. The listener ignores its arguments and only
    // sends message 0 with the common/notify_network triple to mHandler.
    private void registerNetworkStateReceiver() {
        if (this.mNetworkStateReceiverInView == null) {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            this.mNetworkStateReceiverInView = new NetworkStateReceiverInView(this,
                    new NetworkStateReceiverInView.NetworkStateChangeListener() {
                        public void onNetworkStateChanged(boolean oldNetwork, boolean newNetwork, boolean isRoaming) {
                            mHandler.obtainMessage(0, new String[]{"common", "notify_network", ""}).sendToTarget();
                        }
                    });
            registerReceiver(this.mNetworkStateReceiverInView, filter);
        }
    }

    private void unregisterNetworkStateReceiver() {
        // Nulling the field lets the next onResume register a fresh receiver.
        if (this.mNetworkStateReceiverInView != null) {
            unregisterReceiver(this.mNetworkStateReceiverInView);
            this.mNetworkStateReceiverInView = null;
        }
    }

    @Override
    public void sendAuthOK() {
        // Runs the move deferred from an isrunning launch once; later calls do nothing.
        if (isCreateMoveBNR) {
            moveBNRPage(mCreateMode);
            isCreateMoveBNR = false;
        }
    }

    private void moveBNRPage(int mode) {
        // For example, mode 11 loads page_move with "restore", and mode 10 loads it with "backup".
        if (mode == 10) {
            onCallBackWebBridge(Util.getURL("common", "page_move",
                    "backup"));
        } else if (mode == 11) {
            onCallBackWebBridge(Util.getURL("common", "page_move",
                    "restore"));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A pending cancel from onActivityResult becomes a retry, so onResume asks again to become
        // the default SMS app instead of cancelling the restore.
        if (realCancelActivityResultIndex == 1) {
            realCancelActivityResultIndex = -1;
        }

        if (intent != null && intent.getAction() != null) {
            // The URL is stored and the page reloaded only when the extra is present; a missing
            // extra keeps the previous URL.
            if (intent.getAction().equals("intent.action.autobackupfinish")) {
                String url = intent.getStringExtra("show_popup");
                if (url != null) {
                    autoBackupResultPopupUrl = url;
                    refresh();
                }
            } else if (intent.getAction().equalsIgnoreCase("intent.action.isrunning")) {
                int mode = intent.getIntExtra("mode", 10);
                // Does not move away when the page is already the backup or restore page.
                if (!("get_restore_page".equalsIgnoreCase(mCurrentPage) || "get_backup_page".equalsIgnoreCase(mCurrentPage))) {
                    moveBNRPage(mode);
                }
            } else if (intent.getAction().equalsIgnoreCase("intent.action.servicecancel") ||
                    intent.getAction().equalsIgnoreCase("intent.action.servicepause") ||
                    intent.getAction().equalsIgnoreCase("intent.action.simstateabsent")) {
                // The page named in the extra is loaded first and clear_history second;
                // onCallBackWebBridge queues both posts, so they run in that order.
                String url = intent.getStringExtra("extradata_movepage");
                onCallBackWebBridge(url);
                onCallBackWebBridge(Util.getURL("common", "clear_history", ""));
            }
        }
    }

    @Override
    public void onProgressCallback(String message) {
        // Service progress goes to the page first, then is recorded through Util.generateHistory.
        this.onCallBackWebBridge(message);
        Log.e(TAG, "3 : " + message);
        Util.generateHistory(message);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showSMSProviderDialog(int contentType, String fileId) {
        // Content type and file id go to Constants for onActivityResult. If this app is already
        // the default SMS app, restore starts at once. Otherwise the change-default dialog opens,
        // only while the WebView exists, and sIsShowMessageAuthPopup is set so that onCreate can
        // repeat the request if the activity is created again while the service is running.
        mIsSMSPopup = true;
        Constants.sContentType = contentType;
        Constants.sFileId = fileId;
        Log.d(TAG, "showSMSProviderDialog : " + mContext.getPackageName());
        if (mContext.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(mContext))) {
            mHandler.retoreSmsToKitKat(Constants.sContentType, Constants.sFileId);
        } else {
            if (mMainWebview != null) {
                Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, mContext.getPackageName());
                startActivityForResult(intent, 101);
            }
            Constants.sIsShowMessageAuthPopup = true;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showDefaultSMSProviderDialog(int contentType) {
        mIsSMSPopup = true;
        Constants.sContentType = contentType;
        String packageName = CommonPreference.getPreferenceString(mContext, "default_message_app");
        Log.d(TAG, "showDefaultSMSProviderDialog : " + packageName);

        // Asks to hand the default SMS role back to the package saved in onResume. Request 103
        // then continues call-log restore with the content type kept in Constants.
        Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName);
        startActivityForResult(intent, 103);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showDefaultSMSProviderDialog() {
        mIsSMSPopup = true;
        String packageName = CommonPreference.getPreferenceString(mContext, "default_message_app");
        Log.d(TAG, "showDefaultSMSProviderDialog : " + packageName);

        // The same hand-back request without a content type. Code 102 has no case in
        // onActivityResult, so no follow-up runs.
        Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName);
        startActivityForResult(intent, 102);
    }

    @Override
    public void onCheckPermissionGranted(String code) {
        // All four checks always run, so every missing group is queued in one request. If all are
        // held, true is reported at once. Otherwise the settings dialog takes priority when any
        // group set isNeedPopup, and the queued permissions are requested only if none did. Each
        // failing check either queues or sets isNeedPopup, so one of the last two branches always
        // runs; the dialog path sends nothing to the page.
        mPageType = code;
        permissionsArray = new ArrayList<>();
        isNeedPopup = false;
        boolean sms = checkPermissionSMS();
        boolean contact = checkPermissionContact();
        boolean storage = checkPermissionStorage();
        boolean call = checkPermissionCall();
        if (sms == true && contact == true && storage == true && call == true) {
            CommonPreference.setPreferenceBoolean(this, "permission_denied", false);
            onCallBackWebBridge(Util.getURL("common", "get_permission_granted", "true", mPageType));
        } else if (isNeedPopup) {
            // The settings screen that opens depends on the device maker. Neither dialog can be
            // dismissed except by its button.
            if (Util.getDeviceManufacturer().equalsIgnoreCase("LGE")) {
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage(BaseResourceUtil.getResourceId(this, "popup_message_move_setting_permission_lg", "string"))
                        .setPositiveButton(BaseResourceUtil.getResourceId(this, "popup_button_message_move_setting_permission", "string"),
                                new OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Intent.ACTION_MAIN);
                                        intent.setClassName("com.android.settings", "com.lge.settings.permission.PermissionActivity");
                                        startActivity(intent);
                                    }
                                }).show();
            } else {
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage(BaseResourceUtil.getResourceId(this, "popup_message_move_setting_permission_etc", "string"))
                        .setPositiveButton(BaseResourceUtil.getResourceId(this, "popup_button_message_move_setting_permission", "string"),
                                new OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Intent.ACTION_MAIN);
                                        intent.setClassName("com.android.settings", "com.android.settings.Settings$AppOpsSummaryActivity");
                                        startActivity(intent);
                                    }
                                }).show();
            }

        } else if (permissionsArray.size() > 0) {
            // Copies the list into an array for requestPermissions. For example, if only storage
            // is missing, the array holds its two entries.
            String[] items = new String[permissionsArray.size()];
            for (int i = 0; i < permissionsArray.size(); i++) {
                items[i] = permissionsArray.get(i);
            }
            requestPermissions(items, PERMISSION_REQUEST);
            return;
        }
    }

    @Override
    public void sendAndroidBridgeHandlerMsg(boolean msg) {
        // Message 1 carries the boolean as its object for the handler.
        mHandler.obtainMessage(1, msg)
                .sendToTarget();
    }

    @Override
    public void sendCurrentPage(String page) {
        // Read later by onResume and onNewIntent.
        mCurrentPage = page;

    }

    @Override
    public void sendURL(String url) {
        // A null URL is ignored. Otherwise the link goes out in a permission-restricted broadcast,
        // and 700 ms later a Timer thread sends history_back to the page.
        if(url!=null){
            final Intent intent;
            intent = new Intent("com.jalrolix.cs.WEBVIEW_OPEN");
            intent.putExtra("pLink", url);
            sendBroadcast(intent, "com.jalrolix.cs.CS_INTENT_PERMISSION");

            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    onCallBackWebBridge(Util.getURL("common", "history_back"));
                }
            }, 700);
        }
    }

    @Override
    public void showFileSizeExceedDialog() {
        // Posted to the main looper so it can be called off the UI thread. The button text depends
        // on API level: 21 and above use the lollipop string, exactly 19 uses the kitkat string,
        // and others such as 20 or 18 keep the default.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                String buttonMsg = getResources().getString(
                        BaseResourceUtil.getResourceId(mContext,"popup_button_message_exceed_filesize", "string"));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    buttonMsg = getResources().getString(
                            BaseResourceUtil.getResourceId(mContext, "popup_button_message_exceed_filesize_for_lollipop",
                                    "string"));
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                    buttonMsg = getResources()
                            .getString(
                                    BaseResourceUtil.getResourceId(mContext, "popup_button_message_exceed_filesize_for_kitkat",
                                            "string"));
                }
                new AlertDialog.Builder(WebViewActivity.this)
                        .setMessage(
                                getResources().getString(
                                        BaseResourceUtil.getResourceId(mContext, "popup_message_exceed_filesize_for_restore",
                                                "string"))).setCancelable(false)
                        .setPositiveButton(buttonMsg, new OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // After closing, the dialog sends the page back to its first
                                // screen.
                                dialog.cancel();
                                onCallBackWebBridge(Util.getURL("common", "back_to_first_page"));
                            }
                        }).show();
            }
        });
    }

    @Override
    public void onFocusable(boolean focusable) {
        // Guards against calls after onDestroy has nulled the WebView.
        if(mMainWebview != null) {
            mMainWebview.setFocusableInTouchMode(focusable);
        }
    }

    @Override
    public void onWebviewFinish() {
        finish();
    }

    @Override
    public void finishApp() {
        finish();
    }

    @Override
    public void reloadedWebView() {
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();


        if (Util.isCurrentUserOwner(this)) {
            // Paired with the unregister in onPause.
            registerNetworkStateReceiver();

            /*현재 기본 SMS 확인 */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Stores another app as the default but never this one, so
                // showDefaultSMSProviderDialog can hand the role back. A null default leaves the
                // stored value unchanged.
                String defaultSms = Telephony.Sms.getDefaultSmsPackage(mContext);
                if (defaultSms != null && !defaultSms.equalsIgnoreCase(mContext.getPackageName())) {
                    CommonPreference.setPreferenceString(mContext, "default_message_app", defaultSms);
                }

                Log.d(TAG, "DefaultSmsApp : " + defaultSms);
                Log.d(TAG, "PackageName : " + mContext.getPackageName());
            }

            // Backup or restore data is refreshed only when there is no service instance or
            // getRunning() returns 0; otherwise the page is left as it is.
            if (mCurrentPage != null) {
                if (BackupRestoreService.getInstance() != null) {
                    if (BackupRestoreService.getInstance().getRunning() == 0) {
                        if (mCurrentPage.equalsIgnoreCase("get_backup_page")) {
                            getBackupPage();
                        } else if (mCurrentPage.equalsIgnoreCase("get_restore_page")) {
                            getRestorePage();
                        }
                    }
                } else {
                    if (mCurrentPage.equalsIgnoreCase("get_backup_page")) {
                        getBackupPage();
                    } else if (mCurrentPage.equalsIgnoreCase("get_restore_page")) {
                        getRestorePage();
                    }
                }
            }

            // Consumes the value set by onActivityResult and onNewIntent. 1 sends
            // restore/cancel_restore as message 0, and -1 reopens become-default request 101; both
            // reset it to 0.
            if (realCancelActivityResultIndex == 1) {
                mHandler.obtainMessage(0, new String[]{"restore", "cancel_restore", ""}).sendToTarget();
                realCancelActivityResultIndex = 0;
            } else if (realCancelActivityResultIndex == -1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                    intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, mContext.getPackageName());
                    startActivityForResult(intent, 101);
                }
                realCancelActivityResultIndex = 0;
            }

            // After a home-key exit or screen-off, unless returning from an SMS dialog, a
            // lock-check broadcast goes out with mUrl. Because mIsShowPasswordDlg flips each time,
            // of two such resumes in a row only the first one sends.
            if ((mIsPressedHomeKey || mIsScreenOff)
                    && !mIsSMSPopup) {
                if (mIsShowPasswordDlg == false) {
                    final Intent intent;
                    intent = new Intent("com.jalrolix.cs.CHECK_LOCK_SCREEN");
                    intent.putExtra("pLink", mUrl);
                    sendBroadcast(intent, "com.jalrolix.cs.CS_INTENT_PERMISSION");
                    mIsShowPasswordDlg = true;
                } else {
                    mIsShowPasswordDlg = false;
                }
            }

            // Cleared on every owner resume, so each exit or SMS dialog is counted only once.
            mIsSMSPopup = false;
            mIsPressedHomeKey = false;
            mIsScreenOff = false;
        }
    }

    @Override
    protected void onUserLeaveHint() {
        // Marks a user-initiated exit. onResume reads it, and the activity receiver ignores
        // finish-all while it is set.
        mIsPressedHomeKey = true;
        super.onUserLeaveHint();
    }

    @Override
    public void reloadedWebviewToBridage() {
        // Same reload as reloadedWebView.
        refresh();

    }
}

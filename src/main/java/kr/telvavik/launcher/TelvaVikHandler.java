/*
 * One shared instance whose public entry points each call init first, to pick up the application
 * context and, on first use, create the handlers. Registration and unregistration are queued in
 * pushTasks and run strictly one after another: startPushTask starts a thread only when none is
 * running, and each task must call endPushTask so the next one starts. onMessage stores the push
 * link and wakes the screen, then runs two tasks in order on a background thread. mainHandler
 * calls launch on the main thread for any message it receives.
 */
package kr.telvavik.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.LinkedList;

/**
 * TelvaVik(VRS) 런처 핸들러
 * 
 * Registers the push id with the VRS push server, keeps the phone state, and opens the link a
 * "TelvaVik.launcher" push carries. Push server tasks run one at a time, in order, each on its
 * own thread. Call the public methods on the main thread.
 */
public final class TelvaVikHandler
{
    /** Log tag, also the name of the preferences file. */
    static final String TAG = "TelvaVikHandler";
    private static final String SERVICE_ID = "YOUR_VRS_SERVICE_ID";
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static TelvaVikHandler instance;

    Context context;
    Handler mainHandler;
    /**
     * Package-private, so classes in this package can set it; launch only logs it.
     */
    String callState = "";
    private Handler toastHandler;
    private String launchMessage;
    /**
     * Both are read and changed only under this object's lock. They are used only in the
     * synchronized startPushTask and endPushTask, and in the private runNextPushTask that those
     * two call.
     */
    private final LinkedList<Runnable> pushTasks = new LinkedList<Runnable>();
    private boolean pushTaskRunning = false;

    private TelvaVikHandler()
    {
    }

    public static synchronized TelvaVikHandler getInstance()
    {
        if (instance == null)
            instance = new TelvaVikHandler();
        return instance;
    }

    private void init(Context c)
    {
        context = c.getApplicationContext();
        // The handlers are created once, bound to the main looper whatever thread calls init.
        // Later calls only refresh context.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper()) {
                public void handleMessage(Message msg)
                {
                    launch();
                }
            };
            // Given this instance; isNetworkAvailable sends it message 0 when no network is
            // connected.
            toastHandler = new NetworkToastHandler(this);
        }
    }

    /** 푸시 서버에 등록 ID 등록 */
    public void regist(Context c, String registrationId)
    {
        init(c);
        // Enqueued behind any pending task, so a register followed at once by an unregister runs
        // in that order.
        startPushTask(new PushRegisterTask(this, registrationId));
    }

    /** 푸시 서버에서 등록 ID 해제 */
    public void unregist(Context c, String registrationId)
    {
        init(c);
        startPushTask(new PushUnregisterTask(this, registrationId));
    }

    /** 런처 푸시: 화면을 켜고 전화 상태를 읽은 뒤 메인 스레드에서 링크를 연다. */
    public void onMessage(Context c, Intent pushIntent)
    {
        init(c);
        // A second push that arrives before launch runs replaces the stored link.
        launchMessage = pushIntent.getStringExtra("TelvaVik.launcher");
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at the moment the lock is acquired.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
        wakeLock.acquire();
        // The lock is handed to WakeLockReleaser together with this instance; acquire sets no
        // timeout here.
        new WakeLockReleaser(this, wakeLock).start();
        new Thread(new Runnable() {
            public void run()
            {
                // Both run in turn on one plain thread, so the phone state loader finishes before
                // the second task starts.
                new PhoneStateLoader(TelvaVikHandler.this).run();
                new EmptyMessageTask(TelvaVikHandler.this).run();
            }
        }).start();
    }

    /** 수신 SMS 처리: 그때의 전화 상태를 저장한다. */
    public void process(Context c, Intent smsIntent)
    {
        init(c);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String state;
        // The three call states map to the matching EXTRA_STATE strings; any other value is stored
        // as idle.
        switch (tm.getCallState()) {
            case TelephonyManager.CALL_STATE_RINGING:
                state = TelephonyManager.EXTRA_STATE_RINGING;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                state = TelephonyManager.EXTRA_STATE_OFFHOOK;
                break;
            default:
                state = TelephonyManager.EXTRA_STATE_IDLE;
        }
        // commit writes synchronously and returns only after the write.
        context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit().putString("TELVAVIK_PHONE_STATE", state).commit();
    }

    private void launch()
    {
        Log.d(TAG, "launch: " + launchMessage + " callState=" + callState);
        // A push without the link extra, or with an empty one, opens nothing.
        if (launchMessage == null || launchMessage.length() == 0)
            return;
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(launchMessage));
        // NEW_TASK is needed because context is the application context, not an activity.
        view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(view);
    }

    /** Shows the network toast when offline. */
    boolean isNetworkAvailable()
    {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info != null && info.isConnected())
            return true;
        // Uses toastHandler, so init must have run before this method is called.
        toastHandler.sendEmptyMessage(0);
        return false;
    }

    String getServiceId()
    {
        return SERVICE_ID;
    }

    private synchronized void startPushTask(Runnable task)
    {
        // Tasks are queued even while another one runs; the running task's endPushTask starts the
        // next.
        pushTasks.add(task);
        if (!pushTaskRunning)
            runNextPushTask();
    }

    private void runNextPushTask()
    {
        Runnable task = pushTasks.poll();
        // Cleared when the queue is empty, so the next startPushTask starts a thread at once.
        pushTaskRunning = task != null;
        // Each task gets a new thread named TAG.
        if (task != null)
            new Thread(task, TAG).start();
    }

    /** 푸시 작업 종료: 다음 작업을 시작한다. */
    synchronized void endPushTask()
    {
        // A task that never calls this, for example after an exception, leaves pushTaskRunning
        // true, and every later task waits in the queue.
        runNextPushTask();
    }
}

/*
 * Thread that holds the given wake lock for 1000 * 10 ms, ten seconds, and then releases it. The
 * release sits in finally, so an interrupt cuts the wait short but still frees the lock.
 */
package kr.telvavik.launcher;

import android.os.PowerManager;

/**
 * WakeLock 해제 스레드 클래스
 * 
 */
final class WakeLockReleaser extends Thread 
{
    private final PowerManager.WakeLock wakeLock;
    private TelvaVikHandler handler;

    WakeLockReleaser(TelvaVikHandler handler, PowerManager.WakeLock wakeLock)
    {
        this.wakeLock = wakeLock;
    }

    public final void run()
    { 
        try {
            sleep(1000 * 10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            wakeLock.release();
        }
    } 

}

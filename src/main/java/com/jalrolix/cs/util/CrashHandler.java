/*
 * Installs nothing itself: it only logs, then chains to the handler that was the default when it
 * was created.
 */
package com.jalrolix.cs.util;

/**
 * Logs an uncaught exception, then hands it to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Read once, at construction; a default handler set later is never seen by this instance.
	 */
	private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		CsLog.logError("CrashHandler", "[uncaughtException] " + thread.getName() + ": " + android.util.Log.getStackTraceString(e));
		if (previous != null) {
			// Without this call, the exception would stop here after being logged.
			previous.uncaughtException(thread, e);
		}
	}
}

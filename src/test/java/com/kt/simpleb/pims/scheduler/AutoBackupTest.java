package com.kt.simpleb.pims.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.kt.simpleb.SimplebTestSupport;
import com.kt.simpleb.pims.statuslistener.ProgressListenerManager;
import com.kt.simpleb.utils.CommonPreference;
import com.kt.simpleb.webview.AndroidBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.function.Predicate;

import simpleb.BackupServer;

@RunWith(RobolectricTestRunner.class)
public class AutoBackupTest {

	private Application app;

	@After
	public void destroyService() {
		SimplebTestSupport.destroyService();
	}

	private ScheduledAlarm alarm(Predicate<Intent> which) throws InterruptedException {
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		ScheduledAlarm[] found = new ScheduledAlarm[1];
		SimplebTestSupport.waitFor(() -> {
			for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
				if (which.test(shadowOf(a.operation).getSavedIntent())) {
					found[0] = a;
					return true;
				}
			}
			return false;
		}, 30000);
		return found[0];
	}

	private void fire(ScheduledAlarm alarm) throws InterruptedException {
		shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(alarm);
		SimplebTestSupport.waitFor(() -> false, 200);
		SimplebTestSupport.runStartedServices(app);
	}

	private void runContactsAutoBackup() throws InterruptedException {
		AndroidBridge bridge = AndroidBridge.getInstance();
		bridge.callNativeModule("backup", "set_message_backup", "false");
		bridge.callNativeModule("backup", "set_calllog_backup", "false");
		fire(alarm(i -> "android.action.scheduler.backupalarm".equals(i.getAction())));
		fire(alarm(i -> i.getIntExtra("mode", 0) == 12 && !i.hasExtra("retryStep")));
	}

	@Test
	public void alarmRunsTheAutoBackupWhichRetriesAfterAServerError() throws Exception {
		app = SimplebTestSupport.device();
		SimplebTestSupport.fillDevice(app);
		SimplebTestSupport.openBackupScreen(app);

		// turning backup on armed the timer for the next backup date
		ScheduledAlarm timer = alarm(i -> "android.action.scheduler.backupalarm".equals(i.getAction()));
		assertEquals(CommonPreference.getPreferenceLong(app, "next_backup_date"), timer.triggerAtTime);

		BackupServer.failNext("file/create/", 1);
		fire(timer);
		// the timer's receiver starts the service in auto-backup mode at once
		fire(alarm(i -> i.getIntExtra("mode", 0) == 12 && !i.hasExtra("retryStep")));

		// the file meta request failed: a retry of that step is due 5 minutes later
		ScheduledAlarm retry = alarm(i -> i.getIntExtra("retryStep", 0) == 1);
		assertNotNull(retry);
		long wait = retry.triggerAtTime - System.currentTimeMillis();
		assertTrue(wait > 4 * 60000 && wait <= 5 * 60000);
		assertEquals(0, SimplebTestSupport.uploadedFiles());

		fire(retry);
		assertTrue(SimplebTestSupport.waitFor(() -> SimplebTestSupport.uploadedFiles() == 3, 30000));
	}

	@Test
	public void bootReArmsTheBackupAlarmWhenTheNetworkComesUp() throws Exception {
		app = SimplebTestSupport.device();
		CommonPreference.setPreferenceBoolean(app, "contact", true);
		CommonPreference.setPreferenceInt(app, "interval", 1440);
		CommonPreference.setPreferenceInt(app, "already_receive_config", 1);

		while (shadowOf(app).getNextStartedService() != null) {
			// only what the library starts from here on counts
		}
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		SimplebTestSupport.waitFor(() -> false, 200);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

		// separation date, model check and push registration, authentication, then the alarm
		ScheduledAlarm timer = alarm(i -> "android.action.scheduler.backupalarm".equals(i.getAction()));
		assertNotNull(timer);
		assertTrue(timer.triggerAtTime > System.currentTimeMillis());
		boolean registering = false;
		for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
			registering |= "com.google.android.c2dm.intent.REGISTRATION".equals(started.getAction());
		}
		assertTrue(registering);

		// the app's GCM service answers with the new id; the library registers it with the push server
		Intent registered = new Intent("oProgram.pushRegistered").setPackage(app.getPackageName());
		registered.putExtra("registrationId", "reg-1");
		app.sendBroadcast(registered, "com.kt.simpleb.permission.GCM_REGISTER");
		assertTrue(SimplebTestSupport.waitFor(() -> "reg-1".equals(BackupServer.state(SimplebTestSupport.CTN).get("pushId")), 10000));
		assertEquals(1, CommonPreference.getPreferenceInt(app, "already_regist_push"));
	}

	@Test
	public void aFailedStepOfAnAutoBackupWithoutTheBackupScreenStopsTheService() throws Exception {
		app = SimplebTestSupport.device();
		// the alarm's process has the service but never opened the backup screen
		ProgressListenerManager.getInstance().setWebViewListener(null);
		app.startService(new Intent("android.action.scheduler.backuprestoreservice").setPackage(app.getPackageName()).putExtra("init", "true"));
		SimplebTestSupport.runStartedServices(app);
		ProgressListenerManager.getInstance().setState(BackupRestoreService.MODE_AUTO_BACKUP, 4);
		BackupRestoreService.getInstance().startRunning(BackupRestoreService.MODE_AUTO_BACKUP);

		// the call log agent reports that the call log could not be read
		ProgressListenerManager.getInstance().onComplete(4, 10, 0, 1, "RS602", -1);
		assertEquals(0, BackupRestoreService.getInstance().getRunning());
	}

	@Test
	public void anAutoBackupWithoutTheSimSerialEndsAtTheAuthentication() throws Exception {
		app = SimplebTestSupport.device();
		SimplebTestSupport.fillDevice(app);
		SimplebTestSupport.openBackupScreen(app);
		// the SIM was taken out before the contacts' auto backup
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimSerialNumber(null);
		runContactsAutoBackup();
		assertTrue(SimplebTestSupport.waitFor(() -> BackupRestoreService.getInstance().getRunning() == 0, 30000));
		assertEquals(0, SimplebTestSupport.uploadedFiles());
	}

	@Test
	public void aFailedSeparationDateIsRetriedWithTheFilesOwnType() throws Exception {
		app = SimplebTestSupport.device();
		SimplebTestSupport.fillDevice(app);
		SimplebTestSupport.openBackupScreen(app);
		// a backup of all three kinds, the call log last
		AndroidBridge bridge = AndroidBridge.getInstance();
		bridge.callNativeModule("backup", "backup_now", "");
		assertTrue(SimplebTestSupport.waitFor(() -> SimplebTestSupport.uploadedFiles() == 3
				&& BackupRestoreService.getInstance().getRunning() == 0, 30000));

		// the next auto backup takes the contacts only, and their separation date fails
		BackupServer.failNext("separation/date/", 1);
		runContactsAutoBackup();

		// the retry sends the contact file as a contact file
		fire(alarm(i -> i.getIntExtra("retryStep", 0) == 1));
		assertTrue(SimplebTestSupport.waitFor(() -> SimplebTestSupport.uploadedFiles() == 4, 30000));
		assertEquals(2, BackupServer.files(SimplebTestSupport.CTN).values().stream().filter(f -> "addr".equals(f[0])).count());
	}
}

/*
 * Runs the download on the AsyncTask background thread and the broadcast on the main thread in
 * onPostExecute. doInBackground returns the index on success and null on any failure; a null
 * result suppresses the broadcast.
 */
package com.jalrolix.cs.widget.download;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.jalrolix.cs.util.CsLog;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads one widget menu icon: execute(url, "1".."4") saves it as filesDir/widgetMenuN.png and
 * then broadcasts WIDGET_UPDATE_IMAGE with MENU_INDEX N, so WidgetProvider5 shows the icon.
 */
public class WidgetImageDownloader extends AsyncTask<String, Void, Integer> {

	private final Context context;

	public WidgetImageDownloader(Context context) {
		// The application context is kept, so the task holds no reference to the activity that
		// started it.
		this.context = context.getApplicationContext();
	}

	@Override
	protected Integer doInBackground(String... params) {
		// A non-numeric second argument throws NumberFormatException here, outside the try, so the
		// task fails with no file deleted.
		int index = Integer.parseInt(params[1]);
		byte[] buf = new byte[8192];
		try {
			URLConnection connection = new URL(params[0]).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			// try-with-resources closes both streams, even when a read or write fails.
			try (InputStream is = connection.getInputStream();
				 FileOutputStream fos = context.openFileOutput("widgetMenu" + index + ".png", Context.MODE_PRIVATE)) {
				for (int size; (size = is.read(buf)) != -1; ) {
					fos.write(buf, 0, size);
				}
			}
			return index;
		} catch (Exception e) {
			CsLog.logException("KTCS", "WidgetImageDownloader ERROR = ", e);
			// Removes a partly written file, so no truncated icon stays under that name.
			context.deleteFile("widgetMenu" + index + ".png");
			return null;
		}
	}

	@Override
	protected void onPostExecute(Integer index) {
		if (index != null) {
			Intent intent = new Intent("com.jalrolix.cs.WIDGET_UPDATE_IMAGE");
			intent.putExtra("MENU_INDEX", index.intValue());
			// Only receivers that hold the CS_INTENT_PERMISSION permission get this broadcast.
			context.sendBroadcast(intent, "com.jalrolix.cs.CS_INTENT_PERMISSION");
		}
	}
}

/*
 * Appends error records to simpleLog.txt in the app's files directory, from an exception or a
 * plain message. Each record is an 8-byte little-endian header holding the payload length and a
 * key in 0..99, followed by the payload bytes each XORed with that key, so a reader must walk
 * records header by header. Before writing, the file is recreated when it is at least 10 MiB or
 * was last modified more than 60 days ago. Every failure is caught and sent to logcat, so callers
 * never see an exception.
 */
package com.kt.simpleb.utils;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;

public class ErrorManager extends Exception {
	
	private static final long serialVersionUID = 1L;

	/**
	 * True only for an existing regular file of at least 10 * 1024 * 1024 = 10,485,760 bytes.
	 */
	private static boolean biggerThan10Mb(final File logFile) {

        boolean retValue = false;

        if ( (logFile != null) && (logFile.exists()) && (logFile.isFile()) ) {
             retValue = (logFile.length() >= (10 * 1024 * 1024));
        }

        return retValue;
	}

    private static boolean passed2Month(final File logFile) {

        boolean retValue = false;


        if ( (logFile != null) && (logFile.exists()) && (logFile.isFile()) ) {

            long currentTime = System.currentTimeMillis();
            long lastModifyTime = logFile.lastModified();

            // The 1000L makes the product long; 60 days is 5,184,000,000 ms, which exceeds the int
            // range.
            retValue = ((currentTime - lastModifyTime) > (1000L * 60 * 60 * 24 * 30 * 2) );

        }

        return retValue;
    }
	
	/**
	 * A null exception writes nothing; otherwise one record holds the timestamp, the exception
	 * text and each non-blank stack frame, all joined by three spaces on one line.
	 */
	public static void writeLog(Exception e) {
		if (e != null) {
			File logFile = null;
			DataOutputStream outputStream = null;
			try {
				logFile = new File(Util.getContext().getFilesDir(), "simpleLog.txt");

                if (!logFile.exists()) {
                    logFile.createNewFile();
                } else if (biggerThan10Mb(logFile) || passed2Month(logFile)) {
                    if (logFile.delete()) {
                        logFile.createNewFile();
                    }
                }

				StackTraceElement[] stackTrace = e.getStackTrace();
				StringBuilder builder = new StringBuilder();
				builder.append(Util.getFormattedCurrentTime("yyyy-MM-dd HH:mm:ss"));
				if (e.toString() != null && e.toString().trim().length() > 0) {
					builder.append("   ");
					builder.append(e.toString().trim());
				}
				for (StackTraceElement stackTraceElement : stackTrace) {
					if (stackTraceElement.toString() != null && stackTraceElement.toString().trim().length() > 0) {
						builder.append("   ");
						builder.append(stackTraceElement.toString().trim());
					}
				}
				
				int randomKeyIntValue = new Random().nextInt(100);
				// getBytes uses the platform default charset, so the header length counts encoded
				// bytes, not characters.
				byte[] strBytes = builder.toString().getBytes();
				outputStream = new DataOutputStream(new FileOutputStream(logFile, true));
				
				for (int i = 0; i < strBytes.length; ++i) {
					strBytes[i] ^= randomKeyIntValue;
				}
				
				// Header is 8 bytes: payload length as an int, then the key as an int, both
				// little-endian, e.g. a 40-byte payload with key 7 gives 28 00 00 00 07 00 00 00.
				ByteBuffer logFileByteBuffer = ByteBuffer.allocate(8);
				logFileByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
				logFileByteBuffer.putInt(strBytes.length);
				logFileByteBuffer.putInt(randomKeyIntValue);
				outputStream.write(logFileByteBuffer.array());
				outputStream.write(strBytes);
			} catch (Exception ioe) {
				Log.e("ErrorManager", "error", ioe);
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException ioe) {
						Log.e("ErrorManager", "error", ioe);
					}
				}
			}
		}
	}
	
	/**
	 * Same file, rotation and record format as the exception variant, with the timestamp, three
	 * spaces and the trimmed message as payload.
	 */
	public static void writeLog(String msg) {
		File logFile = null;
		DataOutputStream outputStream = null;
		try {
			logFile = new File(Util.getContext().getFilesDir(), "simpleLog.txt");

			if (!logFile.exists()) {
				logFile.createNewFile();
			} else if (biggerThan10Mb(logFile) || passed2Month(logFile)) {
                if (logFile.delete()) {
                    logFile.createNewFile();
                }
            }
			
			StringBuilder builder = new StringBuilder();
			builder.append(Util.getFormattedCurrentTime("yyyy-MM-dd HH:mm:ss"));
			builder.append("   ");
			// A null or blank message still writes a record holding only the timestamp and three
			// spaces.
			if (msg != null && msg.trim().length() > 0) {
				builder.append(msg.trim());
			}
			
			int randomKeyIntValue = new Random().nextInt(100);
			byte[] strBytes = builder.toString().getBytes();
			outputStream = new DataOutputStream(new FileOutputStream(logFile, true));
			
			for (int i = 0; i < strBytes.length; ++i) {
				strBytes[i] ^= randomKeyIntValue;
			}
			
			ByteBuffer logFileByteBuffer = ByteBuffer.allocate(8);
			logFileByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
			logFileByteBuffer.putInt(strBytes.length);
			logFileByteBuffer.putInt(randomKeyIntValue);
			outputStream.write(logFileByteBuffer.array());
			outputStream.write(strBytes);
		} catch (Exception e) {
			Log.e("ErrorManager", "error", e);
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Exception e) {
					Log.e("ErrorManager", "error", e);
				}
			}
		}
	}
}

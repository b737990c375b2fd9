/*
 * Two unrelated helpers. downloadApk copies a URL's content into an app-private file named after
 * the URL's last path segment and records that file's path on KTCSApplication. getFileBitmap
 * decodes an image file, scaled down towards the display size. Neither throws: downloadApk logs
 * failures and leaves the stored path unchanged, and getFileBitmap returns null when decoding
 * fails.
 */
package com.jalrolix.cs.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.WindowManager;

import com.jalrolix.cs.KTCSApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class FileUtil {


	/**
	 * Downloads the file at the given URL into app-private storage and keeps its absolute path.
	 */
	public static void downloadApk(Context context, String downloadURL) {
		int size;
		InputStream is = null;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		byte[] buf = new byte[8192];

		try {
			URL filePath = new URL(downloadURL);
			URLConnection connection = filePath.openConnection();
			// Connecting waits up to 10 s and each read up to 30 s. A timeout is an IOException
			// subclass, so the IOException catch below handles it.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			is = connection.getInputStream();

			bis = new BufferedInputStream(is, 8192);

			// For a URL ending in /dl/app.apk the name is app.apk. A query string such as ?v=2
			// stays part of the name.
			String filename = downloadURL.substring(downloadURL.lastIndexOf("/") + 1, downloadURL.length());
			// MODE_PRIVATE overwrites any existing file with that name.
			fos = context.openFileOutput(filename, Context.MODE_PRIVATE);

			// read returns -1 only at end of stream; each write uses only the bytes just read,
			// since the last chunk is usually shorter than 8192.
			while((size = bis.read(buf)) != -1) {
				fos.write(buf, 0, size);
			}

			// getFileStreamPath resolves the same file that openFileOutput wrote.
			File downFile = new File(context.getFileStreamPath(filename).getAbsolutePath());
			// Reached only after the whole stream was copied; on any exception this field keeps
			// its previous value.
			KTCSApplication.downloadedApkPath = downFile.getAbsolutePath();


		} catch(MalformedURLException ex) {
			CsLog.logException("FileUtil", "PackageUtil apkDownload MalformedURLException ERROR = ", ex);
			ex.printStackTrace();
		} catch(FileNotFoundException ex) {
			CsLog.logException("FileUtil", "PackageUtil apkDownload FileNotFoundException ERROR = ", ex);
			ex.printStackTrace();
		} catch (IOException ex) {
			CsLog.logException("FileUtil", "PackageUtil apkDownload IOException ERROR = ", ex);
			ex.printStackTrace();
		} finally {
			// Each stream is closed in its own try so that one failing close does not skip the
			// others.
			if(is != null) {
				try {
					is.close();
				} catch(Exception ex) {
					CsLog.logException("FileUtil", "PackageUtil apkDownload Exception is.close() ERROR = ", ex);
				}
			}
			if(bis != null) {
				try {
					// bis wraps is, so this closes is a second time; a repeated close has no
					// further effect for streams that keep the Closeable contract.
					bis.close();
				} catch(Exception ex) {
					CsLog.logException("FileUtil", "PackageUtil apkDownload Exception bis.close() ERROR = ", ex);
				}
			}
			if(fos != null) {
				try {
					fos.close();
				} catch(Exception ex) {
					CsLog.logException("FileUtil", "PackageUtil apkDownload Exception fos.close() ERROR = ", ex);
				}
			}
		}
	}

	public static Bitmap getFileBitmap(Context context, String filePath) {

		File file = null;

		// A null filePath throws NullPointerException here, before anything is logged.
		file = new File(filePath);

		// A missing file is only logged; decoding still runs below and decodeFile then returns
		// null.
		try {
			//파일이 존재하지 않을경우 예외처리 한다.
			if (file.exists() == false) {
				throw new FileNotFoundException("background-image file not found : " + filePath);
			}
		} catch (Exception e) {
			CsLog.logException("FileUtil", "PackageUtil getFileBitmap ERROR = ", e);
		}

		Bitmap bitmap = null;

		// 디스플레이 해상도를 기준으로 이미지의 크기를 줄여서 비트맵으로 만든다.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		int reqWidth = d.getWidth();
		// The display size follows the current orientation, so on a landscape screen the image
		// width is compared with the longer side.
		int reqHeight = d.getHeight();

		// Raw height and width of image
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, and it drops alpha.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		// This bounds-only pass fills outWidth and outHeight without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		// If the bounds pass fails, both values are -1. Integer division then gives 0, so
		// inSampleSize becomes 1.
		final int width = opts.outWidth;
		final int height = opts.outHeight;
		float sampleSize = 0;

		// Integer division happens before the float assignment, so fractions are dropped: 3000 /
		// 1080 gives 2. The larger of the width and height ratios wins.
		sampleSize = width / reqWidth;
		if (sampleSize < height / reqHeight) {
			sampleSize = height / reqHeight;
		}


		// The ratio is mapped down to 6, 4, 2 or 1, so a ratio of 5 decodes at 1/4 size.
		if (sampleSize >= 6) {
			// The decoder rounds inSampleSize down to a power of two, so 6 decodes the same as 4.
			opts.inSampleSize = 6;
		} else if (sampleSize >= 4){
			opts.inSampleSize = 4;
		} else if (sampleSize >= 2){
			//이미지의 크기를 1/2로 줄여서 BitMap으로 만든다.
			opts.inSampleSize = 2;
		} else {
			//파일이미지의 크기가 작으면 원본으로 만들다.
			opts.inSampleSize = 1;
		}

		// Must be reset, otherwise this decode also returns only bounds and no bitmap.
		opts.inJustDecodeBounds = false;
		// Returns null when the file is missing or cannot be decoded.
		bitmap = BitmapFactory.decodeFile(filePath, opts);


		return bitmap;
	}

}

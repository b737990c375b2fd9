/*
 * Resolves an image Uri to a file path through the media content provider, reads the file's EXIF
 * orientation and, when the image is turned, writes an upright JPEG back over that same path
 * before returning it as a File. It also encodes a file's bytes as single-line Base64 and reports
 * a Uri's MIME type. One shared instance holds the Context that the content resolver queries use,
 * and the first getInstance call fixes that Context.
 */
package com.jalrolix.cs.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUploadHelper {
	/**
	 * Created lazily by the first getInstance call and kept for the life of the process, together
	 * with the Context it was given.
	 */
	private static ImageUploadHelper instance;
	private Context context;

	private ImageUploadHelper(Context context) {
		this.context = context;
	}
	
	/**
	 * Later calls ignore their context argument and return the instance built with the first one.
	 * There is no synchronization.
	 */
	public static final ImageUploadHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ImageUploadHelper(context);
		}
		return instance;
	}
	
	/**
	 * 비트맵을 JPEG 파일로 저장
	 */
	private void saveBitmapToFile(Bitmap bitmap, String fileCachePath) {
		// createNewFile leaves an existing file alone and FileOutputStream then truncates it, so
		// the target is overwritten. Errors are only logged, so the caller cannot tell that a
		// write failed.
		File file = new File(fileCachePath);
		OutputStream fOut = null;
		try {
			file.createNewFile();
			fOut = new FileOutputStream(file);

			// Quality 100 is the highest JPEG setting. The file is re-encoded as JPEG whatever
			// format it had before.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		} catch (Exception e) {
			CsLog.logException("KTCS","WebViewImageUploadHelper SaveBitmapToFileCache ERROR = ",e );
			e.printStackTrace();
		} finally {
			try {
				if (fOut != null) {
					fOut.close();
				}
			} catch (IOException e) {
				CsLog.logException("KTCS","WebViewImageUploadHelper SaveBitmapToFileCache IOException ERROR = ",e );
				e.printStackTrace();
			}
		}
	}

	/**
	 * EXIF 방향 값을 회전 각도로 변환
	 */
	public int getRotationDegrees(int orientation) {
		// Only the four listed orientations map to an angle. Flipped, transposed and undefined
		// values fall to 0, so those images are left unrotated. Example: ORIENTATION_ROTATE_90
		// gives 90.
		int degrees = 0;
		switch (orientation) {
			case ExifInterface.ORIENTATION_NORMAL: degrees = 0; break;
			case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
			case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
			case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
			default: break;
		}
		return degrees;
	}
	
	public Bitmap rotateBitmap(Bitmap bitmap, int rotateValue) {
		if (rotateValue != 0 && bitmap != null) {
			Matrix matrix = new Matrix();
			// The rotation turns about the centre. createBitmap sizes its output to the rotated
			// bounds, so a 400x300 bitmap turned 90 degrees comes back 300x400.
			matrix.setRotate(rotateValue, (float)bitmap.getWidth() / 2, (float)bitmap.getHeight() / 2);
			try {
				Bitmap rotateBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth( ), bitmap.getHeight( ), matrix, true);
				// The input is recycled only when createBitmap returned a new bitmap. After a
				// rotation the caller must use the returned bitmap, not the one passed in.
				if (!bitmap.equals(rotateBmp))	{
					bitmap.recycle();
					bitmap = rotateBmp;
				}
			} catch (OutOfMemoryError ex) {
				CsLog.logError("KTCS","WebViewImageUploadHelper rotate OutOfMemoryError ERROR = " + ex);
			}
		}
		return bitmap;
	}
	
	public String getMimeType(Uri uri) {
		return context.getContentResolver().getType(uri);
	}
	
	/**
	 * 파일 내용을 Base64 문자열로 변환
	 */
	public String fileToBase64(File orgFile) {
		// Stays empty when reading fails, so the caller gets "" rather than null.
		String customerStringFile = new String();
		FileInputStream fileInputStream = null;
		ByteArrayOutputStream bos = null;

		try {
			fileInputStream = new FileInputStream(orgFile);
			bos = new ByteArrayOutputStream();

			int b;
			byte[] buffer = new byte[1024];

			// Copies 1 KiB at a time until read returns -1 at end of file. The whole file is held
			// in memory.
			while ((b = fileInputStream.read(buffer)) != -1) {
				bos.write(buffer, 0, b);
			}

			byte[] fileBytes = bos.toByteArray();
			// NO_WRAP omits line breaks, so the result is a single line. For example, 3 input
			// bytes become 4 characters.
			customerStringFile = new String(Base64.encodeToString(fileBytes, Base64.NO_WRAP));
			
		} catch(IOException e){
			CsLog.logException("KTCS","WebViewImageUploadHelper fileToString ERROR = ",e );
			e.printStackTrace();
		} finally {
			try {
				if (fileInputStream != null){
					fileInputStream.close();
				}
				if (bos != null) {
					bos.close();
				}
			} catch(Exception e){
				CsLog.logException("KTCS","WebViewImageUploadHelper fileToString finally ERROR = ",e );
				e.printStackTrace();
			}
		}
		return customerStringFile;
	}

	/**
	 * Uri에 해당하는 파일을 찾고, EXIF 방향에 따라 회전된 이미지를 저장
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public File uriToFile(Uri uri) {
		String resultFilePath = "";
		// A colon in the path marks a document-provider Uri whose id has a prefix, a colon and a
		// number. The part after the colon is looked up as the _ID in the external images table.
		if (uri.getPath().contains(":")) {
			// get id from image
			String documentID = DocumentsContract.getDocumentId(uri).split(":")[1];
			
			String[] filePathColumn = { MediaStore.MediaColumns.DATA };
			Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					filePathColumn,
					MediaStore.Images.Media._ID + "=?",
					new String[]{documentID},
					null);
			
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			
			
			// If no row matches, resultFilePath stays "".
			if (cursor.moveToFirst()) {
				resultFilePath = cursor.getString(columnIndex);
			}
			
			cursor.close();
		} else {
			String filePath = "";
			String[] projection = { MediaStore.MediaColumns.DATA };

			// For content Uris the provider is asked for the DATA column. Any other scheme uses
			// the Uri's own path.
			if (uri.getScheme().equalsIgnoreCase("content")) { 
				Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null); 
				if (cursor.moveToFirst()) { 
					int columnIndex = cursor.getColumnIndex(projection[0]);
					filePath = cursor.getString(columnIndex);
				} 
			} else { 
				filePath = uri.getPath();
			}
			resultFilePath = filePath;
		}

		// The bitmap and EXIF data are read from resultFilePath, and the rotated image is
		// written back to it.
		String filePath = resultFilePath;
		Bitmap oldBitmap = BitmapFactory.decodeFile(filePath);
		try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            int rotationDegre = 0;
            rotationDegre = getRotationDegrees(orientation);

            // Only turned images are rewritten, and the caller's source file is replaced by the
            // re-encoded JPEG. Bitmap.compress writes no EXIF orientation, so a second call leaves
            // the new file as it is.
            if (rotationDegre != 0) { // save rotated image
            	Bitmap bitmap = rotateBitmap(oldBitmap, rotationDegre);
            	saveBitmapToFile(bitmap, resultFilePath);
            }
        } catch (Exception e) {
            CsLog.logException("KTCS","WebViewImageUploadHelper uriToFile ERROR = ",e );
            e.printStackTrace();
        }

		// A File is returned even when the path is "" or the rewrite failed.
		return new File(resultFilePath);
	}
}

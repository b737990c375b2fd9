/*
 * Renders a string as a Code 128 barcode bitmap. Each call writes the barcode through an output
 * stream to the app-private file barcode.png, overwriting the previous one, and returns the bitmap
 * taken from the canvas; empty input or any failure returns null after logging.
 */
package com.jalrolix.cs.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.krysalis.barcode4j.HumanReadablePlacement;
import org.krysalis.barcode4j.impl.code128.Code128Bean;

public class BarcodeUtil {

	public static Bitmap createCode128Bitmap(Context context, String barCodeNumber) {
		Bitmap bitmap = null;
		BarcodeBitmapCanvas canvas;
		FileOutputStream output = null;
		try {
			if (!TextUtils.isEmpty(barCodeNumber)) {
				Code128Bean bean = new Code128Bean();
				// Narrow 0.3 modules, no quiet zone and no human-readable text, so the image holds
				// only the bars.
				bean.setModuleWidth(0.3f);
				bean.doQuietZone(false);
				bean.setMsgPosition(HumanReadablePlacement.HRP_NONE);

				// A fixed name, so concurrent calls write to the same file.
				File tempDir = context.getFileStreamPath("barcode.png");
				String fileName = tempDir.getAbsolutePath();
				File file = new File(fileName);
				output = new FileOutputStream(file);
				try {
					canvas = new BarcodeBitmapCanvas(output, 0);
					bean.generateBarcode(canvas, barCodeNumber);
					// The bitmap is read before finish() is called on the canvas.
					bitmap = canvas.getBitmap();
					canvas.finish();
				} catch (Exception e) {
					CsLog.logException("BarcodeUtil", "BarcodeUtil createBarcodeCode128 canvas ERROR = ", e);
					e.printStackTrace();
				} finally {
					// Closed even when drawing fails; an exception from close itself reaches the
					// outer catch.
					output.close();
				}
			}
		} catch (Exception e) {
			CsLog.logException("BarcodeUtil", "BarcodeUtil createBarcodeCode128 ERROR = ", e);
			e.printStackTrace();
		}
		return bitmap;
	}

}

/*
 * barcode4j drives this canvas in a fixed order. establishDimensions must come first, because it
 * creates the bitmap and canvas. deviceFillRect then draws each bar, and finish encodes the
 * result. A deviceFillRect before establishDimensions finds canvas null.
 */
package com.jalrolix.cs.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.krysalis.barcode4j.BarcodeDimension;
import org.krysalis.barcode4j.TextAlignment;
import org.krysalis.barcode4j.output.AbstractCanvasProvider;

import java.io.IOException;
import java.io.OutputStream;

/**
 * barcode4j canvas that paints the bars on an Android Bitmap (10 pixels per millimetre) and
 * writes it as PNG to the stream on finish(). The human-readable text is not drawn.
 */
public class BarcodeBitmapCanvas extends AbstractCanvasProvider {

	private static final double PX_PER_MM = 10.0;

	private final OutputStream out;
	private Bitmap bitmap;
	private Canvas canvas;
	private final Paint paint = new Paint();

	public BarcodeBitmapCanvas(OutputStream out, int orientation) {
		super(orientation);
		this.out = out;
		paint.setColor(Color.BLACK);
	}

	@Override
	public void establishDimensions(BarcodeDimension dim) {
		super.establishDimensions(dim);
		// Sizes arrive in millimetres including the quiet zone and are rounded up, so 25.35 mm
		// becomes ceil(253.5) = 254 px.
		int w = (int) Math.ceil(dim.getWidthPlusQuiet(getOrientation()) * PX_PER_MM);
		int h = (int) Math.ceil(dim.getHeightPlusQuiet(getOrientation()) * PX_PER_MM);
		// Each side is clamped to at least 1 px, since createBitmap rejects a zero size. White
		// fills the area that no bar covers.
		bitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
	}

	@Override
	public void deviceFillRect(double x, double y, double w, double h) {
		// Both corners are converted from millimetres: a bar at x = 2.5 mm with w = 0.33 mm spans
		// 25 to 28.3 px.
		canvas.drawRect((float) (x * PX_PER_MM), (float) (y * PX_PER_MM),
				(float) ((x + w) * PX_PER_MM), (float) ((y + h) * PX_PER_MM), paint);
	}

	@Override
	public void deviceText(String text, double x1, double x2, double y1, String fontName, double fontSize, TextAlignment textAlign) {
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void finish() throws IOException {
		if (bitmap != null) {
			// PNG is lossless, so the quality value 100 has no effect on it.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The stream is flushed but not closed. Without a prior establishDimensions, only the
		// flush happens.
		out.flush();
	}
}

/*
 * Keeps the paints and colours used to draw shadows. setShadowColor turns one colour into start,
 * middle and end shades that differ only in alpha, and shadowPaint takes the start shade. The
 * static arrays hold gradient colours and stops: three stops for edges, and four for corners,
 * which begin with two stops at 0.
 */
package graphics;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowPainter {

	public static final int[] edgeColors = new int[3];
	public static final float[] edgePositions = {0.0F, 0.5F, 1.0F};
	public static final int[] cornerColors = new int[4];
	public static final float[] cornerPositions = {0.0F, 0.0F, 0.5F, 1.0F};

	public int shadowStartColor;
	public int shadowMiddleColor;
	public int shadowEndColor;
	public final Path scratchPath = new Path();
	public final Paint transparentPaint = new Paint();
	public final Paint shadowPaint = new Paint();
	public final Paint cornerShadowPaint;
	public final Paint edgeShadowPaint;

	public ShadowPainter() {
		// shadowPaint is created by its field initializer, so it already exists when this call
		// sets its colour.
		setShadowColor(0xFF000000);
		// Colour 0 has zero alpha, so this paint draws nothing visible.
		transparentPaint.setColor(0);
		// Dithering smooths the banding of the shadow gradients.
		cornerShadowPaint = new Paint(Paint.DITHER_FLAG);
		cornerShadowPaint.setStyle(Paint.Style.FILL);
		// The edge paint copies the corner paint's dither flag and fill style.
		edgeShadowPaint = new Paint(cornerShadowPaint);
	}

	public final void setShadowColor(int color) {
		// start, middle and end of the shadow gradient take decreasing alpha values
		shadowStartColor = ColorUtils.setAlphaComponent(color, 68);
		shadowMiddleColor = ColorUtils.setAlphaComponent(color, 20);
		shadowEndColor = ColorUtils.setAlphaComponent(color, 0);
		shadowPaint.setColor(shadowStartColor);
	}
}

/*
 * Resets the given path from the scaled width with angles 180 and 90, then adds a line to a point
 * on the x axis.
 */
package drawable;

import app.util.AppUtils;

public final class ArcEdgeTreatment extends AppUtils {

	@Override
	public final void onPositionChanged(
		float width,
		float scaleX,
		PaymentRequests pathParam) {

		pathParam.reset(scaleX * width,  180.0F, 90.0F);

		// The sine of 90 degrees is 1 and the sine of 0 is 0, so the line ends at (scaleX * width,
		// 0); width 10 and scale 2 give (20, 0).
		final float centerX = (float) (Math.sin(Math.toRadians(90.0F)) * scaleX * width);
		final float centerY = (float) (Math.sin(Math.toRadians(0.0F)) * scaleX * width);

		pathParam.lineTo(centerX, centerY);
	}
}

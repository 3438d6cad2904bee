/*
 * A callback for a pinch gesture's starting span and its later scale changes.
 */
package com.elterix.android.views;

public interface ZoomManager
{
	public void scaleBegan(float spanPixel);

	public void zoomChanged(float scaleFactor);

}

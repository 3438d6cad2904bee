/*
 * Drives a 250 ms animation on a ShapeLayout. Each run feeds the elapsed fraction through
 * owner.interpolator into progress and scale, with scale floored at 0.1, then reposts itself on
 * owner.handler and invalidates the view. Past 250 ms it writes the final value and stops
 * reposting.
 */
package com.elterix.android.calendar;

public final class AnimationTicker implements Runnable {
    public final ShapeLayout owner;
    public final long startTime;
	
	public float progress;
	
	public AnimationTicker(ShapeLayout owner) {
		this.owner = owner;
		startTime = System.currentTimeMillis();
	}
	
	@Override
	public final void run() {
		progress = System.currentTimeMillis() - startTime;
		float finish = 250.0f;
		if(progress > finish) {
			progress = finish;
			owner.progress = owner.interpolator.getInterpolation(1.0f);
			owner.scale = Math.max(0.1f, owner.interpolator.getInterpolation(1.0f));
			owner.view.invalidate();
			return;
		}
		// For example, 125 ms elapsed gives the interpolator an input of 0.5.
		owner.progress = owner.interpolator.getInterpolation(progress / finish);
		owner.scale = Math.max(0.1f, owner.interpolator.getInterpolation(progress / finish));
		owner.handler.post(this);
		owner.view.invalidate();
	}
}

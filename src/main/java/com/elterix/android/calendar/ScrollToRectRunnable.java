package com.elterix.android.calendar;

import android.graphics.Rect;
import android.view.animation.DecelerateInterpolator;

/**
 * Animates a DayView's scroll position toward a rectangle over 500 ms, using a decelerate curve.
 * The constructor fixes the start and target positions. Each run sets an interpolated position and
 * reposts itself until the time is up or isScrolling has been cleared. On timeout it snaps to the
 * target only if the view is still scrolling. Callers must set isScrolling first, or the first run
 * stops at once.
 */
public final class ScrollToRectRunnable implements Runnable {
    public final DecelerateInterpolator interpolator = new DecelerateInterpolator();
    public final int startX;
    public long startTime;
    public final int startY;
    public final DayView view;

    public ScrollToRectRunnable(DayView dayView, Rect rect) {
        this.view = dayView;
        this.startY = dayView.viewStartY;
        this.startX = dayView.viewStartX;
        this.startTime = -1;
        // The target is converted to scroll space by subtracting the left gutter, then given a 20
        // px margin on both axes. Example: rect left 300 with gutter 60 gives 220; top 15 gives
        // -5, which is clamped to 0.
        this.left = rect.left - dayView.leftGutterWidth;
        this.left -= 20;
        this.top = rect.top;
        this.top -= 20;
        if (this.left < 0) {
            this.left = 0;
        }
        if (this.top < 0) {
            this.top = 0;
        }
        // Only the vertical target is capped at maxViewStartY; the horizontal target is only kept
        // non-negative.
        if (this.top > dayView.maxViewStartY) {
            this.top = dayView.maxViewStartY;
        }
        this.deltaY = this.top - this.startY;
        this.deltaX = (float) (this.left - this.startX);
    }

    public int left;
    public final int deltaY;
    public final float deltaX;
    public int top;

    @Override
    public final void run() {
        // -1 marks the first run, so timing starts when the runnable first executes rather than
        // when it is built.
        if (this.startTime == -1) {
            this.startTime = System.currentTimeMillis();
        }
        // Example: 250 ms after start, percent is 0.5 before the decelerate curve is applied.
        float percent = ((float) (System.currentTimeMillis() - this.startTime)) / 500.0f;
        if (percent >= 1.0f || !this.view.isScrolling) {
            if (this.view.isScrolling) {
                this.view.viewStartY = this.startY + this.deltaY;
                this.view.viewStartX = (int) (((float) this.startX) + this.deltaX);
            }
            this.view.isScrolling = false;
            this.view.invalidate();
            return;
        }
        float p = this.interpolator.getInterpolation(percent);
        this.view.viewStartY = (int) (((float) this.startY) + (((float) this.deltaY) * p));
        this.view.viewStartX = (int) (((float) this.startX) + (this.deltaX * p));
        this.view.handler.post(this);
        this.view.invalidate();
    }
}

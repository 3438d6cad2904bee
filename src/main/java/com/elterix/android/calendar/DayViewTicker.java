/*
 * Runnable that drives two repeating jobs on a DayView, chosen by kind. Kind 0 copies the fling
 * scroller's position into the view, clamps it, and reposts itself until the scroller finishes.
 * Any other kind recomputes the current-time marker and schedules timeTickRunnable for the next
 * minute boundary.
 */
package com.elterix.android.calendar;

import com.elterix.android.bookerobject.LocationTime;

public final class DayViewTicker implements Runnable {
    public int kind;
    public final DayView view;

    /**
     * The one-argument constructor gives kind 0; the constructor taking an Object ignores that
     * argument and gives kind 1.
     */
    public DayViewTicker(DayView dayView) {
        this(dayView, 0);
    }

    public DayViewTicker(DayView dayView, int i) {
        this.kind = i;
        this.view = dayView;
    }

    public DayViewTicker(DayView dayView, Object o) {
        this(dayView, 1);
    }

    // kind 0 follows the fling scroller, any other kind updates the current-time marker every minute
    @Override
    public final void run() {
        boolean z = false;
        switch (this.kind) {
            case 0:
                // The loop stops either when the scroller finishes or when another path has
                // already cleared isScrolling.
                if (this.view.isScrolling && this.view.scroller.computeScrollOffset()) {
                    z = true;
                }
                this.view.isScrolling = z;
                if (!this.view.isScrolling) {
                    this.view.invalidate();
                    return;
                }
                this.view.viewStartY = this.view.scroller.getCurrY();
                this.view.viewStartX = this.view.scroller.getCurrX();
                // isFlinging is dropped as soon as the position leaves the
                // minViewStartY-to-maxScrollY range.
                if (this.view.isFlinging) {
                    if (this.view.viewStartY < this.view.minViewStartY) {
                        this.view.isFlinging = false;
                    } else if (this.view.viewStartY > DayView.maxScrollY(this.view)) {
                        this.view.isFlinging = false;
                    }
                    this.view.scroller.getCurrVelocity();
                }
                // Clamps the vertical position. The upper test uses DayView.maxScrollY, but the
                // value assigned is maxViewStartY.
                if (this.view.viewStartY < this.view.minViewStartY) {
                    this.view.viewStartY = this.view.minViewStartY;
                } else if (this.view.viewStartY > DayView.maxScrollY(this.view)) {
                    this.view.viewStartY = this.view.maxViewStartY;
                }
                if (this.view.viewStartX < 0) {
                    this.view.viewStartX = 0;
                } else if (this.view.viewStartX > this.view.maxScrollX + this.view.rightMargin) {
                    this.view.viewStartX = this.view.maxScrollX + this.view.rightMargin;
                }
                int startRow = (this.view.viewStartY + this.view.cellHeight - 1) / this.view.cellHeight;
                // Reposting the same instance makes one step per handler turn until the scroller
                // reports completion.
                this.view.handler.post(this);
                this.view.invalidate();
                return;
            default:
                long now = System.currentTimeMillis();
                this.view.currentDateTime = LocationTime.getCurrentLocationTime();
                if (this.view.currentDateTime != null) {
                    // Worked example: at 14:30 with cellHeight 120, nowOffsetY = 14*120 +
                    // 30*120/60 = 1740.
                    this.view.nowOffsetY = ((float) (this.view.currentDateTime.getHourOfDay() * this.view.cellHeight)) + (((float) this.view.currentDateTime.getMinuteOfHour()) * this.view.cellHeight / 60.0f);
                    this.view.nowStartX = this.view.getNowStartX();
                }
                // Aligns the next tick to the wall-clock minute. If now % 60000 is 15000, the
                // delay is 45000 ms. The repost goes to the view's timeTickRunnable, not to this
                // instance.
                this.view.handler.postDelayed(this.view.timeTickRunnable, 60000 - (now % 60000));
                this.view.invalidate();
                return;
        }
    }
}

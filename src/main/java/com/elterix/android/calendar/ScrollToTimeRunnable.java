package com.elterix.android.calendar;

/**
 * Animates a DayView so the current-time marker comes into view, over 1400 ms using the view's
 * interpolator. The first run captures the start position and computes clamped targets from
 * nowOffsetY and nowStartX, then reposts itself. Later runs set interpolated positions until the
 * time is up or isScrolling is cleared, then snap to the target if still scrolling.
 */
public final class ScrollToTimeRunnable implements Runnable {
    public final DayView view;
    public long startTime;
    public int startY;
    public int startX;
    public int targetY;
    public int deltaY;
    public float deltaX;
    public long animStartTime;

    public ScrollToTimeRunnable(DayView dayView) {
        this.view = dayView;
    }

    @Override
    public final void run() {
        // startTime 0 marks the setup run. It is never cleared here, so any later run of the same
        // instance reuses the first targets and timing.
        if (this.startTime == 0) {
            this.startY = this.view.viewStartY;
            this.startX = this.view.viewStartX;
            // The target leaves a third of a cell above the marker. Example: nowOffsetY 1000 with
            // cellHeight 90 gives 970, clamped to 0..maxViewStartY.
            this.targetY = Math.min(Math.max(((int) this.view.nowOffsetY) - (this.view.cellHeight / 3), 0), this.view.maxViewStartY);
            // Horizontally the marker's column is aligned just after the left gutter, within
            // 0..maxScrollX.
            int targetX = Math.min(Math.max(((int) this.view.nowStartX) - this.view.leftGutterWidth, 0), this.view.maxScrollX);
            this.deltaY = this.targetY - this.startY;
            this.deltaX = (float) (targetX - this.startX);
            this.animStartTime = System.currentTimeMillis();
            this.startTime = this.animStartTime;
            // The setup run moves nothing itself; motion starts on the reposted run.
            this.view.handler.post(this);
            return;
        }
        float percent = ((float) (System.currentTimeMillis() - this.animStartTime)) / 1400.0f;
        if (percent >= 1.0f || !this.view.isScrolling) {
            if (this.view.isScrolling) {
                this.view.viewStartY = this.startY + this.deltaY;
                this.view.viewStartX = (int) (((float) this.startX) + this.deltaX);
            }
            this.view.isScrolling = false;
            this.view.invalidate();
            return;
        }
        float p = this.view.interpolator.getInterpolation(percent);
        this.view.viewStartY = (int) (((float) this.startY) + (((float) this.deltaY) * p));
        this.view.viewStartX = (int) (((float) this.startX) + (this.deltaX * p));
        this.view.handler.post(this);
        this.view.invalidate();
    }
}

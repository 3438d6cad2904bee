package com.elterix.android.calendar;

import com.elterix.android.calendar.Shapes.EventShape;

/**
 * Runnable that changes a CalendarFragment's views on the UI handler. Kind 0 clears the day view's
 * edit shape and redraws it. Any other kind replaces the pager container's contents with
 * pendingDayView. It then scrolls dayView to selectedShape when one is set.
 */
public final class FragmentUpdater implements Runnable {
    public final int kind;
    public final CalendarFragment fragment;

    public FragmentUpdater(CalendarFragment calendarFragment, int i) {
        this.kind = i;
        this.fragment = calendarFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.fragment.dayView.clearEditShape();
                this.fragment.dayView.invalidate();
                return;
            default:
                this.fragment.pagerContainer.removeAllViews();
                // removeAllViews runs first so the container holds only the pending day view.
                this.fragment.pagerContainer.addView(this.fragment.pendingDayView);
                EventShape eventShape = this.fragment.selectedShape;
                if (eventShape != null) {
                    // This scroll goes to the fragment's dayView field, not to pendingDayView.
                    this.fragment.dayView.scrollToShape(eventShape);
                    return;
                }
                return;
        }
    }
}

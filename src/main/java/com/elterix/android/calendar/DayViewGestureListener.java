/*
 * Translates touch gestures on a DayView into changes of its scroll and edit state. Touch
 * positions are mapped to content coordinates by adding viewStartX and viewStartY - headerOffsetY,
 * and each hit test uses a 20×20 box around that point. onDown arms dragging of the edited shape's
 * start or end handle. onFling starts the view's scroller, and onScroll hands drags to
 * DayView.onScrolled after cancelling pending scroll runnables. onSingleTapUp either runs an item
 * from the edit menu or passes the tap to DayView.onSingleTap.
 */
package com.elterix.android.calendar;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class DayViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final DayView dayView;

    public DayViewGestureListener(DayView dayView) {
        this.dayView = dayView;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Removing clockTickRunnable at touch-down stops the runnable that onFling posts, so a new
        // touch halts any fling still running.
        this.dayView.touchMode = 1;
        this.dayView.handler.removeCallbacks(this.dayView.clockTickRunnable);
        if (this.dayView.editEventShape != null) {
            int y = (int) e.getY();
            // Worked example: a tap at (100, 300) with viewStartX 50, viewStartY 400 and
            // headerOffsetY 80 maps to content point (150, 620), giving the box from 140 to 160
            // and from 610 to 630.
            int x = this.dayView.viewStartX + ((int) e.getX());
            int y2 = (int) (this.dayView.viewStartY - this.dayView.headerOffsetY + y);
            Rect rect = new Rect();
            rect.left = x - 10;
            rect.right = x + 10;
            rect.top = y2 - 10;
            rect.bottom = y2 + 10;
            // endHandleRect is tested first, so when both handles are under the finger the end
            // handle is dragged.
            if (Rect.intersects(this.dayView.endHandleRect, rect)) {
                this.dayView.isDraggingEnd = true;
            } else if (Rect.intersects(this.dayView.startHandleRect, rect)) {
                this.dayView.isDraggingStart = true;
            }
        }
        this.dayView.invalidate();
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
        this.dayView.isScrolling = true;
        // Velocities are negated because a finger moving down (positive vY) must lower viewStartY.
        // The fling is bounded to 0..maxScrollX and 0..maxViewStartY, with overflingDistance
        // allowed on both axes.
        this.dayView.scroller.fling(this.dayView.viewStartX, this.dayView.viewStartY, (int) -vX, (int) -vY, 0, this.dayView.maxScrollX, 0, this.dayView.maxViewStartY, this.dayView.overflingDistance, this.dayView.overflingDistance);
        // isFlinging is set only when there is room to move in the fling direction, that is, not
        // already at the top when flinging down or at maxViewStartY when flinging up.
        if (vY > 0.0f && this.dayView.viewStartY != 0) {
            this.dayView.isFlinging = true;
        } else if (vY < 0.0f && this.dayView.viewStartY != this.dayView.maxViewStartY) {
            this.dayView.isFlinging = true;
        }
        this.dayView.handler.post(this.dayView.clockTickRunnable);
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        this.dayView.handler.removeCallbacks(this.dayView.scrollRunnable);
        this.dayView.handler.removeCallbacks(this.dayView.edgeScrollRunnable);
        this.dayView.handler.removeCallbacks(null);
        // Returning true on each call marks every scroll as consumed.
        DayView.onScrolled(this.dayView, e2, distanceX, distanceY);
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        Rect clickLocation = new Rect();
        int realY = (int) (this.dayView.viewStartY - this.dayView.headerOffsetY + y);
        int realX = this.dayView.viewStartX + x;
        clickLocation.left = realX - 10;
        clickLocation.right = realX + 10;
        clickLocation.top = realY - 10;
        clickLocation.bottom = realY + 10;
        // While a details screen is open, taps are swallowed; AppointmentCreator sets this flag.
        if (this.dayView.detailsOpen) {
            return true;
        }
        // With an edit shape present, the tap goes only to its action menu and never reaches
        // DayView.onSingleTap.
        if (this.dayView.editEventShape != null) {
            ShapeLayout slot = this.dayView.slotButton;
            if (slot == null) {
                return true;
            }
            Rect itemRect = new Rect();
            RectF rect = slot.bounds;
            itemRect.left = (int) rect.left;
            itemRect.right = (int) rect.right;
            int i = 0;
            while (true) {
                if (i >= slot.actions.size()) {
                    // the tap hit no menu item: drop the pending shape and its menu
                    this.dayView.editEventShape = null;
                    this.dayView.slotButton = null;
                    break;
                }
                ActionItem action = (ActionItem) slot.actions.get(i);
                // Menu rows are stacked from bounds.top at buttonHeight each. For example, with
                // top 100 and buttonHeight 48, row 2 spans 196 to 244.
                itemRect.top = (i * slot.buttonHeight) + ((int) rect.top);
                itemRect.bottom = itemRect.top + slot.buttonHeight;
                // Rect.intersect also shrinks itemRect, which is harmless here because the loop
                // breaks right after.
                if (itemRect.intersect(clickLocation)) {
                    action.callback.onAction();
                    break;
                }
                i++;
            }
            this.dayView.invalidate();
            return true;
        }
        // These are raw screen coordinates, so taps on the left gutter or the day header are
        // ignored.
        if (x > this.dayView.leftGutterWidth && y > this.dayView.dayHeaderHeight) {
            DayView.onSingleTap(this.dayView, x, y);
        }
        return true;
    }
}

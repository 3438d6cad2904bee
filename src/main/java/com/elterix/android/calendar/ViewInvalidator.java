package com.elterix.android.calendar;

import android.animation.ValueAnimator;

/**
 * Redraws a DayView on every frame of a ValueAnimator it is attached to.
 */
public final class ViewInvalidator implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final DayView view;

    public ViewInvalidator(DayView dayView, int kind) {
        this.kind = kind;
        this.view = dayView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.kind) {
        }
        // invalidate runs on every update, whatever the stored kind.
        this.view.invalidate();
    }
}

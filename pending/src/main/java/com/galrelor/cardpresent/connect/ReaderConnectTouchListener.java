/*
 * Hands every touch on the attached view to ReaderConnectFragment.consumeTouch and returns its
 * result as the consumed flag.
 */
package com.galrelor.cardpresent.connect;

import android.view.MotionEvent;
import android.view.View;

public final class ReaderConnectTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return ReaderConnectFragment.consumeTouch(view, motionEvent);
    }
}

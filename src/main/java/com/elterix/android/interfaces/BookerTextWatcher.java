/*
 * Debounces text edits. The before-change and on-change callbacks are forwarded immediately, while
 * afterTextChanged cancels any pending check and schedules a new one holding the latest text. The
 * scheduled runnable wakes every 500 ms and calls onFinishTextChange only once the deadline set by
 * the most recent edit has passed, so a burst of typing produces one final call.
 */
package com.elterix.android.interfaces;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import org.joda.time.DateTime;

public abstract class BookerTextWatcher implements TextWatcher {
    int delay;
    DateTime whenToCall;

    private Handler handler;
    private Runnable runnable;

    public BookerTextWatcher(int delay) {
        this.delay = delay;
        this.whenToCall = new DateTime();
    }

    public abstract void onTextChange(String text);

    public abstract void onStartingTextChange(String text);

    public abstract void onFinishTextChange(String text);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        onStartingTextChange(s.toString());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onTextChange(s.toString());
    }


    @Override
    public void afterTextChanged(Editable editable) {
        if (handler == null) {
            // The Handler is created lazily on the thread that first calls afterTextChanged, and
            // every check runnable then runs on that thread's looper.
            handler = new Handler();
        }

        handler.removeCallbacks(runnable);
        runnable = getCheckThread(editable.toString());

        // Each edit sets the deadline to delay milliseconds after the current time.
        whenToCall = new DateTime().plus(delay);

        handler.postDelayed(runnable, 500);
    }

    private Runnable getCheckThread(final String text) {
        return new Runnable() {
            @Override
            public void run() {

                // Has this runnable finished running.
                if (whenToCall.isBeforeNow() || whenToCall.isEqualNow()) {
                    onFinishTextChange(text);
                    return;
                }

                // Put back on handler to try again.
                handler.postDelayed(this, 500);
            }
        };
    }
}

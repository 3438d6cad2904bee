package com.elterix.android.activities;

import androidx.lifecycle.Observer;

import common.Event;

/**
 * One observer class serves two streams, and type picks the handler.
 */
public final class HomeActivityObserver implements Observer {
    public final int type;
    public final HomeActivity activity;

    public HomeActivityObserver(HomeActivity homeActivity, int type) {
        this.type = type;
        this.activity = homeActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // Type 0 expects Event values. Any other type casts the value to Boolean, so a mismatched
        // stream fails the cast.
        switch (this.type) {
            case 0:
                HomeActivity.handleEvent(this.activity, (Event) value);
                return;
            default:
                HomeActivity.handleFlagChanged(this.activity, (Boolean) value);
                return;
        }
    }
}

package com.elterix.android.activities;

import androidx.lifecycle.Observer;

import common.Event;

/**
 * One observer class serves two streams, and type picks the handler.
 */
public final class HomeActivityObserver implements Observer {
    public final int type;
    public final HomeActivity activity;

    public HomeActivityObserver(HomeActivity homeActivity, int i) {
        this.type = i;
        this.activity = homeActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.type;
        HomeActivity homeActivity = this.activity;
        // Type 0 expects Event values. Any other type casts the value to Boolean, so a mismatched
        // stream fails the cast.
        switch (i) {
            case 0:
                HomeActivity.handleEvent(homeActivity, (Event) obj);
                return;
            default:
                HomeActivity.handleFlagChanged(homeActivity, (Boolean) obj);
                return;
        }
    }
}

/*
 * Forwards a click to one of three static ScreensViewPagerAdapter handlers, chosen by the actionId
 * fixed at construction, passing the adapter and the clicked view.
 */
package com.galrelor.cardpresent.connect;

import android.view.View;

public final class ScreensClickListener implements View.OnClickListener {
    public final int actionId;
    public final ScreensViewPagerAdapter adapter;

    public ScreensClickListener(ScreensViewPagerAdapter adapter, int actionId) {
        this.actionId = actionId;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // Ids 0 and 1 pick fixed handlers; any other id, negatives included, falls through to
        // onConnectClick.
        switch (this.actionId) {
            case 0:
                ScreensViewPagerAdapter.onErrorTryAgainClick(this.adapter, v);
                return;
            case 1:
                ScreensViewPagerAdapter.onBluetoothSettingsClick(this.adapter, v);
                return;
            default:
                ScreensViewPagerAdapter.onConnectClick(this.adapter, v);
                return;
        }
    }
}

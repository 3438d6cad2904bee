/*
 * Routes NetworkResult emissions from LiveData to SeriesFragment: observerType 0 goes to
 * handleSeriesResult, and any other value goes to handleRedeemResult.
 */
package com.elterix.android.orders.posDesignFlow.series;

import androidx.lifecycle.Observer;

import network.NetworkResult;

public final class SeriesFragmentObserver implements Observer {
    public final int observerType;
    public final SeriesFragment fragment;

    @Override
    public final void onChanged(Object obj) {

        // The cast happens before the switch, so a value that is not a NetworkResult throws for
        // both types, while null passes through to the handler.
        NetworkResult networkResult = (NetworkResult) obj;
        switch (this.observerType) {
            case 0:
                SeriesFragment.handleSeriesResult(this.fragment, networkResult);
                return;
            default:
                SeriesFragment.handleRedeemResult(this.fragment, networkResult);
                return;
        }
    }

    public SeriesFragmentObserver(SeriesFragment seriesFragment, int i) {
        this.observerType = i;
        this.fragment = seriesFragment;
    }
}

/*
 * Dispatches each observed value to one of four static handlers, always passing the fragment
 * first: two on ServiceFragment and one each on ServiceFragment$getAddToOrderIdlingResource$1 and
 * ServiceFragment$getServiceListIdlingResource$1. Action 0 and the default branch treat the value
 * as a Pair for progress handlers, while actions 1 and 2 treat it as a NetworkResult for
 * service-list handlers.
 */
package com.elterix.android.orders.posDesignFlow.services;

import androidx.lifecycle.Observer;

import network.NetworkResult;

import kotlin.Pair;

// Routes a LiveData update to the ServiceFragment handler selected by action.
public final class ServiceFragmentObserver implements Observer {
    public final int action;
    public final ServiceFragment fragment;

    public ServiceFragmentObserver(ServiceFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        ServiceFragment fragment = this.fragment;
        // Any action other than 0, 1 or 2 reaches the default branch. A value of the wrong type
        // for the chosen branch fails its cast with ClassCastException.
        switch (action) {
            case 0:
                ServiceFragment$getAddToOrderIdlingResource$1.handleAddServiceProgress(fragment, (Pair) value);
                return;
            case 1:
                ServiceFragment$getServiceListIdlingResource$1.handleServiceListState(fragment, (NetworkResult) value);
                return;
            case 2:
                ServiceFragment.handleServiceListState(fragment, (NetworkResult) value);
                return;
            default:
                ServiceFragment.handleAddServiceProgress(fragment, (Pair) value);
                return;
        }
    }
}

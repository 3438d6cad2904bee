/*
 * Passes each String emitted by an observed LiveData to one of two static SearchHeader handlers,
 * chosen by the observerType fixed at construction.
 */
package com.elterix.android.orders.posDesignFlow.searchHeader;

import androidx.lifecycle.Observer;

public final class SearchHeaderTextObserver implements Observer {
    public final int observerType;
    public final SearchHeader searchHeader;

    @Override
    public final void onChanged(Object obj) {

        // The cast happens before the switch, so a non-String value throws ClassCastException
        // whatever the type is, while null passes through unchanged.
        String str = (String) obj;
        switch (this.observerType) {
            case 0:
                SearchHeader.onTextChanged(this.searchHeader, str);
                break;
            default:
                SearchHeader.onTextReset(this.searchHeader, str);
                break;
        }
    }

    public SearchHeaderTextObserver(SearchHeader searchHeader, int i) {
        this.observerType = i;
        this.searchHeader = searchHeader;
    }
}

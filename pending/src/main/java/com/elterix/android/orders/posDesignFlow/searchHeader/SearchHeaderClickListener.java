/*
 * Sends a click to one of two static SearchHeader handlers, chosen by the listenerType fixed at
 * construction.
 */
package com.elterix.android.orders.posDesignFlow.searchHeader;

import android.view.View;

public final class SearchHeaderClickListener implements View.OnClickListener {
    public final int listenerType;
    public final SearchHeader searchHeader;

    @Override
    public final void onClick(View view) {

        switch (this.listenerType) {
            case 0:
                SearchHeader.handleClearClick(this.searchHeader, view);
                break;
            // Every type other than 0, such as 1 or -1, is treated as the search click.
            default:
                SearchHeader.handleSearchClick(this.searchHeader, view);
                break;
        }
    }

    public SearchHeaderClickListener(SearchHeader searchHeader, int i) {
        this.listenerType = i;
        this.searchHeader = searchHeader;
    }
}

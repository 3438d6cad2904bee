/*
 * Declares one callback that carries the current search text to whoever implements it.
 */
package com.elterix.android.orders.posDesignFlow.searchHeader;

public interface SerchHeaderListener {
    void onSearchTextChanged(String searchText);
}

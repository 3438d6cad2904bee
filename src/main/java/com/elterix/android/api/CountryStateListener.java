package com.elterix.android.api;

import java.util.List;

/**
 * Receives the states of a country; the list is empty when the country has none or the call
 * failed.
 */
public interface CountryStateListener {
    void onCountryStats(List list);
}

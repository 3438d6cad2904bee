/*
 * Result carrying an array of mobile carriers in a field named LookupOptions, read through
 * getResults.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.MobileCarrier;

public class MobileCarrierResult extends BookerResult {


    private MobileCarrier[] LookupOptions;

    public MobileCarrier[] getResults() {
        return LookupOptions;
    }
}

/*
 * Result carrying an array of lookup option blobs, read through getResults.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.BookerBlob;

public class LookupOptionsResult extends BookerResult {
    private BookerBlob[] LookupOptions;

    public BookerBlob[] getResults() {
        return LookupOptions;
    }
}

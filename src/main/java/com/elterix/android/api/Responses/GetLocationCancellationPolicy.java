/*
 * Wraps one CancellationPolicy object, which getCancellationPolicy returns unchanged, alongside
 * the fields inherited from BookerResult.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.CancellationPolicy;

public class GetLocationCancellationPolicy extends BookerResult {
    private CancellationPolicy cancellationPolicy;

    public CancellationPolicy getCancellationPolicy() {
        return cancellationPolicy;
    }
}

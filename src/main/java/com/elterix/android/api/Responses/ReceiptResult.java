/*
 * Result carrying one receipt settings object, exposed through getSettings.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.ReceiptSettings;

public class ReceiptResult extends BookerResult {


    private ReceiptSettings receiptSettings;

    public ReceiptSettings getSettings() {
        return receiptSettings;
    }
}

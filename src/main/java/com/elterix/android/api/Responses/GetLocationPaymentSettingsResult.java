/*
 * Wraps one PaymentSettings object, which getPaymentSettings returns unchanged.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.PaymentSettings;

public class GetLocationPaymentSettingsResult extends BookerResult {

    private PaymentSettings paymentSettings;

    public PaymentSettings getPaymentSettings() {

        return paymentSettings;
    }
}

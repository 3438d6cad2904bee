/*
 * Carries a receipt image encoded as a Base64 string.
 */
package com.elterix.android.api.Responses;

public class GetOrderReceiptImageResult extends BookerResult {
    private String base64Image;

    public String getBase64Image() {
        return base64Image;
    }
}

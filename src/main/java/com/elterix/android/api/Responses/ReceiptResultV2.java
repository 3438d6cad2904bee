/*
 * Result carrying an image guid, a checksum and a URL as package-private strings, each with a
 * getter and no setter.
 */
package com.elterix.android.api.Responses;

public class ReceiptResultV2 extends BookerResult {

    String imageGuid;
    String checksum;
    String url;

    public String getChecksum() {
        return checksum;
    }

    public String getImageGuid() {
        return imageGuid;
    }

    public String getUrl() {
        return url;
    }
}

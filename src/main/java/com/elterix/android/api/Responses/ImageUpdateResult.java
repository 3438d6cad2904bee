/*
 * Carries a single file URL, exposed through getUrl.
 */
package com.elterix.android.api.Responses;

public class ImageUpdateResult extends BookerResult {
    private String fileUrl;
    public String getUrl()
    {
        return this.fileUrl;
    }
}

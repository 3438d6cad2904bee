/*
 * Carries an uploaded file's URL and photo id; the id has a setter, so it can be overwritten after
 * parsing.
 */
package com.elterix.android.api.Responses;

public class ImageUploadResult extends BookerResult {
    private String fileUrl;
    private long photoID;

    public long getPhotoID() {
        return this.photoID;
    }

    public String getUrl()
    {
        return this.fileUrl;
    }

    public void setPhotoID(long photoID) {
        this.photoID = photoID;
    }
}

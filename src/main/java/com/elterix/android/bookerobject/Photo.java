/*
 * Holds one photo's metadata and its file name or URL, which Gson maps from the "FileName" key and
 * toString() returns; the thumbnail URL and the full URL are the same value.
 */
package com.elterix.android.bookerobject;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;

public class Photo implements Serializable {
    private DateTime dateUploaded;
    private boolean isDefault;
    @SerializedName("FileName")
    private String url = "";
    private String notes;
    private String title;
    private long iD;

    public Photo(Photo photo) {
        this.notes = photo.getNotes();
        this.title = photo.getTitle();
        this.isDefault = photo.isDefault();
        this.iD = photo.getiD();
        // Joda's DateTime(Object) treats a null instant as the current time, so copying a photo
        // with no upload date gives the copy the time of copying.
        this.dateUploaded = new DateTime(photo.getDateUploaded());
        this.url = photo.getUrl();
    }

    /**
     * Keeps only the url; the bitmap is not stored.
     */
    public Photo(Bitmap bitmap, String url) {
        this.url = url;
    }

    public Photo(Bitmap bitmap) {
        this.url = bitmap.toString();
    }

    public Photo() {
    }

    public DateTime getDateUploaded() {
        return this.dateUploaded;
    }

    public String getNotes() {
        return this.notes;
    }

    public String getThumbnailURL() {
        return getUrl();
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public long getiD() {
        return this.iD;
    }

    public boolean isDefault() {
        return this.isDefault;
    }

    public void setDateUploaded(DateTime dateUploaded) {
        this.dateUploaded = dateUploaded;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setiD(long iD) {
        this.iD = iD;
    }

    @Override
    public String toString() {
        return this.url;
    }
}

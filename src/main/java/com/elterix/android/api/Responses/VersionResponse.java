/*
 * Serializable version-check response whose fields Gson maps to snake_case JSON keys such as
 * update_available and button_text. It can also be built by hand through two constructors and then
 * adjusted with chaining setters for access, URL, title and body.
 */
package com.elterix.android.api.Responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionResponse implements Serializable {
    /**
     * update_available and allow_access are Boolean wrappers, so their getters return null while
     * unassigned; maintenance is a primitive and reads false instead.
     */
    @SerializedName("update_available")
    private Boolean update_available;
    @SerializedName("allow_access")
    private Boolean allow_access;
    @SerializedName("title")
    private String title;
    @SerializedName("body")
    private String body;
    @SerializedName("url")
    private String url;
    @SerializedName("maintenance")
    private boolean maintenance;
    @SerializedName("button_text")
    private String button_text;

    /**
     * Leaves maintenance false and url and button_text null. For example, new
     * VersionResponse(true, false, t, b) reports an available update, no access and no button
     * text.
     */
    public VersionResponse(boolean update_available, boolean allow_access, String title, String body) {
        this.update_available = update_available;
        this.allow_access = allow_access;
        this.title = title;
        this.body = body;
    }
    public VersionResponse(boolean maintenance, boolean update_available, boolean allow_access, String title, String body, String button_text) {
        this.maintenance = maintenance;
        this.update_available = update_available;
        this.allow_access = allow_access;
        this.title = title;
        this.body = body;
        this.button_text = button_text;
    }

    public Boolean getUpdate_available() {
        return update_available;
    }

    public Boolean getAllow_access() {
        return allow_access;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getButton_text() {
        return button_text;
    }

    public boolean getMaintenance() {
        return maintenance;
    }

    /**
     * Each setter returns this so calls can chain, as in
     * response.setTitle(t).setBody(b).setUrl(u).
     */
    public VersionResponse setAllow_access(Boolean allow_access) {
        this.allow_access = allow_access;
        return this;
    }

    public VersionResponse setUrl(String url) {
        this.url = url;
        return this;
    }

    public VersionResponse setTitle(String Title) {
        this.title = Title;
        return this;
    }

    public VersionResponse setBody(String body) {
        this.body = body;
        return this;
    }

}

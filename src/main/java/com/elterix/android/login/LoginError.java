/*
 * Serializable description of a login failure to show the user. The message and title are given
 * either as strings or as string resource ids, together with whether stored credentials should be
 * cleared. Resource ids resolve lazily: needToLoad reports whether a text is still missing, and
 * load fills it in from a Context, after which the getters return text.
 */
package com.elterix.android.login;

import android.content.Context;

import java.io.Serializable;

public class LoginError implements Serializable {
    private String message = null;
    private String title = null;
    private boolean clearAll = true;
    /**
     * -1 marks an unset resource id throughout, and load and needToLoad skip any field marked that
     * way.
     */
    private int messageResourceID = -1;
    private int titleResourceID = -1;
    private boolean show = false;

    /**
     * The no-argument form leaves show false and every text unset, while every other constructor
     * sets show to true.
     */
    public LoginError() {
        this.title = null;
        this.message = null;
        this.clearAll = true;
        this.messageResourceID = -1;
        this.titleResourceID = -1;
        this.show = false;
    }

    public LoginError(String message, boolean clearCredentials) {
        this.message = message;
        this.title = "Error";
        this.clearAll = clearCredentials;
        this.messageResourceID = -1;
        this.titleResourceID = -1;
        this.show = true;
    }

    /**
     * A message given as a resource gets the literal title "Error!" with no title resource, so
     * here needToLoad depends only on the message.
     */
    public LoginError(int messageResource, boolean clearCredentials) {
        this.message = null;
        this.title = "Error!";
        this.clearAll = clearCredentials;
        this.messageResourceID = messageResource;
        this.titleResourceID = -1;
        this.show = true;
    }

    public LoginError(String message, String title, boolean clearCredentials) {
        this.message = message;
        this.title = title;
        this.clearAll = clearCredentials;
        this.messageResourceID = -1;
        this.titleResourceID = -1;
        this.show = true;
    }

    public LoginError(int messageResource, int titleResource, boolean clearCredentials) {
        this.message = null;
        this.title = null;
        this.clearAll = clearCredentials;
        this.messageResourceID = messageResource;
        this.titleResourceID = titleResource;
        this.show = true;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public void load(Context context) {
        // With a null context nothing is filled in, and needToLoad keeps returning true.
        if (message == null && messageResourceID != -1 && context != null) {
            message = context.getResources().getString(messageResourceID);
        }

        if (title == null && titleResourceID != -1 && context != null) {
            title = context.getResources().getString(titleResourceID);
        }
    }

    public boolean needToLoad() {
        if (message == null && messageResourceID != -1) return true;
        if (title == null && titleResourceID != -1) return true;

        return false;
    }

    public boolean shouldClearCredentials() {
        return clearAll;
    }

    public boolean shouldShow() {
        return this.show;
    }
}

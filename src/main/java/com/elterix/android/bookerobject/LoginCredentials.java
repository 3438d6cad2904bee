/*
 * Carries an account name, user name, password and save flag through Parcel and Serializable, and
 * persists the account and user name in encrypted storage. save writes both names when the flag is
 * set and otherwise calls clear, so turning the flag off wipes what was stored. load rebuilds
 * credentials from that storage with an empty password and sets the flag according to whether a
 * user name was found. save, load and clear all use the same storage index.
 */
package com.elterix.android.bookerobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.elterix.android.activities.ApplicationController;

import app.util.BookerStorageManager;

import java.io.Serializable;

public class LoginCredentials implements Parcelable, Serializable {
    /**
     * Parcel reconstruction goes through the two-argument constructor, which ignores its flags
     * value.
     */
    public static final Creator<LoginCredentials> CREATOR = new Creator<LoginCredentials>() {
        public LoginCredentials createFromParcel(Parcel source) {
            return new LoginCredentials(source, 0);
        }

        public LoginCredentials[] newArray(int size) {
            return new LoginCredentials[size];
        }
    };
    private static final String APP_VERSION_KEY = "APP_VERSION_KEY";
    private static final String USER_ACCOUNT_KEY = "USER_ACCOUNT";
    private static final String USER_NAME_KEY = "USER_NAME";
    private static final String USER_PASSWORD_KEY = "USER_PASSWORD";
    private static final String USER_SAVED_KEY = "USER_SAVED";
    private String accountName;
    private String password;
    private boolean saveuser;
    private String username;

    public LoginCredentials(Parcel parcel, int flags) {
        this(parcel);
    }

    /**
     * Reads in the order writeToParcel writes: username, password, accountName, then the flag as
     * one byte, where any nonzero value means true.
     */
    private LoginCredentials(Parcel src) {
        this.username = src.readString();
        this.password = src.readString();
        this.accountName = src.readString();
        if (src.readByte() != (byte) 0) {
            this.saveuser = true;
        } else {
            this.saveuser = false;
        }
    }

    /**
     * Null arguments become empty strings here, but the setters accept null; the getters cover
     * that by returning empty strings.
     */
    public LoginCredentials(String accountName, String username, String password, boolean saveuser) {
        String strUsername = "";
        String strPassword = "";
        String strAccountName = "";
        if (accountName != null) {
            strAccountName = accountName;
        }
        if (password != null) {
            strPassword = password;
        }
        if (username != null) {
            strUsername = username;
        }
        this.username = strUsername;
        this.password = strPassword;
        this.accountName = strAccountName;
        this.saveuser = saveuser;
    }

    public static void clear() {
        BookerStorageManager sps = ApplicationController.getInstance().getBookerStorageManager();
        // Touches the store only when hasPreferences reports data for that index.
        if (sps.hasPreferences(4)) {
            sps.getEditor(4).clear().commit();
        }
    }

    public static LoginCredentials load() {
        String accountName;
        String userName;
        boolean saveuser = false;
        BookerStorageManager sps = ApplicationController.getInstance().getBookerStorageManager();
        accountName = sps.getEncryptedString(4, "USER_ACCOUNT");
        userName = sps.getEncryptedString(4, "USER_NAME");
        // A stored user name that is null or empty leaves saveuser false; the password is never
        // stored, so it is always empty after load.
        if (!(userName == null || userName.equalsIgnoreCase(""))) {
            saveuser = true;
        }
        return new LoginCredentials(accountName, userName, "", saveuser);
    }

    public int describeContents() {
        return 0;
    }

    public String getAccountName() {
        if (this.accountName == null) {
            return "";
        }
        return this.accountName;
    }

    public String getPassword() {
        if (this.password == null) {
            return "";
        }
        return this.password;
    }

    public String getUsername() {
        if (this.username == null) {
            return "";
        }
        return this.username;
    }

    public void save() {
        // Only the account and user name are written; the password is never persisted.
        if (shouldSave()) {
            BookerStorageManager sps = ApplicationController.getInstance().getBookerStorageManager();
            sps.putEncryptedString(4, "USER_ACCOUNT", getAccountName());
            sps.putEncryptedString(4, "USER_NAME", getUsername());
            return;
        }
        clear();
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSaveuser(boolean saveuser) {
        this.saveuser = saveuser;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean shouldSave() {
        return this.saveuser;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.username);
        dest.writeString(this.password);
        dest.writeString(this.accountName);
        // Written as one byte, 1 or 0, to match the single byte the private constructor reads.
        dest.writeByte(this.saveuser ? (byte) 1 : (byte) 0);
    }
}

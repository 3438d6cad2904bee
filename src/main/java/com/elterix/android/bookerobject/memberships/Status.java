package com.elterix.android.bookerobject.memberships;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A membership's status as the API sends it: an ID and a name.
 */
public class Status implements Serializable {

    @SerializedName("ID")
    private long iD;
    @SerializedName("Name")
    private String name;

    public long getID() {
        return iD;
    }

    public String getName() {
        return name;
    }
}

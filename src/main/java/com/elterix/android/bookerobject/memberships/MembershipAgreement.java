/*
 * Holds an agreement's ID and name, which Gson fills from the JSON keys "ID" and "Name" and the
 * two getters return.
 */
package com.elterix.android.bookerobject.memberships;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The agreement form attached to a membership plan. */
public class MembershipAgreement implements Serializable {

    /**
     * A primitive long, so an absent "ID" key reads as 0 rather than null.
     */
    @SerializedName("ID")
    private long id;
    @SerializedName("Name")
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

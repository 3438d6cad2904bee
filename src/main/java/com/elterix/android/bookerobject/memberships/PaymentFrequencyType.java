package com.elterix.android.bookerobject.memberships;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A membership's payment frequency as the API sends it: an ID and a name.
 */
public class PaymentFrequencyType implements Serializable {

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

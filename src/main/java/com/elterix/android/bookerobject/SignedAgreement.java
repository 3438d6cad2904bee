package com.elterix.android.bookerobject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A membership agreement the customer has signed, for one membership level, with its signed form. */
public class SignedAgreement implements Serializable {

    @SerializedName("MembershipLevelID")
    private Long membershipLevelID;
    @SerializedName("FormUrl")
    private String formUrl;

    public Long getMembershipLevelID() {
        return membershipLevelID;
    }

    public String getFormUrl() {
        return formUrl;
    }
}

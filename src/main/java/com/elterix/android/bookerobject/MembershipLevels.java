/*
 * Membership level as delivered in JSON, with each field bound by SerializedName to a capitalised
 * key such as "LevelName" or "HasBenefits".
 */
package com.elterix.android.bookerobject;

import com.elterix.android.bookerobject.memberships.Status;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MembershipLevels implements Serializable{

    /**
     * The ID is primitive, so a missing "ID" key leaves 0; hasBenefits likewise defaults to false.
     */
    @SerializedName("ID")
    private long id;

    @SerializedName("LevelName")
    private String levelName;

    @SerializedName("Description")
    private String description;

    @SerializedName("Status")
    private Status status;

    @SerializedName("HasBenefits")
    private boolean hasBenefits;

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public String getLevelName() {
        return levelName;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isHasBenefits() {
        return hasBenefits;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHasBenefits(boolean hasBenefits) {
        this.hasBenefits = hasBenefits;
    }

    /**
     * Takes an Integer that is unboxed into the long field, so a null argument throws
     * NullPointerException.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

}

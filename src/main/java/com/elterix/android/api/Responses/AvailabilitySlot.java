/*
 * Serializable holder for one availability answer, mapped from the named JSON keys: an
 * availability string plus lists of reason codes and reason messages.
 */
package com.elterix.android.api.Responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AvailabilitySlot implements Serializable {

    @SerializedName("available")
    private String available;
    @SerializedName("reasonCodes")
    private List<String> reasonCodes;
    @SerializedName("reasonMessages")
    private List<String> reasonMessages;

    public String getAvailable() {
        return available;
    }

    public List<String> getReasonCodes() {
        return reasonCodes;
    }

    public List<String> getReasonMessages() {
        return reasonMessages;
    }

    /**
     * The two setters let callers replace these values after deserialization; reason codes have no
     * setter, so they come only from JSON.
     */
    public void setAvailable(String available) {
        this.available = available;
    }

    public void setReasonMessages(List<String> reasonMessages) {
        this.reasonMessages = reasonMessages;
    }
}

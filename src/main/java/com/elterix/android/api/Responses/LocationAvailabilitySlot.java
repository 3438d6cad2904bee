/*
 * Availability slot that adds a location id, which Gson reads from the locationId key.
 */
package com.elterix.android.api.Responses;

import com.google.gson.annotations.SerializedName;

public class LocationAvailabilitySlot extends AvailabilitySlot
{
    @SerializedName("locationId")
    private long locationId;

    public long getLocationId()
    {
        return this.locationId;
    }
}

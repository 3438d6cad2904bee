/*
 * Availability slot that adds a duration, a price and an employee id, each read by Gson from the
 * JSON key named in its SerializedName annotation.
 */
package com.elterix.android.api.Responses;

import com.google.gson.annotations.SerializedName;

public class EmployeeAvailabilitySlot extends AvailabilitySlot
{
    @SerializedName("duration")
    private long duration;

    public long getDuration()
    {
        return this.duration;
    }

    @SerializedName("price")
    private double price;

    public double getPrice()
    {
        return this.price;
    }

    @SerializedName("employeeId")
    private long employeeId;

    public long getEmployeeId()
    {
        return this.employeeId;
    }

    /**
     * The only setter in this class, so the employee id can be reassigned after parsing.
     */
    public void setEmployeeId(long id)
    {
        this.employeeId = id;
    }
}

/*
 * Holds one business location's account, business, ID and address data, and reads or replaces the
 * app-wide current location kept in the data block from FragmentNavigator. When no data block
 * exists, the static getter returns null and the setter drops the value.
 */
package com.elterix.android.bookerobject;

import app.util.FragmentNavigator;

import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;

public class Location implements Serializable {
    private String accountName;
    private final Address address;
    private String businessName;
    /**
     * No code in this class assigns closedDates or name, so they stay null unless filled from
     * outside.
     */
    private ArrayList<DateTime> closedDates;
    private String iD;
    private String locationId;
    private String name;

    /**
     * The given locationId is stored in iD, not in locationId, so getLocationId answers through
     * its fallback.
     */
    public Location(String accountName, String businessName, String locationId, Address address) {
        this.accountName = accountName;
        this.businessName = businessName;
        this.iD = locationId;
        this.address = address;
    }

    public static Location getCurrentLocation() {
        DataBlock dc = FragmentNavigator.getDataBlock();
        if (dc != null) {
            return dc.getCurrentLocation();
        }
        return null;
    }

    public static void setCurrentLocation(Location location) {
        DataBlock dc = FragmentNavigator.getDataBlock();
        if (dc != null) {
            dc.setCurrentLocation(location);
        }
    }

    public String getAccountName() {
        return this.accountName;
    }

    public Address getAddress() {
        return this.address;
    }

    public String getBusinessName() {
        return this.businessName;
    }

    public ArrayList<DateTime> getClosedDates() {
        return this.closedDates;
    }

    /**
     * Prefers locationId and falls back to iD when it is null.
     */
    public String getLocationId() {
        return this.locationId == null ? this.iD : this.locationId;
    }

    public String getName() {
        return this.name;
    }

    public String getiD() {
        return this.iD;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setiD(String iD) {
        this.iD = iD;
    }
}

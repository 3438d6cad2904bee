/*
 * Serializable response describing a location account: business identity, contact and login
 * details, address, time zone, culture and currency, closed dates, and a numeric status and
 * feature level. Each field has a plain getter, and the class defines no setters. Most fields are
 * object types and can be null when the payload leaves them out.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Address;
import com.elterix.android.bookerobject.BookerBlob;
import com.elterix.android.bookerobject.TimeZone;

import java.io.Serializable;

import org.joda.time.DateTime;

public class GetLocationSettingsResult extends BookerResult implements Serializable {
    private String accountName;
    /**
     * This is a boxed Long, so getiD can return null.
     */
    private Long iD;
    private BookerBlob businessType;
    private BookerBlob partner;
    private String businessName;
    private String description;
    private String logoUrl;
    private String webSite;
    private Address address;
    private String spaFinderId;
    private String phone;
    private String emailAddress;
    private String firstName;
    private String lastName;
    private String password;
    private String passwordAccessToken;
    /**
     * Holds an array of Joda DateTime values; getClosedDates returns this array itself, not a
     * copy.
     */
    private DateTime[] closedDates;
    private String cultureName;
    private String currencyCode;
    private TimeZone timeZone;
    /**
     * Stored as a boxed Double, but read through getStatus as a primitive double.
     */
    private Double status;
    private Double  featureLevel;

    //Getters
    public String getAccountName() {
        return accountName;
    }

    public Long getiD() {
        return iD;
    }

    public Address getAddress() {
        return address;
    }

    public BookerBlob getBusinessType() {
        return businessType;
    }

    public BookerBlob getPartner() {
        return partner;
    }

    public DateTime[] getClosedDates() {
        return closedDates;
    }

    /**
     * Unboxes status, so the response must carry a status; a null value throws
     * NullPointerException here.
     */
    public double getStatus() {
        return status;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getDescription() {
        return description;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getSpaFinderId() {
        return spaFinderId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getCultureName() {
        return cultureName;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getPassword() {
        return password;
    }

    public String getPasswordAccessToken() {
        return passwordAccessToken;
    }

    public String getPhone() {
        return phone;
    }

    public String getWebSite() {
        return webSite;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    /**
     * Unlike getStatus, this keeps the boxed Double, so a null value passes through.
     */
    public Double getFeatureLevel() {
        return featureLevel;
    }
}

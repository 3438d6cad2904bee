/*
 * Holds one CRM customer record: identity, type, location, timestamps, parent ids, field values,
 * photos and alert texts. CRMPage.fillIn reads its field values to populate a page layout.
 * getDefaultPhoto picks the photo flagged as default, and clone makes a shallow field-by-field
 * copy.
 */
package com.elterix.android.bookerobject.crm;

import com.elterix.android.bookerobject.Photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class CRMChild implements Serializable, Cloneable {

    private Long iD;
    private String name;
    private Long customerTypeID;
    private Long locationID;
    private String locationName;
    private DateTime dateCreated;
    private DateTime dateLastModified;
    private List<Long> parentIDs;
    private List<CRMFieldValue> fieldValues;
    private List<Photo> photos;
    private boolean isActive;
    private String bookingAlert;
    private String checkInAlert;
    private String checkOutAlert;

    public String getBookingAlert() {
        return bookingAlert;
    }

    public String getCheckInAlert() {
        return checkInAlert;
    }

    public String getCheckOutAlert() {
        return checkOutAlert;
    }

    public Long getCustomerTypeID() {
        return customerTypeID;
    }

    public DateTime getDateCreated() {
        return dateCreated;
    }

    public DateTime getDateLastModified() {
        return dateLastModified;
    }

    /**
     * Scans photos in list order and returns the first one whose isDefault() is true. If photos is
     * null, empty or has no default, the result is null.
     */
    public Photo getDefaultPhoto() {

        Photo defaultPhoto = null;

        if (photos != null && photos.size() > 0) {

            for (Photo photo : photos) {
                if (photo.isDefault()) {
                    return photo;
                }
            }
        }

        return defaultPhoto;
    }

    public List<CRMFieldValue> getFieldValues() {
        return fieldValues;
    }

    public Long getID() {
        return iD;
    }

    public Long getLocationID() {
        return locationID;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getName() {
        return name;
    }

    public List<Long> getParentIDs() {
        return parentIDs;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setCustomerTypeID(Long customerTypeID) {
        this.customerTypeID = customerTypeID;
    }

    public void setFieldValues(List<CRMFieldValue> fieldValues) {
        this.fieldValues = fieldValues;
    }

    /**
     * Reads the same iD field as getID.
     */
    public Long getiD() {
        return iD;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentIDs(List<Long> parentIDs) {
        this.parentIDs = parentIDs;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public void setiD(Long iD) {
        this.iD = iD;
    }

    /**
     * Java picks this overload when the argument's declared type is ArrayList and the List version
     * otherwise. Both store the given reference in the same field.
     */
    public void setFieldValues(ArrayList<CRMFieldValue> crmFieldValues) {
        this.fieldValues = crmFieldValues;
    }

    /**
     * Object.clone copies each field as is, so the copy shares its lists, DateTimes and photos
     * with the original. A list changed through one object shows through the other.
     */
    @Override
    public CRMChild clone() {

        CRMChild child = null;
        try {

            // The class implements Cloneable, so this call succeeds; the catch would only log and
            // leave null.
            child = (CRMChild)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return child;
    }
}

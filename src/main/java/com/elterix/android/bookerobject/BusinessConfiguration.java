/*
 * Holds business settings for display and lookup: labels for children, parents and rooms, lists of
 * type and category ids, and boxed flags. Instances expose getters only. The static pair reads and
 * replaces the configuration list kept on the shared FragmentNavigator data block.
 */
package com.elterix.android.bookerobject;

import app.util.FragmentNavigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BusinessConfiguration implements Serializable {

    private List<Long> businessTypeIDs;

    private List<Long> childCustomerTypeIDs;

    private String childLabel;

    private String childrenLabel;

    private Long defaultConfigurationID;

    private String description;

    private Long iD;

    /**
     * Boxed flags stay null unless filled, and unboxing a null one in a condition throws
     * NullPointerException; only supportsCouplesServices starts as false.
     */
    private Boolean isActive;

    private Boolean isDefault;

    private Boolean isPetCare;

    private String name;

    private String parentCustomerTypeID;

    private String parentLabel;

    private String parentsLabel;

    private Long petCareConfigurationID;

    private String roomLabel;

    private String roomsLabel;

    private Boolean supportsChildren;

    private Boolean supportsCouplesServices = false;

    private List<Long> treatmentCategoryIDs;

    private List<Long> treatmentSubCategoryIDs;

    /**
     * With a data block present, returns the list from the block. Without one, returns a new empty
     * list, so adding to it changes no shared state.
     */
    public static ArrayList<BusinessConfiguration> getBusinessConfigurations() {
        if (FragmentNavigator.getDataBlock() != null) {
            return FragmentNavigator.getDataBlock().getBusinessConfigurations();
        }

        return new ArrayList<>();
    }

    /**
     * Without a data block the configurations are dropped silently.
     */
    public static void setBusinessConfigurations(ArrayList<BusinessConfiguration> configurations) {
        if (null != FragmentNavigator.getDataBlock()) {
            FragmentNavigator.getDataBlock().setBusinessConfigurations(configurations);
        }
    }

    public List<Long> getBusinessTypeIDs() {
        return businessTypeIDs;
    }

    public List<Long> getChildCustomerTypeIDs() {
        return childCustomerTypeIDs;
    }

    public String getChildLabel() {
        return childLabel;
    }

    public String getChildrenLabel() {
        return childrenLabel;
    }

    public Long getDefaultConfigurationID() {
        return defaultConfigurationID;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public Boolean getIsPetCare() {
        return isPetCare;
    }

    public String getName() {
        return name;
    }

    public String getParentCustomerTypeID() {
        return parentCustomerTypeID;
    }

    public String getParentLabel() {
        return parentLabel;
    }

    public String getParentsLabel() {
        return parentsLabel;
    }

    public Long getPetCareConfigurationID() {
        return petCareConfigurationID;
    }

    public String getRoomLabel() {
        // Only null falls back to "Room"; an empty label is returned as is.
        if (roomLabel == null) return "Room";
        return roomLabel;
    }

    public String getRoomsLabel() {
        // Only null falls back to "Rooms".
        if (roomsLabel == null) return "Rooms";
        return roomsLabel;
    }

    public Boolean getSupportsChildren() {
        return supportsChildren;
    }

    public Boolean getSupportsCouplesServices() {
        return supportsCouplesServices;
    }

    public List<Long> getTreatmentCategoryIDs() {
        return treatmentCategoryIDs;
    }

    public List<Long> getTreatmentSubCategoryIDs() {
        return treatmentSubCategoryIDs;
    }

    public Long getiD() {
        return iD;
    }
}

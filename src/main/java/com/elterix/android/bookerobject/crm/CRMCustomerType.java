/*
 * Describes a CRM customer type, which may be a child type pointing to its parent through
 * parentCustomerTypeID. The static pair stores and reads the full list of types on
 * FragmentNavigator's shared data block.
 */
package com.elterix.android.bookerobject.crm;

import com.elterix.android.bookerobject.BookerBlob;

import app.util.FragmentNavigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CRMCustomerType implements Serializable {

    private Long iD;
    private String name;
    private String description;
    private boolean isDefault;
    private boolean isChild;
    private Long parentCustomerTypeID;
    private BookerBlob type;
    /**
     * Starts false and has no setter in this class, so only a direct field write changes it.
     */
    private boolean isNotesTabEnabled = false;

    /**
     * Unlike the attribution helpers, this returns a new empty list when there is no data block,
     * so callers can iterate without a null check. Items added to that empty list are not kept
     * anywhere.
     */
    public static List<CRMCustomerType> getCRMCustomerTypes() {

        if (FragmentNavigator.getDataBlock() != null)
            return FragmentNavigator.getDataBlock().getCRMCustomerType();

        return new ArrayList<CRMCustomerType>();

    }

    /**
     * Ignored when the data block is null.
     */
    public static void setCRMCustomerTypes(ArrayList<CRMCustomerType> crmCustomerTypes) {

        if (FragmentNavigator.getDataBlock() != null) {

            FragmentNavigator.getDataBlock().setCRMCustomerType(crmCustomerTypes);
        }

    }

    public String getDescription() {
        return description;
    }

    public Long getID() {
        return iD;
    }

    public String getName() {
        return name;
    }

    public Long getParentCustomerTypeID() {
        return parentCustomerTypeID;
    }

    public BookerBlob getType() {
        return type;
    }

    public boolean isChild() {
        return isChild;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isNotesTabEnabled() {
        return isNotesTabEnabled;
    }
}

/*
 * Describes a CRM page layout: its id, customer type and list of layout items. Static helpers load
 * and save layouts through the data block held by FragmentNavigator. When no data block exists,
 * the loaders return null and the savers do nothing. sortLayout orders items by row in place, and
 * toCRMPage hands the layout to CRMPage.
 */
package com.elterix.android.bookerobject.crm;

import app.util.FragmentNavigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CRMPageLayout implements Serializable {
    /**
     * Each layout kind pairs a name string with a numeric id. DETAILS uses 1011, while the other
     * kinds run from 1002 to 1007.
     */
    public static enum LayoutType {
        DETAILS         ("MerchantAPIDetails",              1011),
        SIDEBAR         ("Sidebar",                         1002),
        SUMMARY         ("Summary",                         1003),
        NEW_APPOINTMENT_BUBBLE ("NewAppointmentBubble",     1004),
        NEW_APPOINTMENT_FULL_PAGE_LOCATION ("NewAppointmentFullPageLocation", 1005),
        New_Appointment_Full_Page_Brand ("NewAppointmentFullPageBrand", 1006),
        VIEW_APPOINTMENT ("ViewAppointment", 1007)
        ;

        private final String name;
        private final long id;

        LayoutType (String name, long id) {
            this.name = name;
            this.id = id;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    private Long customerTypeID;

    private Long iD;

    private ArrayList<CRMPageLayoutItem> items;

    private CRMPageLayout() {
    }

    /**
     * Returns null when FragmentNavigator has no data block, so callers must handle null. This
     * lookup takes an int appointment id, while the customer variant takes a long type id.
     */
    public static CRMPageLayout getAppointmentChildPageLayout(int appointmentID) {
        if (FragmentNavigator.getDataBlock() != null) {
            return FragmentNavigator.getDataBlock().getAppointmentChildPageLayout(appointmentID);
        }
        return null;
    }

    public static CRMPageLayout getCustomerPageLayout(long customerTypeID) {
        if (FragmentNavigator.getDataBlock() != null) {
            return FragmentNavigator.getDataBlock().getCustomerChildPageLayout(customerTypeID);
        }
        return null;
    }

    /**
     * Does nothing when no data block is available, so a save can be lost without any error.
     */
    public static void saveAppointmentChildPageLayout(CRMPageLayout crmPageLayout) {
        if (FragmentNavigator.getDataBlock() != null) {
            FragmentNavigator.getDataBlock().saveAppointmentChildPageLayout(crmPageLayout);
        }
    }

    public static void saveCustomerPageLayout(CRMPageLayout crmPageLayout) {
        if (FragmentNavigator.getDataBlock() != null) {
            FragmentNavigator.getDataBlock().saveCustomerChildPageLayout(crmPageLayout);
        }
    }

    public Long getCustomerTypeID() {
        return customerTypeID;
    }

    public Long getID() {
        return iD;
    }

    public ArrayList<CRMPageLayoutItem> getItems() {
        return items;
    }

    /**
     * Sorts the item list in place by posRow only. Collections.sort is stable, so items sharing a
     * row keep their current order and posColumn is not consulted. Every item needs a non-null
     * posRow, and the list must not be null, or the sort throws.
     */
    public void sortLayout() {
        Comparator<CRMPageLayoutItem> comparator = new Comparator<CRMPageLayoutItem>() {
            @Override
            public int compare(CRMPageLayoutItem crmPageLayoutItem, CRMPageLayoutItem t1) {
                return crmPageLayoutItem.getPosRow().compareTo( t1.getPosRow() );
            }
        };

        Collections.sort(items, comparator);
    }

    /**
     * Builds a new CRMPage by passing this layout to its constructor.
     */
    public CRMPage toCRMPage() {
        return new CRMPage(this);
    }
}

/*
 * Mutable record of one details page: its page kind, title and text, the CRM field values, and the
 * layout item and layout it uses.
 */
package com.elterix.android.customer.Details;

import com.elterix.android.bookerobject.crm.CRMFieldValue;
import com.elterix.android.bookerobject.crm.CRMPageLayout;
import com.elterix.android.bookerobject.crm.CRMPageLayoutItem;

import java.util.ArrayList;

public final class ProfileDetailsState {

    public ProfileDetailsPage page;

    public String title;

    public String text;

    /**
     * This list holds the page's field values, while fieldValue holds one value.
     */
    public ArrayList<CRMFieldValue> items;

    public CRMFieldValue fieldValue;

    public CRMPageLayoutItem layoutItem;

    public CRMPageLayout pageLayout;

}

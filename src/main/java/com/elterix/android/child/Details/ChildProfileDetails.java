/*
 * Plain data holder with public fields only: a details page, label and subtitle, an untyped items
 * list, and the CRM layout item, field value and page layout; it holds no logic.
 */
package com.elterix.android.child.Details;

import com.elterix.android.bookerobject.crm.CRMFieldValue;
import com.elterix.android.bookerobject.crm.CRMPageLayout;
import com.elterix.android.bookerobject.crm.CRMPageLayoutItem;
import com.elterix.android.customer.Details.ProfileDetailsPage;

import java.util.ArrayList;

public final class ChildProfileDetails {
    public ProfileDetailsPage page;
    public String label;
    public String subtitle;
    public ArrayList items;
    public CRMPageLayoutItem layoutItem;
    public CRMFieldValue fieldValue;
    public CRMPageLayout pageLayout;
}

/*
 * Implemented by the parent that hosts the customer profile detail pages. Child fragments read the
 * page layout and field values from it, and ask it to navigate, edit or remove a field, refresh,
 * or handle the back button.
 */
package com.elterix.android.customer.Details;

import com.elterix.android.bookerobject.crm.CRMFieldValue;
import com.elterix.android.bookerobject.crm.CRMPageLayout;
import com.elterix.android.bookerobject.crm.CRMPageLayoutItem;

import java.util.ArrayList;

public interface ProfileDetailsCallbacks {
    CRMPageLayout getPageLayout();

    /**
     * CustomerDetailsFragment reads this list once, in onCreateView, and filters it for display
     * there.
     */
    ArrayList<CRMFieldValue> getFieldValues2();

    void setFieldValues2(ArrayList<CRMFieldValue> fieldValues);

    void updateContact(String description, String phone);

    void refreshDetails();

    void editField(CRMFieldValue value, CRMPageLayoutItem layoutItem);

    void navigateToPage(ProfileDetailsPage page, boolean b);

    /**
     * Its result is what CustomerDetailsFragment.OnBackPressed returns.
     */
    boolean handleBackPressed();

    void removeFieldValue(CRMFieldValue tempFieldValue);
}

/*
 * Lists the section identifiers of a customer profile, from the top-level sections to the view,
 * edit and create screens for notes, photos, forms and children.
 */
package com.elterix.android.customer;

public enum CustomerProfileParentInterface$PARENT_SECTIONID {
    /**
     * Ordinals follow declaration order, so inserting or moving a constant shifts the ordinal of
     * every constant after it.
     */
    Summary,
    Billing,
    Details,
    Notes,
    Summary_Appointment,
    Summary_Order,
    Details_EDIT,
    Notes_Progress_List,
    Notes_Progress_EDIT,
    Notes_Progress_CREATE,
    Notes_Customer_List,
    Notes_Customer_EDIT,
    Notes_Customer_CREATE,
    Notes_Allergies_EDIT,
    Notes_Medication_EDIT,
    Notes_list,
    Notes_Progress_VIEW,
    Notes_Customer_VIEW,
    Photos_VIEW,
    Photos_ADD,
    Photos_DETAILS,
    Photos_UPLOAD,
    Photos_TEXT,
    Client_Forms_View,
    Client_Forms_View_Completed,
    Children,
    Child_Details,
    LongTextView;
}

/*
 * Enumerates the page kinds a ProfileDetailsState records in its page field.
 */
package com.elterix.android.customer.Details;

public enum ProfileDetailsPage {
    EDIT_MAIN,
    VIEW,
    VIEW_LONG_TEXT,
    EDIT_FIELD
}

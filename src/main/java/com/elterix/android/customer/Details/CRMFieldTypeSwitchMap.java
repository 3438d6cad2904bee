/*
 * Builds a lookup table, filled once when the class loads, that turns each CRMFieldType ordinal
 * into a case number from 1 to 6 so callers can branch on a field type with an int switch. Any
 * type not assigned here keeps the value 0.
 */
package com.elterix.android.customer.Details;

import com.elterix.android.bookerobject.crm.CRMField;

// Switch indices for CRMField.CRMFieldType constants.
public abstract class CRMFieldTypeSwitchMap {
    /**
     * Sized to the enum's constant count at load time, so every ordinal is a valid index;
     * unassigned slots stay 0, which matches none of the numbered cases.
     */
    public static final int[] $SwitchMap$com$booker$android$bookerobject$crm$CRMField$CRMFieldType = new int[CRMField.CRMFieldType.values().length];

    static {
        try {
            // Each assignment sits in its own try, so a constant missing from the enum at runtime
            // raises NoSuchFieldError for that slot only and the remaining slots are still filled.
            $SwitchMap$com$booker$android$bookerobject$crm$CRMField$CRMFieldType[CRMField.CRMFieldType.MULTI_LINE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$booker$android$bookerobject$crm$CRMField$CRMFieldType[CRMField.CRMFieldType.MULTI_SELECT_OPTION.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$com$booker$android$bookerobject$crm$CRMField$CRMFieldType[CRMField.CRMFieldType.SINGLE_OPTION.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$com$booker$android$bookerobject$crm$CRMField$CRMFieldType[CRMField.CRMFieldType.DATE.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$com$booker$android$bookerobject$crm$CRMField$CRMFieldType[CRMField.CRMFieldType.CUSTOMER_LOOK_UP.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            $SwitchMap$com$booker$android$bookerobject$crm$CRMField$CRMFieldType[CRMField.CRMFieldType.EMPLOYEE_LOOK_UP.ordinal()] = 6;
        } catch (NoSuchFieldError e6) {
        }
    }
}

/*
 * Fills a lookup array once, when the class loads, indexed by CRMFieldType ordinal and holding
 * case numbers 1 to 12; any type not listed keeps 0. Each assignment sits in its own try block, so
 * a constant missing from the enum at run time throws NoSuchFieldError for that entry alone,
 * leaves it at 0 and lets the rest still be filled.
 */
package com.elterix.android.customer.Details;

import com.elterix.android.bookerobject.crm.CRMField;

// Maps each CRM field type's ordinal to a case index used by switch statements.
public abstract class FieldTypeSwitchMap {
    /**
     * Sized to the enum's length so every ordinal is a valid index; for example, if ADDRESS had
     * ordinal 3, element 3 would hold 2.
     */
    public static final int[] $SwitchMap$com$booker$android$bookerobject$crm$CRMField$CRMFieldType = new int[CRMField.CRMFieldType.values().length];

    static {
        try {
            $SwitchMap$com$booker$android$bookerobject$crm$CRMField$CRMFieldType[CRMField.CRMFieldType.SINGLE_LINE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$booker$android$bookerobject$crm$CRMField$CRMFieldType[CRMField.CRMFieldType.ADDRESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$booker$android$bookerobject$crm$CRMField$CRMFieldType[CRMField.CRMFieldType.EMAIL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$booker$android$bookerobject$crm$CRMField$CRMFieldType[CRMField.CRMFieldType.MULTI_LINE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$booker$android$bookerobject$crm$CRMField$CRMFieldType[CRMField.CRMFieldType.NUMBER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$booker$android$bookerobject$crm$CRMField$CRMFieldType[CRMField.CRMFieldType.CHECK_BOX.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$booker$android$bookerobject$crm$CRMField$CRMFieldType[CRMField.CRMFieldType.SINGLE_OPTION.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$booker$android$bookerobject$crm$CRMField$CRMFieldType[CRMField.CRMFieldType.MULTI_SELECT_OPTION.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$booker$android$bookerobject$crm$CRMField$CRMFieldType[CRMField.CRMFieldType.EMPLOYEE_LOOK_UP.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$booker$android$bookerobject$crm$CRMField$CRMFieldType[CRMField.CRMFieldType.CUSTOMER_LOOK_UP.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$booker$android$bookerobject$crm$CRMField$CRMFieldType[CRMField.CRMFieldType.DATE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$booker$android$bookerobject$crm$CRMField$CRMFieldType[CRMField.CRMFieldType.PHONE.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
    }
}

/*
 * Lists the kinds of CRM page field. CRMPageField maps ids 1 to 24 onto these constants and uses
 * UnknownField for any other id. No id maps to PhoneTextField.
 */
package com.elterix.android.bookerobject.crm;

public enum  CRMPageFieldType {
    SingleLineTextField,
    NumberField,
    PasswordField,
    PhoneField,
    AddressField,
    MultiLineTextField,
    ReadOnlyTextField,
    SummaryTextField,
    SummaryListField,
    EmailField,
    CurrencyField,
    PhoneTextField,
    PercentageField,
    ImageUploadField,
    CheckBoxField,
    CheckBoxListField,
    DropDownListField,
    EmployeeSearchBox,
    CustomerSearchBox,
    DateField,
    WebsiteURLField,
    SignatureUploadField,
    RadioButtons,
    RatingField,
    UnknownField;
}

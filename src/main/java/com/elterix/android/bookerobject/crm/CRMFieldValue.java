/*
 * Pairs a field id (Key) with its CRMValue, and turns that value into available actions and
 * display text. The Gson SerializedName annotations map the JSON names Key, Type and Value to
 * these fields. canCall, canEmail and canText test which kinds of value are present. toString
 * formats the first populated value kind, using the current location's country phone format for
 * phone numbers.
 */
package com.elterix.android.bookerobject.crm;

import android.util.Patterns;

import com.elterix.android.bookerobject.Country;
import com.elterix.android.bookerobject.LocationSettings;
import com.google.gson.annotations.SerializedName;

import app.util.FieldUtils;

import java.io.Serializable;

import org.joda.time.format.DateTimeFormat;

public class CRMFieldValue implements Serializable {

    @SerializedName("Key")
    private Long key;
    @SerializedName("Type")
    private Object type;
    @SerializedName("Value")
    private CRMValue value;


    /**
     * Leaves every field null; Gson can fill them from JSON through this no-argument constructor.
     */
    public CRMFieldValue() {}

    /**
     * Sets only key and value; type stays null.
     */
    public CRMFieldValue(Long fieldID, CRMValue value) {
        this.key = fieldID;
        this.value = value;
    }

    /**
     * True when either phone form has a non-null number. The plain phone value is checked first,
     * then the extended one, and a value with neither form gives false.
     */
    public boolean canCall(){
        if(value != null && (value.getPhoneValue() != null || value.getPhoneExtendedValue() != null)){
            if(value.getPhoneValue() != null && value.getPhoneValue().getValue().getNumber() != null)
                return true;
            else if(value.getPhoneExtendedValue() != null && value.getPhoneExtendedValue().getValue().getNumber() != null)
                return true;
        }
        return false;
    }

    public boolean canEmail(){
        if(value != null && value.getTextValue() != null && value.getTextValue().getValue() != null)
            return Patterns.EMAIL_ADDRESS.matcher(value.getTextValue().getValue()).matches();
        return false;
    }

    /**
     * Requires an extended phone value with both a number and a carrier id; a plain phone value
     * never allows texting.
     */
    public boolean canText(){
        if(value != null && value.getPhoneExtendedValue() != null && value.getPhoneExtendedValue().getValue().getNumber() != null && value.getPhoneExtendedValue().getCarrierID() != null)
            return true;
        return false;
    }

    public Long getKey() {
        return key;
    }

    public Object getType() {
        return type;
    }

    public CRMValue getValue() {
        return value;
    }

    public void setValue(CRMValue value) {
        this.value = value;
    }

    /**
     * Checks value kinds in a fixed order and formats the first one present: address, bool, date,
     * decimal, int, money, large text, text, phone, extended phone, then URI. A null value gives
     * null.
     */
    @Override
    public String toString() {

        String val = null;

        if (value != null) {
            if (value.getAddressValue() != null) {
                // This is the one branch that stores into val instead of returning, so it reaches
                // the final return.
                val = value.getAddressValue().getValue().toFormattedString();
            } else if (value.getBoolValue() != null) {
                return value.getBoolValue().getValue() ? "Yes" : "No";
            } else if (value.getDateValue() != null) {
                // Uses the pattern of abbreviated month, two-digit day, a comma, then the year.
                return DateTimeFormat.forPattern("MMM dd, YYYY").print(value.getDateValue().getValue());
            } else if (value.getDecimalValue() != null) {
                return value.getDecimalValue().getValue().toString();
            } else if (value.getIntValue() != null) {
                return value.getIntValue().getValue().toString();
            } else if (value.getMoneyValue() != null) {
                return value.getMoneyValue().getValue().toString();
            } else if (value.getLargeTextValue() != null) {
                return value.getLargeTextValue().getValue();
            } else if (value.getTextValue() != null) {
                return value.getTextValue().getValue();
            } else if (value.getPhoneValue() != null && value.getPhoneValue().getValue().getNumber() != null) {
                // The mask is the phoneFormat of the Country found by the location settings'
                // country name, so the output depends on the current location rather than on the
                // number.
                return FieldUtils.applyPhoneMask(Country.findCountryByName(LocationSettings.getSettings().getAddress().getCountry().getName()).phoneFormat, value.getPhoneValue().getValue().getNumber());
            } else if (value.getPhoneExtendedValue() != null && value.getPhoneExtendedValue().getValue().getNumber() != null) {
                // The extension is appended after the masked number only when present; extension
                // 12 adds " ext. 12" at the end.
                String ext = value.getPhoneExtendedValue().getExtension() == null ? "" : " ext. " + value.getPhoneExtendedValue().getExtension();
                return  FieldUtils.applyPhoneMask(Country.findCountryByName(LocationSettings.getSettings().getAddress().getCountry().getName()).phoneFormat, value.getPhoneExtendedValue().getValue().getNumber()) + ext;
            } else if (value.getUriValue() != null) {
                return value.getUriValue().getValue().toString();
            } else {
                value.getSelectionOptionValue();
            }
        }
        return val;
    }

}

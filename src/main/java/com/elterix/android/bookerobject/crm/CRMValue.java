/*
 * Models one CRM field value exchanged as JSON through Gson. It has a nullable slot for each value
 * type, and each slot is held in a small wrapper whose own JSON key is mostly "Value". Typed
 * setters build a fresh wrapper and fill it through that wrapper's static assign method, so a
 * wrapper taken earlier from a getter is not changed by a later set. The three-argument phone
 * setter fills both phoneValue and phoneExtendedValue from one shared PhoneDetail, while
 * clearPhoneValue removes only the first. The large text, money, password and URI slots have no
 * setter in this class, so their content comes from deserialization.
 */
package com.elterix.android.bookerobject.crm;

import com.elterix.android.bookerobject.Address;
import com.elterix.android.bookerobject.PhoneType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

public class CRMValue implements Serializable {

    @SerializedName("AddressValue")
    private AddressValue addressValue;

    @SerializedName("BoolValue")
    private BooleanValue boolValue;

    /**
     * Has no SerializedName, so Gson uses the Java field name customerName as its JSON key instead
     * of a capitalised key like the other fields.
     */
    private String customerName;

    @SerializedName("DateValue")
    private DateTimeValue dateValue;

    @SerializedName("DecimalValue")
    private DoubleValue decimalValue;

    /**
     * Also unannotated, so its JSON key is fieldSetValueID. It is a boxed Long, so an absent key
     * leaves it null rather than 0.
     */
    private Long fieldSetValueID;

    @SerializedName("IntValue")
    private IntegerValue intValue;

    @SerializedName("LargeTextValue")
    private StringValue largeTextValue;

    /**
     * Uses the same DoubleValue wrapper type as decimalValue; only the JSON key tells money from
     * decimal.
     */
    @SerializedName("MoneyValue")
    private DoubleValue moneyValue;

    @SerializedName("PasswordValue")
    private PasswordValue passwordValue;

    /**
     * This slot and phoneValue are both written by the three-argument setPhoneValue, but the
     * one-argument overload and clearPhoneValue each touch only one of them, so the two slots can
     * end up holding different phones.
     */
    @SerializedName("PhoneExtendedValue")
    private PhoneExtendedValue phoneExtendedValue;

    @SerializedName("PhoneValue")
    private PhoneValue phoneValue;

    @SerializedName("SelectionOptionValue")
    private OptionsValue selectionOptionValue;

    @SerializedName("TextValue")
    private StringValue textValue;

    @SerializedName("UriValue")
    private UriValue uriValue;


    public AddressValue getAddressValue() {
        return this.addressValue;
    }

    public BooleanValue getBoolValue() {
        return this.boolValue;
    }

    public String getCustomerName() {
        return this.customerName;
    }

    public DateTimeValue getDateValue() {
        return this.dateValue;
    }

    public DoubleValue getDecimalValue() {
        return this.decimalValue;
    }

    public Long getFieldSetValueID() {
        return this.fieldSetValueID;
    }

    public IntegerValue getIntValue() {
        return this.intValue;
    }

    public StringValue getLargeTextValue() {
        return this.largeTextValue;
    }

    public DoubleValue getMoneyValue() {
        return this.moneyValue;
    }

    public PasswordValue getPasswordValue() {
        return this.passwordValue;
    }

    public PhoneExtendedValue getPhoneExtendedValue() {
        return this.phoneExtendedValue;
    }

    public PhoneValue getPhoneValue() {
        return this.phoneValue;
    }

    public OptionsValue getSelectionOptionValue() {
        return this.selectionOptionValue;
    }

    public StringValue getTextValue() {
        return this.textValue;
    }

    public UriValue getUriValue() {
        return this.uriValue;
    }

    /**
     * Replaces the wrapper rather than updating it, so an AddressValue obtained earlier keeps the
     * old address. A null address still leaves a non-null wrapper that holds null. The bool, date,
     * decimal, int and text setters follow the same pattern.
     */
    public void setAddress(Address address) {
        this.addressValue = new AddressValue();
        AddressValue.assign(this.addressValue, address);
    }

    public void setBoolValue(Boolean booleanValue) {
        this.boolValue = new BooleanValue();
        BooleanValue.assign(this.boolValue, booleanValue);
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDateValue(DateTime dateTime) {
        this.dateValue = new DateTimeValue();
        DateTimeValue.assign(this.dateValue, dateTime);
    }

    public void setDecimalValue(Double value) {
        this.decimalValue = new DoubleValue();
        DoubleValue.assign(this.decimalValue, value);
    }

    public void setFieldSetValueID(Long fieldSetValueID) {
        this.fieldSetValueID = fieldSetValueID;
    }

    public void setIntValue(Integer value) {
        this.intValue = new IntegerValue();
        IntegerValue.assign(this.intValue, value);
    }

    /**
     * Builds one PhoneDetail and hands that same instance to a new PhoneValue and a new
     * PhoneExtendedValue. Changing the detail through either getter's result therefore changes
     * what the other returns. carrierID and extension start null because a fresh extended wrapper
     * is used.
     */
    public void setPhoneValue(String number, PhoneType phoneType, boolean isNAPA) {
        PhoneValue newPhoneValue = new PhoneValue();
        PhoneDetail phoneDetail = new PhoneDetail();
        phoneDetail.setNAPA(isNAPA);
        phoneDetail.setNumber(number);
        phoneDetail.setPhoneType(phoneType);
        PhoneValue.assign(newPhoneValue, phoneDetail);
        this.phoneValue = newPhoneValue;
        PhoneExtendedValue newPhoneExtendedValue = new PhoneExtendedValue();
        // Replaces the empty PhoneDetail created by the no-argument constructor with the shared
        // one.
        PhoneExtendedValue.assign(newPhoneExtendedValue, phoneDetail);
        this.phoneExtendedValue = newPhoneExtendedValue;
    }

    /**
     * Stores the caller's object as it is and leaves phoneValue untouched, so a phoneValue set
     * earlier stays until clearPhoneValue is called.
     */
    public void setPhoneValue(PhoneExtendedValue phoneExtendedValue) {
        this.phoneExtendedValue = phoneExtendedValue;
    }

    /**
     * Keeps a reference to the caller's OptionsValue rather than a copy, so later setOption calls
     * on that object show through getSelectionOptionValue.
     */
    public void setSelectionOptionValue(OptionsValue optionsValue) {
        this.selectionOptionValue = optionsValue;
    }

    /**
     * Leaves phoneExtendedValue as it was last set.
     */
    public void clearPhoneValue() {
        this.phoneValue = null;
    }

    public void setTextValue(String text) {
        this.textValue = new StringValue();
        StringValue.assign(this.textValue, text);
    }

    /**
     * A non-static inner class, so each instance needs an enclosing CRMValue; the setters above
     * supply this one implicitly when they call new.
     */
    public class AddressValue implements Serializable {
        @SerializedName("Value")
        private Address value;

        public AddressValue() {
        }

        /**
         * Writes the private field of the given wrapper directly; a null wrapper argument throws
         * NullPointerException.
         */
        public static void assign(AddressValue addressValue, Address address) {
            addressValue.value = address;
        }

        public Address getValue() {
            return this.value;
        }

        public void setValue(Address address) {
            this.value = address;
        }
    }

    public class BooleanValue implements Serializable {
        @SerializedName("Value")
        private Boolean value;

        public static void assign(BooleanValue booleanValue, Boolean bool) {
            booleanValue.value = bool;
        }

        public Boolean getValue() {
            return this.value;
        }

        /**
         * Takes a primitive, so this path cannot store null; assign is the way to set a null
         * Boolean.
         */
        public void setValue(boolean value) {
            this.value = Boolean.valueOf(value);
        }
    }

    public class DateTimeValue implements Serializable {
        @SerializedName("Value")
        private DateTime value;

        public DateTimeValue() {
        }

        public static void assign(DateTimeValue dateTimeValue, DateTime dateTime) {
            dateTimeValue.value = dateTime;
        }

        public DateTime getValue() {
            return this.value;
        }

        public void setDateValue(DateTime dateTime) {
            this.value = dateTime;
        }
    }

    public class DoubleValue implements Serializable {
        @SerializedName("Value")
        private Double value;

        public static void assign(DoubleValue doubleValue, Double value) {
            doubleValue.value = value;
        }

        public Double getValue() {
            return this.value;
        }
    }

    public class IntegerValue implements Serializable {
        @SerializedName("Value")
        private Integer value;

        public static void assign(IntegerValue integerValue, Integer value) {
            integerValue.value = value;
        }

        public Integer getValue() {
            return this.value;
        }
    }

    /**
     * Static, unlike most wrappers here, so it can be created without a CRMValue. isNAPA is a
     * primitive and stays false when its JSON key is absent.
     */
    public static class PhoneDetail implements Serializable {
        @SerializedName("IsNAPA")
        private boolean isNAPA;

        @SerializedName("Number")
        private String number;

        @SerializedName("PhoneType")
        private PhoneType phoneType;

        public String getNumber() {
            return this.number;
        }

        public PhoneType getPhoneType() {
            return this.phoneType;
        }

        public boolean isNAPA() {
            return this.isNAPA;
        }

        public void setNAPA(boolean isNAPA) {
            this.isNAPA = isNAPA;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setPhoneType(PhoneType phoneType) {
            this.phoneType = phoneType;
        }
    }

    /**
     * Inherits the IsNAPA, Number and PhoneType fields from PhoneDetail and also holds a separate
     * PhoneDetail under Value. The three-argument CRMValue setter fills only that nested detail
     * and leaves the inherited fields at their defaults.
     */
    public static class PhoneExtendedValue extends PhoneDetail implements Serializable {
        @SerializedName("CarrierID")
        private Long carrierID;

        @SerializedName("Extension")
        private String extension;

        @SerializedName("Value")
        private PhoneDetail value;

        /**
         * Stores the given detail by reference; passing null leaves value null, unlike the
         * no-argument constructor.
         */
        public PhoneExtendedValue(PhoneDetail phoneDetail) {
            this.value = phoneDetail;
        }

        /**
         * Starts with an empty PhoneDetail, so getValue is non-null for objects built this way
         * until assign replaces it.
         */
        public PhoneExtendedValue() {
            this.value = new PhoneDetail();
        }

        public static void assign(PhoneExtendedValue phoneExtendedValue, PhoneDetail phoneDetail) {
            phoneExtendedValue.value = phoneDetail;
        }

        public Long getCarrierID() {
            return this.carrierID;
        }

        public String getExtension() {
            return this.extension;
        }

        public PhoneDetail getValue() {
            return this.value;
        }

        public void setCarrierID(Long carrierID) {
            this.carrierID = carrierID;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }
    }

    public class PhoneValue implements Serializable {
        @SerializedName("Value")
        private PhoneDetail value;

        public PhoneValue() {
        }

        public static void assign(PhoneValue phoneValue, PhoneDetail phoneDetail) {
            phoneValue.value = phoneDetail;
        }

        public PhoneDetail getValue() {
            return this.value;
        }
    }

    public class StringValue implements Serializable {
        @SerializedName("Value")
        private String value;

        public StringValue() {
        }

        public static void assign(StringValue stringValue, String value) {
            stringValue.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * Carries a plain form and an encrypted form under separate JSON keys. Neither has a setter,
     * so both are filled only by deserialization.
     */
    public class PasswordValue implements Serializable {
        @SerializedName("EncryptedValue")
        private String encryptedValue;

        @SerializedName("Value")
        private String value;

        public PasswordValue() {
        }

        public String getEncryptedValue() {
            return this.encryptedValue;
        }

        public String getValue() {
            return this.value;
        }
    }

    public class UriValue implements Serializable {
        @SerializedName("Value")
        private String value;

        public UriValue() {
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Returns the raw value, so the result is null when no URI was deserialized.
         */
        @Override
        public String toString() {
            return this.value;
        }
    }
    /**
     * Static, so it can be built outside a CRMValue and passed to setSelectionOptionValue. Option
     * holds a single id and Options holds a list. Only option has a setter, and getOptions returns
     * the stored list itself, which may be null.
     */
    public static class OptionsValue implements Serializable {
        @SerializedName("Option")
        private Long option;

        @SerializedName("OptionDescriptionCustom")
        private String optionDescriptionCustom;

        @SerializedName("OptionOtherText")
        private String optionOtherText;

        @SerializedName("Options")
        private List<Long> options;

        public Long getOption() {
            return option;
        }

        public String getOptionDescriptionCustom() {
            return optionDescriptionCustom;
        }

        public String getOptionOtherText() {
            return optionOtherText;
        }

        public List<Long> getOptions() {
            return options;
        }

        public void setOption(Long option) {
            this.option = option;
        }
    }
}

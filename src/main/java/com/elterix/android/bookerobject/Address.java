/*
 * Holds a postal address as five strings and a Country. It can travel in a Parcel or through Java
 * serialization. toString() builds a single line and toFormattedString() builds several lines.
 * Both go through the same private helpers, which trim each part and skip any part that is null or
 * blank.
 */
package com.elterix.android.bookerobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A postal address of a customer, employee or location. State holds the state's abbreviation.
 */
public class Address implements Parcelable, Serializable {

    /**
     * Android uses this to rebuild an Address from a Parcel through the protected constructor
     * below.
     */
    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    private String street1;
    private String street2;
    private String city;
    private String state;
    private String zip;
    private Country country;

    public Address(String street1, String street2, String city, String state, String zip, Country country) {
        this.street1 = street1;
        this.street2 = street2;
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.country = country;
    }

    /**
     * The reads must keep the exact order of writeToParcel: five strings, then the country as a
     * Serializable. Changing the order on only one side would put values in the wrong fields.
     */
    protected Address(Parcel in) {
        this.street1 = in.readString();
        this.street2 = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.zip = in.readString();
        this.country = (Country) in.readSerializable();
    }

    public String getStreet1() {
        return street1;
    }

    public void setStreet1(String street1) {
        this.street1 = street1;
    }

    public String getStreet2() {
        return street2;
    }

    public void setStreet2(String street2) {
        this.street2 = street2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    /**
     * The country's name, or null without a country.
     */
    public String getCountryString() {
        return country != null ? country.getName() : null;
    }

    /**
     * The non-empty parts on one line: "street1 street2, city, state zip".
     */
    @Override
    public String toString() {
        // Each separator goes in front of its own part, and only when something has already been
        // written. For example, "12 Main St", null, "Springfield", "IL", "62701" gives "12 Main
        // St, Springfield, IL 62701". With only a city and a zip the result is "Springfield
        // 62701", with no leading comma.
        StringBuilder sb = new StringBuilder();
        append(sb, street1, "");
        append(sb, street2, " ");
        append(sb, city, ", ");
        append(sb, state, ", ");
        append(sb, zip, " ");
        return sb.toString();
    }

    /**
     * One line per part: the streets, then "city, state zip", then the country's name.
     */
    public String toFormattedString() {
        StringBuilder sb = new StringBuilder();
        appendLine(sb, street1);
        appendLine(sb, street2);
        // The city line is built in its own builder so that the comma and space rules apply inside
        // that line alone. If the city, state and zip are all blank, appendLine drops the line.
        StringBuilder cityLine = new StringBuilder();
        append(cityLine, city, "");
        append(cityLine, state, ", ");
        append(cityLine, zip, " ");
        appendLine(sb, cityLine.toString());
        appendLine(sb, country != null ? country.getName() : null);
        return sb.toString();
    }

    /**
     * Adds a trimmed line, putting a newline before it only when the builder is not empty. Null
     * lines and whitespace-only lines add nothing, so no blank lines appear.
     */
    private static void appendLine(StringBuilder sb, String line) {
        if (line != null && line.trim().length() > 0) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(line.trim());
        }
    }

    /**
     * When a part is skipped, the separator of the next written part is used instead. For example,
     * with street1 blank, street2 starts the string with no separator, and the city then follows
     * after ", ".
     */
    private static void append(StringBuilder sb, String part, String separator) {
        if (part != null && part.trim().length() > 0) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(part.trim());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These writes must mirror the read order in the Parcel constructor.
        dest.writeString(this.street1);
        dest.writeString(this.street2);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.zip);
        dest.writeSerializable(this.country);
    }
}

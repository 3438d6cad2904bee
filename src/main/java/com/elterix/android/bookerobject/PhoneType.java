/*
 * Defines phone types as a small registry: the static block creates Mobile, Work and Home, and
 * every constructor call appends to the shared phoneTypeList. Lookups scan that list by id or by
 * name, and getName(Context) swaps the stored name for a localized string.
 */
package com.elterix.android.bookerobject;

import android.content.Context;

import com.elterix.bookerandroid.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class PhoneType implements Serializable {
    public static final transient PhoneType homePhoneType;
    public static final transient PhoneType mobilePhoneType;
    /**
     * Public, static and mutable, it starts null and the constructor creates it on first use. It
     * keeps registration order, so getPhoneTypeList() gives ["Mobile", "Work", "Home"] until
     * another type is made.
     */
    public static transient ArrayList<PhoneType> phoneTypeList;
    public static final transient PhoneType workPhoneType;
    public String name;
    public int iD;

    // Each constructor call registers the type in phoneTypeList
    static {
        PhoneType mobile = new PhoneType("Mobile", 2);
        mobilePhoneType = mobile;
        PhoneType work = new PhoneType("Work", 3);
        workPhoneType = work;
        PhoneType home = new PhoneType("Home", 1);
        homePhoneType = home;
    }

    /**
     * Any new PhoneType is added to the list, even one with an existing id. A lookup by id still
     * returns the earlier type, because it stops at the first match.
     */
    public PhoneType(String name, int iD) {
        this.name = name;
        this.iD = iD;
        if (phoneTypeList == null) {
            phoneTypeList = new ArrayList<>();
        }
        phoneTypeList.add(this);
    }

    public static PhoneType findPhoneTypeByID(int id) {
        ArrayList<PhoneType> types = phoneTypeList;
        if (types != null) {
            Iterator<PhoneType> it = types.iterator();
            while (it.hasNext()) {
                PhoneType phoneType = it.next();
                if (phoneType != null && phoneType.iD == id) {
                    return phoneType;
                }
            }
        }
        return null;
    }

    public static PhoneType findPhoneTypeByName(String name) {
        ArrayList<PhoneType> types = phoneTypeList;
        if (types != null && name != null) {
            Iterator<PhoneType> it = types.iterator();
            while (it.hasNext()) {
                PhoneType phoneType = it.next();
                // Matches the whole name or its first word, ignoring case: "mobile phone" is
                // trimmed and split to "mobile" and finds Mobile, while "cell" finds nothing and
                // returns null.
                if (phoneType != null && (phoneType.name.equalsIgnoreCase(name) || phoneType.name.equalsIgnoreCase(name.trim().split(" ")[0]))) {
                    return phoneType;
                }
            }
        }
        return null;
    }

    public static ArrayList<String> getPhoneTypeList() {
        if (phoneTypeList == null) {
            return null;
        }
        ArrayList<String> names = new ArrayList<>();
        Iterator<PhoneType> it = phoneTypeList.iterator();
        while (it.hasNext()) {
            PhoneType type = it.next();
            if (type != null) {
                names.add(type.name);
            }
        }
        return names;
    }

    public static boolean isMobilePhoneType(PhoneType phoneType) {
        if (phoneType == null) {
            return false;
        }
        PhoneType mobile = mobilePhoneType;
        if (mobile == null || phoneType.iD != mobile.iD) {
            return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hashCode use only iD, so two types with the same id but different names are
        // equal.
        return (obj instanceof PhoneType) && ((PhoneType) obj).iD == this.iD;
    }

    @Override
    public int hashCode() {
        return this.iD;
    }

    /**
     * A null context returns the stored name. Otherwise ids 1, 2 and 3 map to the home, mobile and
     * work resource strings, and any other id keeps its stored name.
     */
    public String getName(Context context) {
        if (context == null) {
            return this.name;
        }
        int id = this.iD;
        if (id == 1) {
            return context.getResources().getString(R.string.phone_type_home);
        }
        if (id != 2) {
            return id != 3 ? this.name : context.getResources().getString(R.string.phone_type_work);
        }
        return context.getResources().getString(R.string.phone_type_mobile);
    }
}

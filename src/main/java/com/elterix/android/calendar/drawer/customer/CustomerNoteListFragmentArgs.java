/*
 * Reads the single required int argument "type" for the customer note list from a Bundle and
 * exposes it through getType, with value-based equals, hashCode and toString over that one map
 * entry.
 */
package com.elterix.android.calendar.drawer.customer;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.elterix.android.api.OrderPriceHelpers;

import java.util.HashMap;

public final class CustomerNoteListFragmentArgs implements NavArgs {
    public final HashMap values;

    /**
     * An instance built here has no "type" entry, so getType and every method that calls it throw
     * NullPointerException on unboxing; fromBundle is what fills it.
     */
    public CustomerNoteListFragmentArgs() {
        this.values = new HashMap();
    }

    @NonNull
    public static CustomerNoteListFragmentArgs fromBundle(@NonNull Bundle bundle) {
        CustomerNoteListFragmentArgs customerNoteListFragmentArgs = new CustomerNoteListFragmentArgs();
        // The presence check matters because bundle.getInt would return 0 for a missing key,
        // making an absent type look like type 0.
        if (!OrderPriceHelpers.hasBundleKey(CustomerNoteListFragmentArgs.class, bundle, "type")) {
            throw new IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue");
        } else {
            int type = bundle.getInt("type");
            customerNoteListFragmentArgs.values.put("type", type);
            return customerNoteListFragmentArgs;
        }
    }

    public int getType() {
        return (int) values.get("type");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && getClass() == object.getClass()) {
            CustomerNoteListFragmentArgs that = (CustomerNoteListFragmentArgs) object;
            return values.containsKey("type") == that.values.containsKey("type")
                    && getType() == that.getType();
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = 1;
        // With one field the hash is 31 + type; for example, type 3 gives 34.
        result = 31 * result + getType();
        return result;
    }

    @Override
    public String toString() {
        return "CustomerNoteListFragmentArgs{"
                + "type=" + getType()
                + "}";
    }
}

/*
 * Rebuilds the note editor's arguments from the Bundle the fragment receives, storing an int
 * "type" and a Note "note" in a HashMap that the getters read. fromBundle is the method here that
 * fills the map: it checks "type" through OrderPriceHelpers.hasBundleKey and then requires the
 * "note" key to be present. The getters, equals, hashCode and toString all assume both entries
 * exist.
 */
package com.elterix.android.calendar.drawer.customer;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.elterix.android.api.OrderPriceHelpers;
import com.elterix.android.bookerobject.Note;

import java.io.Serializable;
import java.util.HashMap;

public final class CustomerNoteEditFragmentArgs implements NavArgs {
    public final HashMap values;

    /**
     * Leaves the map empty, so on such an instance getType, and with it equals, hashCode and
     * toString, unboxes a missing value and throws NullPointerException; build instances through
     * fromBundle.
     */
    public CustomerNoteEditFragmentArgs() {
        this.values = new HashMap();
    }

    @NonNull
    public static CustomerNoteEditFragmentArgs fromBundle(@NonNull Bundle bundle) {
        CustomerNoteEditFragmentArgs customerNoteEditFragmentArgs = new CustomerNoteEditFragmentArgs();
        if (!OrderPriceHelpers.hasBundleKey(CustomerNoteEditFragmentArgs.class, bundle, "type")) {
            throw new IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue");
        } else {
            // bundle.getInt returns 0 when the value is absent or is not an int, so the key check
            // before it is what turns a missing type into an error instead of a silent 0.
            int type = bundle.getInt("type");
            customerNoteEditFragmentArgs.values.put("type", type);
            // Only the key's presence is required: a key mapped to null passes and yields a null
            // note, which equals and hashCode handle.
            if (!bundle.containsKey("note")) {
                throw new IllegalArgumentException("Required argument \"note\" is missing and does not have an android:defaultValue");
            } else if (!Parcelable.class.isAssignableFrom(Note.class) && !Serializable.class.isAssignableFrom(Note.class)) {
                throw new UnsupportedOperationException(Note.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            } else {
                // bundle.get returns whatever object is stored, so a value of another type under
                // "note" fails this cast with a ClassCastException.
                customerNoteEditFragmentArgs.values.put("note", (Note) bundle.get("note"));
                return customerNoteEditFragmentArgs;
            }
        }
    }

    public Note getNote() {
        return (Note) values.get("note");
    }

    public int getType() {
        return (int) values.get("type");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && getClass() == object.getClass()) {
            CustomerNoteEditFragmentArgs that = (CustomerNoteEditFragmentArgs) object;
            return values.containsKey("type") == that.values.containsKey("type")
                    && getType() == that.getType()
                    && values.containsKey("note") == that.values.containsKey("note")
                    && (getNote() != null ? getNote().equals(that.getNote()) : that.getNote() == null);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + getType();
        result = 31 * result + (getNote() != null ? getNote().hashCode() :  0);
        return result;
    }

    @Override
    public String toString() {
        return "CustomerNoteEditFragmentArgs{"
                + "type=" + getType()
                + ", note=" + getNote()
                + "}";
    }
}

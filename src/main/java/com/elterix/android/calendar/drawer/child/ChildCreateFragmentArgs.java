/*
 * Reads the child creation screen's arguments out of a navigation Bundle and keeps them for the
 * fragment. fromBundle needs both keys: childType must be present and non-null, while vals must be
 * present but may hold null. childType is checked first, and the first rule broken throws
 * IllegalArgumentException. The values sit in a map under "childType" and "vals", which the
 * getters, equals, hashCode and toString all read.
 */
package com.elterix.android.calendar.drawer.child;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.elterix.android.api.OrderPriceHelpers;
import com.elterix.android.bookerobject.crm.CRMCustomerType;

import java.io.Serializable;
import java.util.HashMap;

public final class ChildCreateFragmentArgs implements NavArgs {
    /**
     * Only fromBundle fills this map. An instance made with the default constructor has no keys,
     * and its getters return null.
     */
    @NonNull
    public final HashMap arguments = new HashMap();

    @NonNull
    public static ChildCreateFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ChildCreateFragmentArgs args = new ChildCreateFragmentArgs();
        // Checked before vals, so a bundle missing both reports the childType key.
        if (OrderPriceHelpers.hasBundleKey(ChildCreateFragmentArgs.class, bundle, "childType")) {
            // Fails with UnsupportedOperationException before any value is read when
            // CRMCustomerType is neither Parcelable nor Serializable.
            if (!Parcelable.class.isAssignableFrom(CRMCustomerType.class) && !Serializable.class.isAssignableFrom(CRMCustomerType.class)) {
                throw new UnsupportedOperationException(CRMCustomerType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            } else {
                // Bundle.get returns the stored object whichever put method wrote it. The cast
                // throws ClassCastException if another type sits under this key.
                CRMCustomerType childType = (CRMCustomerType) bundle.get("childType");
                if (childType == null) {
                    throw new IllegalArgumentException("Argument \"childType\" is marked as non-null but was passed a null value.");
                } else {
                    args.arguments.put("childType", childType);
                    // Only the key's presence is required here, unlike childType, whose value must
                    // also be non-null.
                    if (bundle.containsKey("vals")) {
                        if (!Parcelable.class.isAssignableFrom(HashMap.class) && !Serializable.class.isAssignableFrom(HashMap.class)) {
                            throw new UnsupportedOperationException(HashMap.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                        } else {
                            // A null map (the type picker passes none) is kept as null.
                            HashMap vals = (HashMap) bundle.get("vals");
                            args.arguments.put("vals", vals);
                            // The only successful return; every other path in fromBundle throws.
                            return args;
                        }
                    } else {
                        throw new IllegalArgumentException("Required argument \"vals\" is missing and does not have an android:defaultValue");
                    }
                }
            }
        } else {
            throw new IllegalArgumentException("Required argument \"childType\" is missing and does not have an android:defaultValue");
        }
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public final CRMCustomerType getChildType() {
        return (CRMCustomerType) this.arguments.get("childType");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public final HashMap getVals() {
        return (HashMap) this.arguments.get("vals");
    }

    @Override
    @SuppressWarnings("unchecked")
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            ChildCreateFragmentArgs that = (ChildCreateFragmentArgs) object;
            // Key presence must match first. Then the values compare with equals, and two nulls
            // count as equal.
            if (this.arguments.containsKey("childType") != that.arguments.containsKey("childType")) {
                return false;
            } else if (this.getChildType() != null) {
                if (!this.getChildType().equals(that.getChildType())) {
                    return false;
                }
            } else if (that.getChildType() != null) {
                return false;
            }

            if (this.arguments.containsKey("vals") != that.arguments.containsKey("vals")) {
                return false;
            } else {
                if (this.getVals() != null) {
                    if (!this.getVals().equals(that.getVals())) {
                        return false;
                    }
                } else if (that.getVals() != null) {
                    return false;
                }

                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // When both values hash to 0, the result goes from 1 to 31 to 961. A null value also adds
        // 0.
        int result = 1;
        result = 31 * result + (this.getChildType() != null ? this.getChildType().hashCode() : 0);
        result = 31 * result + (this.getVals() != null ? this.getVals().hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "ChildCreateFragmentArgs{childType=" + this.getChildType() + ", vals=" + this.getVals() + "}";
    }
}

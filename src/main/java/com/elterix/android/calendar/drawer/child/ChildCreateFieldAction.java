/*
 * Navigation directions from the child-create screen to the field screen, carrying a child type,
 * one page field and a map of field values. The constructor null-checks each argument and stores
 * it in `arguments` under a fixed key. The getters cast values back out of that map, and
 * `getArguments` copies them into a `Bundle` for the destination. `equals`, `hashCode` and
 * `toString` work from the same three values plus the action id.
 */
package com.elterix.android.calendar.drawer.child;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.elterix.android.bookerobject.crm.CRMCustomerType;
import com.elterix.android.bookerobject.crm.CRMPageField;
import com.elterix.bookerandroid.R;

import java.io.Serializable;
import java.util.HashMap;

public final class ChildCreateFieldAction implements NavDirections {
    /**
     * Keyed "childType", "field" and "vals". The map itself is mutable, so a value of the wrong
     * type put under one of these keys makes the matching getter throw `ClassCastException` when
     * it casts.
     */
    public final HashMap arguments;

    /**
     * Each argument is checked just before it is stored. A null later argument therefore throws
     * after the earlier entries are already in the map, but the half-filled object is never
     * returned.
     */
    public ChildCreateFieldAction(CRMCustomerType childType, CRMPageField field, HashMap vals) {
        this.arguments = new HashMap();
        if (childType == null) {
            throw new IllegalArgumentException("Argument \"childType\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("childType", childType);
        if (field == null) {
            throw new IllegalArgumentException("Argument \"field\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("field", field);
        if (vals == null) {
            throw new IllegalArgumentException("Argument \"vals\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("vals", vals);
    }

    public CRMCustomerType getChildType() {
        return (CRMCustomerType) this.arguments.get("childType");
    }

    public CRMPageField getField() {
        return (CRMPageField) this.arguments.get("field");
    }

    public HashMap getVals() {
        return (HashMap) this.arguments.get("vals");
    }

    @Override // androidx.navigation.NavDirections
    public Bundle getArguments() {
        Bundle __outBundle = new Bundle();
        if (this.arguments.containsKey("childType")) {
            CRMCustomerType childType = (CRMCustomerType) this.arguments.get("childType");
            // A non-null value of a class that is not `Parcelable` goes through `putSerializable`.
            // If that class is not `Serializable` either, this throws. Anything else, including a
            // null value, takes the `putParcelable` branch, where `Class.cast(null)` yields null
            // and the key is stored with a null value.
            if (!Parcelable.class.isAssignableFrom(CRMCustomerType.class) && childType != null) {
                if (Serializable.class.isAssignableFrom(CRMCustomerType.class)) {
                    __outBundle.putSerializable("childType", (Serializable) Serializable.class.cast(childType));
                } else {
                    throw new UnsupportedOperationException(CRMCustomerType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                __outBundle.putParcelable("childType", (Parcelable) Parcelable.class.cast(childType));
            }
        }
        if (this.arguments.containsKey("field")) {
            CRMPageField field = (CRMPageField) this.arguments.get("field");
            if (!Parcelable.class.isAssignableFrom(CRMPageField.class) && field != null) {
                if (Serializable.class.isAssignableFrom(CRMPageField.class)) {
                    __outBundle.putSerializable("field", (Serializable) Serializable.class.cast(field));
                } else {
                    throw new UnsupportedOperationException(CRMPageField.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                __outBundle.putParcelable("field", (Parcelable) Parcelable.class.cast(field));
            }
        }
        if (this.arguments.containsKey("vals")) {
            HashMap valsHash = (HashMap) this.arguments.get("vals");
            // `HashMap` implements `Serializable` but not `Parcelable`, so a non-null vals map
            // always ends up in `putSerializable`.
            if (!Parcelable.class.isAssignableFrom(HashMap.class) && valsHash != null) {
                if (Serializable.class.isAssignableFrom(HashMap.class)) {
                    __outBundle.putSerializable("vals", (Serializable) Serializable.class.cast(valsHash));
                } else {
                    throw new UnsupportedOperationException(HashMap.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                __outBundle.putParcelable("vals", (Parcelable) Parcelable.class.cast(valsHash));
            }
        }
        return __outBundle;
    }

    @Override // androidx.navigation.NavDirections
    public int getActionId() {
        return R.id.action_childCreateFragment_to_childFieldFragment;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ChildCreateFieldAction that = (ChildCreateFieldAction) object;
        // For each key, both objects must agree on whether the key is present, and then the values
        // must be equal in a null-aware way. The vals maps are compared with `HashMap.equals`,
        // entry by entry.
        if (this.arguments.containsKey("childType") != that.arguments.containsKey("childType")) {
            return false;
        }
        if (getChildType() != null) {
            if (!getChildType().equals(that.getChildType())) {
                return false;
            }
        } else if (that.getChildType() != null) {
            return false;
        }
        if (this.arguments.containsKey("field") != that.arguments.containsKey("field")) {
            return false;
        }
        if (getField() != null) {
            if (!getField().equals(that.getField())) {
                return false;
            }
        } else if (that.getField() != null) {
            return false;
        }
        if (this.arguments.containsKey("vals") != that.arguments.containsKey("vals")) {
            return false;
        }
        if (getVals() != null) {
            if (!getVals().equals(that.getVals())) {
                return false;
            }
        } else if (that.getVals() != null) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int childTypeHash;
        int fieldHash;
        int valsHash = 0;
        if (getChildType() != null) {
            childTypeHash = getChildType().hashCode();
        } else {
            childTypeHash = 0;
        }
        // Worked example: with all three hashes 0, `result` is 961, `result2` is 29791, and the
        // return value is 29791*31 + 2131361917 = 2132285438. Larger hashes simply wrap in int
        // arithmetic. The trailing constant is the same number printed as actionId in `toString`.
        int result = (childTypeHash + 31) * 31;
        if (getField() != null) {
            fieldHash = getField().hashCode();
        } else {
            fieldHash = 0;
        }
        int result2 = (result + fieldHash) * 31;
        if (getVals() != null) {
            valsHash = getVals().hashCode();
        }
        return (result2 + valsHash) * 31 + 2131361917;
    }

    public String toString() {
        return "ActionChildCreateFragmentToChildFieldFragment(actionId=2131361917){childType=" + getChildType() + ", field=" + getField() + ", vals=" + getVals() + "}";
    }
}

/*
 * Navigation directions from the child-type screen to the child-create screen, carrying the chosen
 * child type and a map of field values. Only the child type must be non-null. Both values are kept
 * in `arguments` and copied into a `Bundle` by `getArguments`. `equals`, `hashCode` and `toString`
 * use the two values plus the action id.
 */
package com.elterix.android.calendar.drawer.child;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.elterix.android.bookerobject.crm.CRMCustomerType;
import com.elterix.bookerandroid.R;

import java.io.Serializable;
import java.util.HashMap;

public final class ChildTypeCreateAction implements NavDirections {
    public final HashMap arguments;

    @Override // androidx.navigation.NavDirections
    public final int getActionId() {
        return R.id.action_childTypeFragment_to_childCreateFragment;
    }

    /**
     * Only `childType` is null-checked. `vals` is stored even when null, so the "vals" key is
     * always present and a null map is kept as a null entry.
     */
    public ChildTypeCreateAction(CRMCustomerType childType, HashMap vals) {
        HashMap args = new HashMap();
        this.arguments = args;
        if (childType != null) {
            args.put("childType", childType);
            args.put("vals", vals);
            return;
        }
        throw new IllegalArgumentException("Argument \"childType\" is marked as non-null but was passed a null value.");
    }

    public final CRMCustomerType getChildType() {
        return (CRMCustomerType) this.arguments.get("childType");
    }

    public final HashMap getVals() {
        return (HashMap) this.arguments.get("vals");
    }

    @Override // androidx.navigation.NavDirections
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        HashMap args = this.arguments;
        if (args.containsKey("childType")) {
            CRMCustomerType childType = (CRMCustomerType) args.get("childType");
            // The order of the tests differs from the field action, but the outcome is the same. A
            // `Parcelable` class or a null value goes through `putParcelable`. Otherwise the value
            // goes to `putSerializable` if its class is `Serializable`, and anything else throws.
            if (Parcelable.class.isAssignableFrom(CRMCustomerType.class) || childType == null) {
                bundle.putParcelable("childType", (Parcelable) Parcelable.class.cast(childType));
            } else if (Serializable.class.isAssignableFrom(CRMCustomerType.class)) {
                bundle.putSerializable("childType", (Serializable) Serializable.class.cast(childType));
            } else {
                throw new UnsupportedOperationException(CRMCustomerType.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
            }
        }
        if (args.containsKey("vals")) {
            HashMap vals = (HashMap) args.get("vals");
            // A null vals map lands here as a "vals" key with a null value. A non-null `HashMap`
            // is not `Parcelable` but is `Serializable`, so it goes through `putSerializable`.
            if (Parcelable.class.isAssignableFrom(HashMap.class) || vals == null) {
                bundle.putParcelable("vals", (Parcelable) Parcelable.class.cast(vals));
            } else if (Serializable.class.isAssignableFrom(HashMap.class)) {
                bundle.putSerializable("vals", (Serializable) Serializable.class.cast(vals));
            } else {
                throw new UnsupportedOperationException(HashMap.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
            }
        }
        return bundle;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class match is required, so only another `ChildTypeCreateAction` can compare
        // equal.
        if (obj != null && ChildTypeCreateAction.class == obj.getClass()) {
            ChildTypeCreateAction other = (ChildTypeCreateAction) obj;
            HashMap args = this.arguments;
            if (args.containsKey("childType") != other.arguments.containsKey("childType")) {
                return false;
            }
            // Null-aware comparison: both values null counts as equal, exactly one null as
            // unequal, and otherwise `equals` decides.
            if (getChildType() == null ? other.getChildType() != null : !getChildType().equals(other.getChildType())) {
                return false;
            }
            if (args.containsKey("vals") != other.arguments.containsKey("vals")) {
                return false;
            }
            if (getVals() == null ? other.getVals() != null : !getVals().equals(other.getVals())) {
                return false;
            }
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Worked example: a child type hashing to h with null vals gives ((h+31)*31 + 0)*31 +
        // 2131361920. Int arithmetic wraps on overflow, and the trailing constant is the number
        // printed as actionId in `toString`.
        return (((((getChildType() != null ? getChildType().hashCode() : 0) + 31) * 31) + (getVals() != null ? getVals().hashCode() : 0)) * 31) + 2131361920;
    }

    public final String toString() {
        return "ActionChildTypeFragmentToChildCreateFragment(actionId=2131361920){childType=" + getChildType() + ", vals=" + getVals() + "}";
    }
}

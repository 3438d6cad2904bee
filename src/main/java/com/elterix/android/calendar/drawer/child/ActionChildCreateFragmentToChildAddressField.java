/*
 * Carries the page field, the child type and the map of values entered so far from the child
 * creation screen to the address field screen, as one navigation action. The constructor refuses
 * any null and stores each value under its own key in the arguments map. The getters read the
 * values back by the same keys. getArguments turns that map into a Bundle for the navigation
 * library, choosing parcelable or serializable storage for each type. equals, hashCode and
 * toString all work from the same map.
 */
package com.elterix.android.calendar.drawer.child;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.elterix.android.bookerobject.crm.CRMCustomerType;
import com.elterix.android.bookerobject.crm.CRMPageField;
import com.elterix.bookerandroid.R;

import java.io.Serializable;
import java.util.HashMap;

public final class ActionChildCreateFragmentToChildAddressField implements NavDirections {
    /**
     * Keyed by "field", "childType" and "vals". Every getter, equals, hashCode and getArguments
     * use these exact strings, so a renamed key must change in all of them. The map is public, so
     * equals and getArguments check that each key is present rather than assume it.
     */
    public final HashMap arguments = new HashMap();

    /**
     * Stores in the order field, childType, vals. The first null met throws
     * IllegalArgumentException, so a null childType leaves only "field" stored in an object that
     * is never returned.
     */
    public ActionChildCreateFragmentToChildAddressField(@NonNull CRMPageField field, @NonNull CRMCustomerType childType, @NonNull HashMap vals) {
        if (field == null) {
            throw new IllegalArgumentException("Argument \"field\" is marked as non-null but was passed a null value.");
        } else {
            this.arguments.put("field", field);
            if (childType == null) {
                throw new IllegalArgumentException("Argument \"childType\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("childType", childType);
                if (vals == null) {
                    throw new IllegalArgumentException("Argument \"vals\" is marked as non-null but was passed a null value.");
                } else {
                    this.arguments.put("vals", vals);
                }
            }
        }
    }

    /**
     * Each getter casts its entry back to its type. A removed key yields null, and a value of
     * another type fails the cast here.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public final CRMPageField getField() {
        return (CRMPageField) this.arguments.get("field");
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
            ActionChildCreateFragmentToChildAddressField that = (ActionChildCreateFragmentToChildAddressField) object;
            // For each key, a difference in presence means unequal. Otherwise the values compare
            // with equals, and two nulls count as equal. The action id is not compared because
            // getActionId returns one constant for every instance.
            if (this.arguments.containsKey("field") != that.arguments.containsKey("field")) {
                return false;
            } else if (this.getField() != null) {
                if (!this.getField().equals(that.getField())) {
                    return false;
                }
            } else if (that.getField() != null) {
                return false;
            }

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

                // All three keys matched on presence and value.
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Folds field, childType and vals with a multiplier of 31, then the action id. With all
        // three hashing to 0, the running result goes 31, 961, 29791, then 923521 plus the action
        // id.
        int result = 1;
        result = 31 * result + (this.getField() != null ? this.getField().hashCode() : 0);
        result = 31 * result + (this.getChildType() != null ? this.getChildType().hashCode() : 0);
        result = 31 * result + (this.getVals() != null ? this.getVals().hashCode() : 0);
        result = 31 * result + this.getActionId();
        return result;
    }

    @Override
    @NonNull
    public final Bundle getArguments() {
        // A new Bundle is built on each call, so map changes made after the call do not reach a
        // bundle already returned.
        Bundle __result = new Bundle();
        if (this.arguments.containsKey("field")) {
            CRMPageField field = (CRMPageField) this.arguments.get("field");
            // A Parcelable type goes through putParcelable. Otherwise a Serializable type goes
            // through putSerializable, and a type that is neither throws
            // UnsupportedOperationException. A null value skips the serializable branch and is
            // stored through putParcelable as null.
            if (!Parcelable.class.isAssignableFrom(CRMPageField.class) && field != null) {
                if (Serializable.class.isAssignableFrom(CRMPageField.class)) {
                    __result.putSerializable("field", (Serializable) Serializable.class.cast(field));
                } else {
                    throw new UnsupportedOperationException(CRMPageField.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                __result.putParcelable("field", (Parcelable) Parcelable.class.cast(field));
            }
        }

        if (this.arguments.containsKey("childType")) {
            CRMCustomerType childType = (CRMCustomerType) this.arguments.get("childType");
            if (!Parcelable.class.isAssignableFrom(CRMCustomerType.class) && childType != null) {
                if (Serializable.class.isAssignableFrom(CRMCustomerType.class)) {
                    __result.putSerializable("childType", (Serializable) Serializable.class.cast(childType));
                } else {
                    throw new UnsupportedOperationException(CRMCustomerType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                __result.putParcelable("childType", (Parcelable) Parcelable.class.cast(childType));
            }
        }

        if (this.arguments.containsKey("vals")) {
            HashMap vals = (HashMap) this.arguments.get("vals");
            // HashMap is Serializable but not Parcelable. A non-null vals is therefore stored with
            // putSerializable, while a null vals falls to putParcelable with a null value.
            if (!Parcelable.class.isAssignableFrom(HashMap.class) && vals != null) {
                if (Serializable.class.isAssignableFrom(HashMap.class)) {
                    __result.putSerializable("vals", (Serializable) Serializable.class.cast(vals));
                } else {
                    throw new UnsupportedOperationException(HashMap.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                __result.putParcelable("vals", (Parcelable) Parcelable.class.cast(vals));
            }
        }

        return __result;
    }

    @Override
    public final int getActionId() {
        // Resource id of this navigation action. It is the only input to hashCode and toString
        // that does not come from the arguments map.
        return R.id.action_childCreateFragment_to_childAddressFieldFragment;
    }

    @Override
    public final String toString() {
        return "ActionChildCreateFragmentToChildAddressFieldFragment(actionId=" + this.getActionId() + "){field=" + this.getField() + ", childType=" + this.getChildType() + ", vals=" + this.getVals() + "}";
    }
}

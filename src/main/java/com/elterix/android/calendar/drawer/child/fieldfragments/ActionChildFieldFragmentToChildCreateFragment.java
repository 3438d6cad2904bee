/*
 * Describes a navigation action from the child field screen to the child create screen with two
 * required arguments, childType and vals. Both are kept in one map keyed by argument name.
 * getArguments turns that map into a Bundle for the navigation library. equals, hashCode and
 * toString are all computed from the same two map entries, so two actions with equal arguments
 * compare equal.
 */
package com.elterix.android.calendar.drawer.child.fieldfragments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.elterix.android.bookerobject.crm.CRMCustomerType;
import com.elterix.bookerandroid.R;

import java.io.Serializable;
import java.util.HashMap;

public final class ActionChildFieldFragmentToChildCreateFragment implements NavDirections {
    /**
     * Keyed by argument name. The constructor fills both keys, and each getter casts its stored
     * value back to its type.
     */
    public final HashMap arguments;

    /**
     * Both arguments must be non-null. childType is checked first, so when both are null the
     * childType message is the one thrown.
     */
    public ActionChildFieldFragmentToChildCreateFragment(CRMCustomerType childType, HashMap vals) {
        this.arguments = new HashMap();
        if (childType != null) {
            arguments.put("childType", childType);
            if (vals != null) {
                arguments.put("vals", vals);
                return;
            }
            throw new IllegalArgumentException("Argument \"vals\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Argument \"childType\" is marked as non-null but was passed a null value.");
    }

    /**
     * Returns null if the "childType" key is absent from the map.
     */
    public CRMCustomerType getChildType() {
        return (CRMCustomerType)this.arguments.get("childType");
    }

    public HashMap getVals() {
        return (HashMap)this.arguments.get("vals");
    }

    @Override
    public boolean equals(Object object) {
        // Two actions are equal only if they are the same class, agree on whether each key is
        // present, and hold equal or both-null values for each key.
        if (this == object) {
            return true;
        }
        if (object != null) {
            Class thisClass = this.getClass();
            Class otherClass = object.getClass();
            if (thisClass == otherClass) {
                ActionChildFieldFragmentToChildCreateFragment other = (ActionChildFieldFragmentToChildCreateFragment) object;
                HashMap hashMap = this.arguments;
                HashMap otherArguments = other.arguments;
                if (hashMap.containsKey("childType") != otherArguments.containsKey("childType")) {
                    return false;
                }
                if (this.getChildType() != null ? !this.getChildType().equals(other.getChildType())
                        : other.getChildType() != null) {
                    return false;
                }
                if (hashMap.containsKey("vals") != otherArguments.containsKey("vals")) {
                    return false;
                }
                if (this.getVals() != null ? !this.getVals().equals(other.getVals())
                        : other.getVals() != null) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public int getActionId() {
        return R.id.action_childFieldFragment_to_childCreateFragment;
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        HashMap arguments = this.arguments;
        boolean hasChildType = arguments.containsKey("childType");
        if (hasChildType) {
            CRMCustomerType childType = (CRMCustomerType)arguments.get("childType");
            // A type that is not Parcelable, with a non-null value, is stored through
            // putSerializable if it is Serializable, and throws otherwise. A Parcelable type, or a
            // null value, takes the putParcelable branch.
            if (!Parcelable.class.isAssignableFrom(CRMCustomerType.class) && childType != null) {
                boolean serializable = Serializable.class.isAssignableFrom(CRMCustomerType.class);
                if (serializable) {
                    bundle.putSerializable("childType", (Serializable) Serializable.class.cast(childType));
                } else {
                    throw new UnsupportedOperationException(CRMCustomerType.class.getName()
                            .concat(" must implement Parcelable or Serializable or must be an Enum."));
                }
            } else {
                bundle.putParcelable("childType", (Parcelable) Parcelable.class.cast(childType));
            }
        }
        boolean hasVals = arguments.containsKey("vals");
        if (hasVals) {
            HashMap vals = (HashMap)arguments.get("vals");
            // HashMap implements Serializable but not Parcelable. A non-null map therefore always
            // takes the putSerializable branch, and the exception below is never reached for it.
            if (!Parcelable.class.isAssignableFrom(HashMap.class) && vals != null) {
                boolean serializable = Serializable.class.isAssignableFrom(HashMap.class);
                if (serializable) {
                    bundle.putSerializable("vals", (Serializable) Serializable.class.cast(vals));
                } else {
                    throw new UnsupportedOperationException(HashMap.class.getName()
                            .concat(" must implement Parcelable or Serializable or must be an Enum."));
                }
            } else {
                bundle.putParcelable("vals", (Parcelable) Parcelable.class.cast(vals));
            }
        }
        return bundle;
    }

    @Override
    public int hashCode() {
        int n;
        CRMCustomerType cRMCustomerType = this.getChildType();
        if (cRMCustomerType != null) {
            cRMCustomerType = this.getChildType();
            n = cRMCustomerType.hashCode();
        } else {
            n = 0;
        }
        int result = 31;
        result = (result + n) * result;
        HashMap hashMap = this.getVals();
        int valsHash = 0;
        if (hashMap != null) {
            hashMap = this.getVals();
            valsHash = hashMap.hashCode();
        }
        result += valsHash;
        int actionId = 2131361918;
        return result * 31 + actionId;
    }

    @Override
    public String toString() {
        String string = "ActionChildFieldFragmentToChildCreateFragment(actionId=2131361918){childType=";
        StringBuilder stringBuilder = new StringBuilder(string);
        CRMCustomerType cRMCustomerType = this.getChildType();
        stringBuilder.append(cRMCustomerType);
        stringBuilder.append(", vals=");
        HashMap hashMap = this.getVals();
        stringBuilder.append(hashMap);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}

/*
 * Holds the navigation arguments of the child field screen: childType, field and vals. fromBundle
 * rebuilds them from a Bundle and checks that each one is present and non-null. The values are
 * kept in one map keyed by argument name, and the getters cast them back. equals, hashCode and
 * toString work only on that map's three entries.
 */
package com.elterix.android.calendar.drawer.child.fieldfragments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.elterix.android.api.OrderPriceHelpers;
import com.elterix.android.bookerobject.crm.CRMCustomerType;
import com.elterix.android.bookerobject.crm.CRMPageField;

import java.io.Serializable;
import java.util.HashMap;

public final class ChildFieldFragmentArgs implements NavArgs {
    /**
     * Keyed by argument name. fromBundle fills all three keys before it returns.
     */
    public final HashMap arguments;

    /**
     * Starts with an empty map, so the getters return null until fromBundle or other code puts
     * entries in.
     */
    public ChildFieldFragmentArgs() {
        this.arguments = new HashMap();
    }

    @NonNull
    public static ChildFieldFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ChildFieldFragmentArgs childFieldFragmentArgs = new ChildFieldFragmentArgs();
        String childTypeKey = "childType";
        // Presence of childType is tested through a helper, while field and vals use
        // bundle.containsKey directly.
        boolean hasChildType = OrderPriceHelpers.hasBundleKey(ChildFieldFragmentArgs.class, bundle, childTypeKey);
        if (hasChildType) {
            // These class checks depend only on the declared types, so each gives the same outcome
            // on every call.
            boolean supported = Parcelable.class.isAssignableFrom(CRMCustomerType.class);
            if (!supported) {
                supported = Serializable.class.isAssignableFrom(CRMCustomerType.class);
                if (!supported) {
                    throw new UnsupportedOperationException(CRMCustomerType.class.getName()
                            .concat(" must implement Parcelable or Serializable or must be an Enum."));
                }
            }
            // A key that is present but mapped to null reaches the null check below and throws. A
            // value of another type throws ClassCastException here.
            CRMCustomerType cRMCustomerType = (CRMCustomerType) bundle.get(childTypeKey);
            if (cRMCustomerType != null) {
                HashMap hashMap = childFieldFragmentArgs.arguments;
                hashMap.put("childType", cRMCustomerType);
                boolean hasField = bundle.containsKey("field");
                if (hasField) {
                    supported = Parcelable.class.isAssignableFrom(CRMPageField.class);
                    if (!supported) {
                        supported = Serializable.class.isAssignableFrom(CRMPageField.class);
                        if (!supported) {
                            throw new UnsupportedOperationException(CRMPageField.class.getName()
                                    .concat(" must implement Parcelable or Serializable or must be an Enum."));
                        }
                    }
                    CRMPageField cRMPageField = (CRMPageField) bundle.get("field");
                    if (cRMPageField != null) {
                        hashMap.put("field", cRMPageField);
                        boolean hasVals = bundle.containsKey("vals");
                        if (hasVals) {
                            // HashMap implements Serializable, so this check always passes and the
                            // exception below is not reached.
                            boolean valsSupported = Parcelable.class.isAssignableFrom(HashMap.class);
                            if (!(valsSupported || Serializable.class.isAssignableFrom(HashMap.class))) {
                                throw new UnsupportedOperationException(HashMap.class.getName()
                                        .concat(" must implement Parcelable or Serializable or must be an Enum."));
                            }
                            HashMap vals = (HashMap) bundle.get("vals");
                            if (vals != null) {
                                hashMap.put("vals", vals);
                            } else {
                                throw new IllegalArgumentException("Argument \"vals\" is marked as non-null but was passed a null value.");
                            }
                        } else {
                            throw new IllegalArgumentException("Required argument \"vals\" is missing and does not have an android:defaultValue");
                        }
                    } else {
                        throw new IllegalArgumentException("Argument \"field\" is marked as non-null but was passed a null value.");
                    }
                } else {
                    throw new IllegalArgumentException("Required argument \"field\" is missing and does not have an android:defaultValue");
                }
            } else {
                throw new IllegalArgumentException("Argument \"childType\" is marked as non-null but was passed a null value.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"childType\" is missing and does not have an android:defaultValue");
        }
        // Reached only after all three arguments have been stored.
        return childFieldFragmentArgs;
    }

    /**
     * Returns null only if the key is absent, for example on an instance made with the no-argument
     * constructor and never filled.
     */
    public CRMCustomerType getChildType() {
        return (CRMCustomerType)this.arguments.get("childType");
    }

    public CRMPageField getField() {
        return (CRMPageField)this.arguments.get("field");
    }

    public HashMap getVals() {
        return (HashMap)this.arguments.get("vals");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null) {
            Class thisClass = this.getClass();
            Class otherClass = object.getClass();
            if (thisClass == otherClass) {
                ChildFieldFragmentArgs other = (ChildFieldFragmentArgs) object;
                HashMap hashMap = this.arguments;
                HashMap otherArguments = other.arguments;
                if (hashMap.containsKey("childType") != otherArguments.containsKey("childType")) {
                    return false;
                }
                if (this.getChildType() != null ? !this.getChildType().equals(other.getChildType())
                        : other.getChildType() != null) {
                    return false;
                }
                if (hashMap.containsKey("field") != otherArguments.containsKey("field")) {
                    return false;
                }
                if (this.getField() != null ? !this.getField().equals(other.getField())
                        : other.getField() != null) {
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
    public int hashCode() {
        int n;
        CRMCustomerType cRMCustomerType = this.getChildType();
        if (cRMCustomerType != null) {
            cRMCustomerType = this.getChildType();
            n = cRMCustomerType.hashCode();
        } else {
            n = 0;
        }
        n = (n + 31) * 31;
        CRMPageField cRMPageField = this.getField();
        int valsHash = 0;
        int fieldHash = cRMPageField != null ? this.getField().hashCode() : 0;
        int result = (n + fieldHash) * 31;
        HashMap hashMap = this.getVals();
        if (hashMap != null) {
            hashMap = this.getVals();
            valsHash = hashMap.hashCode();
        }
        return result + valsHash;
    }

    @Override
    public String toString() {
        String string = "ChildFieldFragmentArgs{childType=";
        StringBuilder stringBuilder = new StringBuilder(string);
        CRMCustomerType cRMCustomerType = this.getChildType();
        stringBuilder.append(cRMCustomerType);
        stringBuilder.append(", field=");
        CRMPageField cRMPageField = this.getField();
        stringBuilder.append(cRMPageField);
        stringBuilder.append(", vals=");
        HashMap hashMap = this.getVals();
        stringBuilder.append(hashMap);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}

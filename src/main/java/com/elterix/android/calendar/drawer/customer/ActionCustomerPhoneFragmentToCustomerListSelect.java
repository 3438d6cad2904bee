/*
 * Carries one required argument for the navigation action from the customer phone screen to the
 * customer list select screen: a DrawerPage under the key "phone_type". The constructor rejects
 * null up front. getArguments writes the page into a Bundle as a Parcelable or a Serializable,
 * depending on what DrawerPage implements, and equals, hashCode and toString all read the same map
 * entry.
 */
package com.elterix.android.calendar.drawer.customer;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.elterix.android.calendar.drawer.DrawerPage;
import com.elterix.bookerandroid.R;

import java.io.Serializable;
import java.util.HashMap;

public final class ActionCustomerPhoneFragmentToCustomerListSelect implements NavDirections {
    public final HashMap values;

    public ActionCustomerPhoneFragmentToCustomerListSelect(DrawerPage phoneType) {
        this.values = new HashMap();
        // Null is rejected at construction, so getPhoneType returns a non-null page unless the
        // public map is changed afterwards.
        if (phoneType == null) {
            throw new IllegalArgumentException("Argument \"phone_type\" is marked as non-null but was passed a null value.");
        } else {
            values.put("phone_type", phoneType);
        }
    }

    @Override
    public Bundle getArguments() {
        Bundle result = new Bundle();
        if (values.containsKey("phone_type")) {
            DrawerPage phoneType = (DrawerPage) values.get("phone_type");
            // Parcelable is tried first. If DrawerPage implements neither interface (an enum
            // counts as Serializable), building the Bundle throws UnsupportedOperationException
            // instead of dropping the argument.
            if (Parcelable.class.isAssignableFrom(DrawerPage.class) || phoneType == null) {
                result.putParcelable("phone_type", (Parcelable) Parcelable.class.cast(phoneType));
            } else if (Serializable.class.isAssignableFrom(DrawerPage.class)) {
                result.putSerializable("phone_type", (Serializable) Serializable.class.cast(phoneType));
            } else {
                throw new UnsupportedOperationException(DrawerPage.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return result;
    }

    public DrawerPage getPhoneType() {
        return (DrawerPage) values.get("phone_type");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && getClass() == object.getClass()) {
            ActionCustomerPhoneFragmentToCustomerListSelect that = (ActionCustomerPhoneFragmentToCustomerListSelect) object;
            return values.containsKey("phone_type") == that.values.containsKey("phone_type")
                    && (getPhoneType() != null ? getPhoneType().equals(that.getPhoneType()) : that.getPhoneType() == null);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = 1;
        // The page's hash h becomes 31 + h, which is then multiplied by 31 before a fixed constant
        // is added, so instances differ only through the page.
        result = 31 * result + (getPhoneType() != null ? getPhoneType().hashCode() :  0);
        result = 31 * result + 2131361944;
        return result;
    }

    @Override
    public String toString() {
        return "ActionCustomerPhoneFragmentToCustomerListSelect(actionId=2131361944)"
                + "{phoneType=" + getPhoneType()
                + "}";
    }

    @Override
    public int getActionId() {
        return R.id.action_customerPhoneFragment_to_customerListSelect;
    }
}

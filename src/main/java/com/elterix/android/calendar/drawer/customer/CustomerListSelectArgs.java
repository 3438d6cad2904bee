/*
 * Typed arguments for a customer list selection screen, read back from a navigation Bundle.
 * fromBundle demands a non-null DrawerPage under "phone_type" and throws IllegalArgumentException
 * otherwise, so every instance it returns holds one. getPhoneType returns that value, and equals
 * and hashCode compare by it.
 */
package com.elterix.android.calendar.drawer.customer;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.elterix.android.api.OrderPriceHelpers;
import com.elterix.android.calendar.drawer.DrawerPage;

import java.io.Serializable;
import java.util.HashMap;

public class CustomerListSelectArgs implements androidx.navigation.NavArgs {
  public final HashMap arguments = new HashMap();

  @NonNull
  @SuppressWarnings("unchecked")
  public static CustomerListSelectArgs fromBundle(@NonNull Bundle bundle) {
    CustomerListSelectArgs __result = new CustomerListSelectArgs();
    // Key presence is checked through OrderPriceHelpers.hasBundleKey; a missing key has no default
    // and fails in the else branch.
    if (OrderPriceHelpers.hasBundleKey(CustomerListSelectArgs.class, bundle, "phone_type")) {
      // DrawerPage is an enum and therefore Serializable, so this check passes.
      if (!Parcelable.class.isAssignableFrom(DrawerPage.class) && !Serializable.class.isAssignableFrom(DrawerPage.class)) {
        throw new UnsupportedOperationException(DrawerPage.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      @SuppressWarnings("unchecked")
      DrawerPage phoneType = (DrawerPage) bundle.get("phone_type");
      if (phoneType == null) {
        throw new IllegalArgumentException("Argument \"phone_type\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("phone_type", phoneType);
    } else {
      throw new IllegalArgumentException("Required argument \"phone_type\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public DrawerPage getPhoneType() {
    return (DrawerPage) arguments.get("phone_type");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }

    @SuppressWarnings("unchecked")
    CustomerListSelectArgs that = (CustomerListSelectArgs) object;
    if (arguments.containsKey("phone_type") != that.arguments.containsKey("phone_type")) {
      return false;
    }
    // Enum equals is identity, and null phone types on both sides count as equal.
    if (getPhoneType() != null ? !getPhoneType().equals(that.getPhoneType()) : that.getPhoneType() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Unlike the directions classes, no action id is mixed in, since arguments carry none.
    result = 31 * result + (getPhoneType() != null ? getPhoneType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CustomerListSelectArgs{"
        + "phoneType=" + getPhoneType()
        + "}";
  }
}

/*
 * Holds the required payment type argument of the choose-card destination and converts it to and
 * from a Bundle. fromBundle is strict: it throws if the key is missing, if AppointmentPaymentType
 * is neither Parcelable nor Serializable, or if the stored value is null. toBundle writes whatever
 * the map holds, and equals, hashCode and toString read the map through getPaymentType.
 */
package com.elterix.android.calendar.drawer.payment.appointmentPayment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.elterix.android.api.OrderPriceHelpers;

import java.io.Serializable;
import java.util.HashMap;

public final class AppointmentChooseCardArgs implements NavArgs {
  public final HashMap arguments = new HashMap();

  public AppointmentChooseCardArgs() {
  }

  /**
   * Copies the entries of the given map; the values themselves are shared, and no check is made
   * that paymentType is present or non-null.
   */
  public AppointmentChooseCardArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AppointmentChooseCardArgs fromBundle(@NonNull Bundle bundle) {
    AppointmentChooseCardArgs __result = new AppointmentChooseCardArgs();
    if (OrderPriceHelpers.hasBundleKey(AppointmentChooseCardArgs.class,bundle, "paymentType")) {
      if (Parcelable.class.isAssignableFrom(AppointmentPaymentType.class) || Serializable.class.isAssignableFrom(AppointmentPaymentType.class)) {
        // bundle.get returns the value whether it was put as Parcelable or Serializable; a value
        // of another type under this key fails the cast with ClassCastException.
        AppointmentPaymentType paymentType = (AppointmentPaymentType) bundle.get("paymentType");
        if (paymentType == null) {
          throw new IllegalArgumentException("Argument \"paymentType\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("paymentType", paymentType);
      } else {
        throw new UnsupportedOperationException(AppointmentPaymentType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"paymentType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public AppointmentPaymentType getPaymentType() {
    return (AppointmentPaymentType) arguments.get("paymentType");
  }

  @SuppressWarnings("unchecked")
  @SuppressLint("RestrictedApi")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // When the map has no paymentType the result is an empty Bundle, which fromBundle would then
    // reject as missing.
    if (arguments.containsKey("paymentType")) {
      AppointmentPaymentType paymentType = (AppointmentPaymentType) arguments.get("paymentType");
      if (Parcelable.class.isAssignableFrom(AppointmentPaymentType.class) || paymentType == null) {
        __result.putParcelable("paymentType", (Parcelable) Parcelable.class.cast(paymentType));
      } else if (Serializable.class.isAssignableFrom(AppointmentPaymentType.class)) {
        __result.putSerializable("paymentType", (Serializable) Serializable.class.cast(paymentType));
      } else {
        throw new UnsupportedOperationException(AppointmentPaymentType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    AppointmentChooseCardArgs that = (AppointmentChooseCardArgs) object;
    // Comparing presence first keeps a map with paymentType mapped to null different from one
    // without the key, since getPaymentType returns null for both.
    if (arguments.containsKey("paymentType") != that.arguments.containsKey("paymentType")) {
      return false;
    }
    if (getPaymentType() != null ? !getPaymentType().equals(that.getPaymentType()) : that.getPaymentType() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getPaymentType() != null ? getPaymentType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AppointmentChooseCardArgs{"
        + "paymentType=" + getPaymentType()
        + "}";
  }
}

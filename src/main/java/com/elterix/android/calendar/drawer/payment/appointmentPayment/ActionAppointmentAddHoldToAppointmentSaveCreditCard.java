/*
 * Carries the required payment type from the add-hold destination to the save-credit-card
 * destination as a navigation action. The constructor stores the value in the public arguments
 * map, and getArguments, equals, hashCode and toString all read it back from there. getActionId
 * names the navigation action that uses it.
 */
package com.elterix.android.calendar.drawer.payment.appointmentPayment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

import java.io.Serializable;
import java.util.HashMap;

public final class ActionAppointmentAddHoldToAppointmentSaveCreditCard implements NavDirections {
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public ActionAppointmentAddHoldToAppointmentSaveCreditCard(@NonNull AppointmentPaymentType paymentType) {
    // Null is rejected here, so a map filled only by this constructor always holds a non-null
    // payment type.
    if (paymentType == null) {
      throw new IllegalArgumentException("Argument \"paymentType\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("paymentType", paymentType);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public AppointmentPaymentType getPaymentType() {
    return (AppointmentPaymentType) arguments.get("paymentType");
  }

  @Override
  @SuppressWarnings("unchecked")
  @SuppressLint("RestrictedApi")
  @NonNull
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("paymentType")) {
      AppointmentPaymentType paymentType = (AppointmentPaymentType) arguments.get("paymentType");
      // Parcelable is tried first, and a null value also takes this branch, storing null;
      // otherwise a Serializable type is stored as Serializable, and a type that is neither fails
      // here at run time.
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
    ActionAppointmentAddHoldToAppointmentSaveCreditCard that = (ActionAppointmentAddHoldToAppointmentSaveCreditCard) object;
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
    // Adds the fixed action id on top of the payment type's hash; equals can skip it because
    // objects of the same class share that id.
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public int getActionId() {
    return R.id.action_appointmentAddHold_to_appointmentSaveCreditCard;
  }

  @Override
  public String toString() {
    return "ActionAppointmentAddHoldToAppointmentSaveCreditCard(actionId=" + getActionId() + "){"
        + "paymentType=" + getPaymentType()
        + "}";
  }
}

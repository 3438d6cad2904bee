/*
 * Navigation directions out of the swipe card payment screen. The first is an argument-free action
 * to the closed-order screen. The second is an action to the signature screen that carries a
 * required VantivePaymentParams under "args". The signature action stores the params in a private
 * map and rejects null in both its constructor and its setter. It writes the params into a Bundle
 * in getArguments, and equals and hashCode use the params and the action id.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive.reader;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elterix.android.orders.posDesignFlow.payment.vantive.VantivePaymentParams;
import com.elterix.bookerandroid.R;

import java.io.Serializable;
import java.util.HashMap;

public class VantiveSwipeCreditCardPaymentFragmentDirections {
  private VantiveSwipeCreditCardPaymentFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionVantiveSwipeCreditCardPaymentFragmentToClosedOrderFragment(
      ) {
    // ActionOnlyNavDirections carries only the action id, and its arguments are an empty Bundle.
    return new ActionOnlyNavDirections(R.id.action_vantiveSwipeCreditCardPaymentFragment_to_closedOrderFragment);
  }

  @NonNull
  public static ActionVantiveSwipeCreditCardPaymentFragmentToVantiveSignatureFragment actionVantiveSwipeCreditCardPaymentFragmentToVantiveSignatureFragment(
      @NonNull VantivePaymentParams args) {
    // The private constructor rejects null, so a missing params object fails here with
    // IllegalArgumentException.
    return new ActionVantiveSwipeCreditCardPaymentFragmentToVantiveSignatureFragment(args);
  }

  @SuppressWarnings("unchecked")
  public static class ActionVantiveSwipeCreditCardPaymentFragmentToVantiveSignatureFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionVantiveSwipeCreditCardPaymentFragmentToVantiveSignatureFragment(
        @NonNull VantivePaymentParams args) {
      // The @NonNull annotation is not checked at runtime; this explicit test is what enforces it.
      if (args == null) {
        throw new IllegalArgumentException("Argument \"args\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("args", args);
    }

    @NonNull
    public ActionVantiveSwipeCreditCardPaymentFragmentToVantiveSignatureFragment setArgs(
        @NonNull VantivePaymentParams args) {
      // The setter applies the same null rule and returns this for chaining.
      if (args == null) {
        throw new IllegalArgumentException("Argument \"args\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("args", args);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always stores a non-null "args", so the bundle always contains the key.
      if (arguments.containsKey("args")) {
        VantivePaymentParams args = (VantivePaymentParams) arguments.get("args");
        // The Parcelable branch is chosen by the declared type, not the runtime value. The
        // Serializable branch and the exception apply only if VantivePaymentParams is not
        // Parcelable.
        if (Parcelable.class.isAssignableFrom(VantivePaymentParams.class) || args == null) {
          __result.putParcelable("args", (Parcelable) Parcelable.class.cast(args));
        } else if (Serializable.class.isAssignableFrom(VantivePaymentParams.class)) {
          __result.putSerializable("args", (Serializable) Serializable.class.cast(args));
        } else {
          throw new UnsupportedOperationException(VantivePaymentParams.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // The action id ties these directions to the graph action leading to the signature screen.
      return R.id.action_vantiveSwipeCreditCardPaymentFragment_to_vantiveSignatureFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public VantivePaymentParams getArgs() {
      return (VantivePaymentParams) arguments.get("args");
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionVantiveSwipeCreditCardPaymentFragmentToVantiveSignatureFragment that = (ActionVantiveSwipeCreditCardPaymentFragmentToVantiveSignatureFragment) object;
      // Key presence is compared first, then the params with equals, then the action id.
      if (arguments.containsKey("args") != that.arguments.containsKey("args")) {
        return false;
      }
      if (getArgs() != null ? !getArgs().equals(that.getArgs()) : that.getArgs() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // For params with hash h, the result is 31*(31 + h) + id, which is 961 + 31h + id.
      result = 31 * result + (getArgs() != null ? getArgs().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      return "ActionVantiveSwipeCreditCardPaymentFragmentToVantiveSignatureFragment(actionId=" + getActionId() + "){"
          + "args=" + getArgs()
          + "}";
    }
  }
}

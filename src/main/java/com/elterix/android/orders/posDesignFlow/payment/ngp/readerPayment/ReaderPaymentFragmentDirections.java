/*
 * Supplies the three navigation directions out of the reader payment screen: manual card entry and
 * process payment with no arguments, and the error screen with an optional message. The error
 * action stores its message in a HashMap, copies it into a Bundle in getArguments, and defines
 * equals, hashCode and toString over the message and the action id.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.readerPayment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

import java.util.HashMap;

public class ReaderPaymentFragmentDirections {
  private ReaderPaymentFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionReaderPaymentFragmentToNGPManuallyEnterCCDetails(
      ) {
    return new androidx.navigation.ActionOnlyNavDirections(R.id.action_readerPaymentFragment_to_NGPManuallyEnterCCDetails);
  }

  @NonNull
  public static ActionReaderPaymentFragmentToProcessErrorFragment actionReaderPaymentFragmentToProcessErrorFragment(
      @Nullable
      String errorMessage) {
    return new ActionReaderPaymentFragmentToProcessErrorFragment(errorMessage);
  }

  @NonNull
  public static NavDirections actionReaderPaymentFragmentToProcessPaymentFragment(
      ) {
    return new androidx.navigation.ActionOnlyNavDirections(R.id.action_readerPaymentFragment_to_processPaymentFragment);
  }

  public static class ActionReaderPaymentFragmentToProcessErrorFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionReaderPaymentFragmentToProcessErrorFragment(@Nullable String errorMessage) {
      // The key is put even for a null message, so every instance built by the factory reports the
      // argument as present.
      this.arguments.put("errorMessage", errorMessage);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionReaderPaymentFragmentToProcessErrorFragment setErrorMessage(@Nullable String errorMessage) {
      this.arguments.put("errorMessage", errorMessage);
      // Returning the same instance allows the message to be replaced in a chained call before
      // navigating.
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // This check passes for every instance the factory makes, because the constructor always
      // stores the key; putString accepts a null message, so the Bundle can hold a null entry.
      if (arguments.containsKey("errorMessage")) {
        String errorMessage = (String) arguments.get("errorMessage");

        __result.putString("errorMessage", errorMessage);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_readerPaymentFragment_to_processErrorFragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getErrorMessage() {
      return (String) arguments.get("errorMessage");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      // Comparing getClass rather than using instanceof means an instance of a subclass never
      // equals this one.
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionReaderPaymentFragmentToProcessErrorFragment that = (ActionReaderPaymentFragmentToProcessErrorFragment) object;
      // A stored null and a missing key are told apart here, before the message values are
      // compared.
      if (arguments.containsKey("errorMessage") != that.arguments.containsKey("errorMessage")) {
        return false;
      }
      if (getErrorMessage() != null ? !getErrorMessage().equals(that.getErrorMessage()) : that.getErrorMessage() != null) {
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
      // Mirrors equals by hashing the message and the action id; for a null message and action id
      // A the result is 961 + A, because the first step gives 31 and the second gives 31 * 31 + A.
      result = 31 * result + (getErrorMessage() != null ? getErrorMessage().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionReaderPaymentFragmentToProcessErrorFragment(actionId=" + getActionId() + "){"
          + "errorMessage=" + getErrorMessage()
          + "}";
    }
  }
}

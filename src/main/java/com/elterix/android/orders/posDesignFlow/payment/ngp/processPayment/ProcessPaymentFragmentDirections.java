/*
 * Builds the NavDirections for leaving the process-payment screen: either to the completed screen
 * with no arguments, or to the error screen carrying an optional error message. The error action
 * keeps its arguments in a HashMap, turns them into a Bundle in getArguments, and compares and
 * hashes by message and action id so equal directions behave alike.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.processPayment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

import java.util.HashMap;

public class ProcessPaymentFragmentDirections {
  private ProcessPaymentFragmentDirections() {
  }

  @NonNull
  public static ActionProcessPaymentFragmentToProcessErrorFragment actionProcessPaymentFragmentToProcessErrorFragment(
      @Nullable
      String errorMessage) {
    return new ActionProcessPaymentFragmentToProcessErrorFragment(errorMessage);
  }

  @NonNull
  public static NavDirections actionProcessPaymentFragmentToProcessPaymentComplededFragment(
      ) {
    return new androidx.navigation.ActionOnlyNavDirections(R.id.action_processPaymentFragment_to_processPaymentComplededFragment);
  }

  public static class ActionProcessPaymentFragmentToProcessErrorFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionProcessPaymentFragmentToProcessErrorFragment(@Nullable String errorMessage) {
      // Storing the key even when the message is null makes containsKey true, so getArguments
      // always writes an errorMessage entry, possibly a null one.
      this.arguments.put("errorMessage", errorMessage);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionProcessPaymentFragmentToProcessErrorFragment setErrorMessage(@Nullable String errorMessage) {
      this.arguments.put("errorMessage", errorMessage);
      // Returning this lets a caller chain the setter straight after the factory method.
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("errorMessage")) {
        String errorMessage = (String) arguments.get("errorMessage");

        __result.putString("errorMessage", errorMessage);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_processPaymentFragment_to_processErrorFragment;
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
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionProcessPaymentFragmentToProcessErrorFragment that = (ActionProcessPaymentFragmentToProcessErrorFragment) object;
      // Presence of the key is compared first, so a stored null message is kept apart from an
      // absent one.
      if (arguments.containsKey("errorMessage") != that.arguments.containsKey("errorMessage")) {
        return false;
      }
      // Null-aware comparison: two null messages count as equal, while a null and a non-null
      // message do not.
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
      // The hash covers the same message and action id that equals compares; a null message adds
      // 0, so with action id A the result is 31 * 31 + A = 961 + A.
      result = 31 * result + (getErrorMessage() != null ? getErrorMessage().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionProcessPaymentFragmentToProcessErrorFragment(actionId=" + getActionId() + "){"
          + "errorMessage=" + getErrorMessage()
          + "}";
    }
  }
}

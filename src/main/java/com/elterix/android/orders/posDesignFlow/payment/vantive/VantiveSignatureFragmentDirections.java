/*
 * Builds the navigation directions out of the signature screen: a hand-back action whose
 * VantivePaymentParams is required and a custom-tip action whose params may be null. Each action
 * keeps its argument in a private map under the key "args". getArguments turns that map into a
 * Bundle for navigation, and equals, hashCode and toString all derive from the same params plus
 * the action id. The two action classes differ only in their null checks and in the resource id
 * they return.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

import java.io.Serializable;
import java.util.HashMap;

public class VantiveSignatureFragmentDirections {
  /**
   * Only the static factories are meant to be used; the private constructor keeps this holder from
   * being instantiated.
   */
  private VantiveSignatureFragmentDirections() {
  }

  @NonNull
  public static ActionVantiveSignatureFragmentToVantiveHandBackFragment actionVantiveSignatureFragmentToVantiveHandBackFragment(
      @NonNull VantivePaymentParams args) {
    return new ActionVantiveSignatureFragmentToVantiveHandBackFragment(args);
  }

  @NonNull
  public static ActionVantiveSignatureFragmentToCustomTipV1VantiveFragment actionVantiveSignatureFragmentToCustomTipV1VantiveFragment(
      @Nullable VantivePaymentParams args) {
    return new ActionVantiveSignatureFragmentToCustomTipV1VantiveFragment(args);
  }

  @SuppressWarnings("unchecked")
  public static class ActionVantiveSignatureFragmentToVantiveHandBackFragment implements NavDirections {
    /**
     * A raw map keyed by argument name. Its only key is "args", which getArgs and getArguments
     * read back with a cast.
     */
    private final HashMap arguments = new HashMap();

    private ActionVantiveSignatureFragmentToVantiveHandBackFragment(@NonNull VantivePaymentParams args) {
      // The @NonNull annotation is not enforced at runtime, so this explicit check is what rejects
      // null.
      if (args == null) {
        throw new IllegalArgumentException("Argument \"args\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("args", args);
    }

    @NonNull
    public ActionVantiveSignatureFragmentToVantiveHandBackFragment setArgs(
        @NonNull VantivePaymentParams args) {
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
      // The constructor always stores "args", so in practice this branch is always taken and the
      // bundle always carries the key.
      if (arguments.containsKey("args")) {
        VantivePaymentParams args = (VantivePaymentParams) arguments.get("args");
        // The first branch is taken whenever VantivePaymentParams implements Parcelable, and also
        // for a null value, since null casts to any reference type. The Serializable branch and
        // the exception apply only to a type that is not Parcelable.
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
      // The id of the navigation-graph action this direction triggers. equals and hashCode include
      // it as well as the params.
      return R.id.action_vantiveSignatureFragment_to_vantiveHandBackFragment;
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
      ActionVantiveSignatureFragmentToVantiveHandBackFragment that = (ActionVantiveSignatureFragmentToVantiveHandBackFragment) object;
      // Key presence is compared first, so a map holding "args" mapped to null differs from a map
      // without the key, even though getArgs returns null for both.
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
      // Combines the args hash (0 for null) with the action id, the same values equals compares.
      // For example, null args gives 31*31 + id, which is 961 + id.
      result = 31 * result + (getArgs() != null ? getArgs().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      return "ActionVantiveSignatureFragmentToVantiveHandBackFragment(actionId=" + getActionId() + "){"
          + "args=" + getArgs()
          + "}";
    }
  }

  @SuppressWarnings("unchecked")
  public static class ActionVantiveSignatureFragmentToCustomTipV1VantiveFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * There is no null check here. A null is stored as a real entry, so getArguments still writes
     * "args", as a null Parcelable.
     */
    private ActionVantiveSignatureFragmentToCustomTipV1VantiveFragment(@Nullable VantivePaymentParams args) {
        this.arguments.put("args", args);
    }

    @NonNull
    public ActionVantiveSignatureFragmentToCustomTipV1VantiveFragment setArgs(
        @Nullable VantivePaymentParams args) {
        // This setter also accepts null, unlike the hand-back action's setter, which throws.
        this.arguments.put("args", args);
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("args")) {
        VantivePaymentParams args = (VantivePaymentParams) arguments.get("args");
        // With null params the first branch runs, and the bundle receives "args" with a null
        // Parcelable value.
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
      // This id differs from the hand-back action's id, so two actions with equal params still
      // differ in equals and hashCode.
      return R.id.action_vantiveSignatureFragment_to_customTipV1VantiveFragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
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
      ActionVantiveSignatureFragmentToCustomTipV1VantiveFragment that = (ActionVantiveSignatureFragmentToCustomTipV1VantiveFragment) object;
      // Same rule as the hand-back action: an entry holding null is compared by key presence
      // first, then by value.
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
      // The same formula as the hand-back action, so null params give 961 plus this action's id.
      result = 31 * result + (getArgs() != null ? getArgs().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      return "ActionVantiveSignatureFragmentToCustomTipV1VantiveFragment(actionId=" + getActionId() + "){"
          + "args=" + getArgs()
          + "}";
    }
  }
}

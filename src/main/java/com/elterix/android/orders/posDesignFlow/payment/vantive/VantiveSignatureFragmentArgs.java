/*
 * Holds the one required payment-params argument for the signature destination and moves it
 * between a HashMap, a Bundle and a SavedStateHandle. fromBundle and fromSavedStateHandle read the
 * incoming value and fail with IllegalArgumentException when the key is missing or holds null.
 * toBundle and toSavedStateHandle write the value back out. The nested Builder either copies an
 * existing instance's map or starts a new one, enforces the same non-null rule, and hands its map
 * to a private constructor that copies it into a new instance.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.elterix.android.api.OrderPriceHelpers;

import java.io.Serializable;
import java.util.HashMap;

public class VantiveSignatureFragmentArgs implements NavArgs {
  /**
   * Maps argument names to values. Every instance built by the factories or the Builder has a
   * non-null args entry.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the two factories, which either fill in args or throw before returning.
   */
  private VantiveSignatureFragmentArgs() {
  }

  /**
   * Copies the entries, so Builder changes made after build do not reach the built instance. The
   * values themselves are shared, not copied.
   */
  private VantiveSignatureFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Builds an instance from a Bundle, throwing IllegalArgumentException when args is missing or
   * null, since there is no default value.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static VantiveSignatureFragmentArgs fromBundle(@NonNull Bundle bundle) {
    VantiveSignatureFragmentArgs __result = new VantiveSignatureFragmentArgs();
    // Presence is decided by OrderPriceHelpers.hasBundleKey; when it reports no key, the else
    // branch throws.
    if (OrderPriceHelpers.hasBundleKey(VantiveSignatureFragmentArgs.class, bundle, "args")) {
      // The test is on the declared type, not the value. bundle.get returns whichever form was
      // stored, and the cast restores the params type.
      if (Parcelable.class.isAssignableFrom(VantivePaymentParams.class) || Serializable.class.isAssignableFrom(VantivePaymentParams.class)) {
        VantivePaymentParams args = (VantivePaymentParams) bundle.get("args");
        // A key that is present but holds null is rejected, so getArgs can promise a non-null
        // result.
        if (args == null) {
          throw new IllegalArgumentException("Argument \"args\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("args", args);
      } else {
        throw new UnsupportedOperationException(VantivePaymentParams.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"args\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static VantiveSignatureFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    VantiveSignatureFragmentArgs __result = new VantiveSignatureFragmentArgs();
    // Same rules as fromBundle, but presence is checked with SavedStateHandle.contains, and no
    // type test is made because the handle returns the stored object.
    if (savedStateHandle.contains("args")) {
      VantivePaymentParams args = (VantivePaymentParams) savedStateHandle.get("args");
      if (args == null) {
        throw new IllegalArgumentException("Argument \"args\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("args", args);
    } else {
      throw new IllegalArgumentException("Required argument \"args\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public VantivePaymentParams getArgs() {
    return (VantivePaymentParams) arguments.get("args");
  }

  /**
   * Writes args only when the key is present, which holds for every instance created through this
   * class; a new Bundle is returned on each call.
   */
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("args")) {
      VantivePaymentParams args = (VantivePaymentParams) arguments.get("args");
      if (Parcelable.class.isAssignableFrom(VantivePaymentParams.class) || args == null) {
        __result.putParcelable("args", Parcelable.class.cast(args));
      } else if (Serializable.class.isAssignableFrom(VantivePaymentParams.class)) {
        __result.putSerializable("args", Serializable.class.cast(args));
      } else {
        throw new UnsupportedOperationException(VantivePaymentParams.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  /**
   * Same branching as toBundle, but SavedStateHandle.set accepts either form as a plain value.
   */
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("args")) {
      VantivePaymentParams args = (VantivePaymentParams) arguments.get("args");
      if (Parcelable.class.isAssignableFrom(VantivePaymentParams.class) || args == null) {
        __result.set("args", Parcelable.class.cast(args));
      } else if (Serializable.class.isAssignableFrom(VantivePaymentParams.class)) {
        __result.set("args", Serializable.class.cast(args));
      } else {
        throw new UnsupportedOperationException(VantivePaymentParams.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  /**
   * Compares the presence and value of args only; unlike the direction classes, there is no action
   * id to compare.
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    VantiveSignatureFragmentArgs that = (VantiveSignatureFragmentArgs) object;
    if (arguments.containsKey("args") != that.arguments.containsKey("args")) {
      return false;
    }
    if (getArgs() != null ? !getArgs().equals(that.getArgs()) : that.getArgs() != null) {
      return false;
    }
    return true;
  }

  /**
   * With args set, the hash is 31 plus the params hash, e.g. 31 + h for a params hash h.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getArgs() != null ? getArgs().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "VantiveSignatureFragmentArgs{"
        + "args=" + getArgs()
        + "}";
  }

  /**
   * Changes args on an existing instance or starts from a params value. build can be called more
   * than once, and each call yields a separate instance.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull VantiveSignatureFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Refuses null for the same reason as setArgs: getArgs on the built instance must stay
     * non-null.
     */
    @SuppressWarnings("unchecked")
    public Builder(@NonNull VantivePaymentParams args) {
      if (args == null) {
        throw new IllegalArgumentException("Argument \"args\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("args", args);
    }

    @NonNull
    public VantiveSignatureFragmentArgs build() {
      VantiveSignatureFragmentArgs result = new VantiveSignatureFragmentArgs(arguments);
      return result;
    }

    /**
     * Null is refused here as at construction, keeping the non-null args rule for whatever build
     * returns.
     */
    @NonNull
    public Builder setArgs(@NonNull VantivePaymentParams args) {
      if (args == null) {
        throw new IllegalArgumentException("Argument \"args\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("args", args);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public VantivePaymentParams getArgs() {
      return (VantivePaymentParams) arguments.get("args");
    }
  }
}

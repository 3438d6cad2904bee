/*
 * Holds the swipe payment screen's single optional argument, tipAmount (a Currency), in a private
 * map, and converts it both ways between that map and a Bundle or a SavedStateHandle. fromBundle
 * and fromSavedStateHandle always leave a "tipAmount" entry, null when the source lacks the key,
 * so toBundle and toSavedStateHandle write the key back. Builder either copies an existing
 * instance's map or starts empty, then hands its map to the private map constructor. equals and
 * hashCode look at key presence and the Currency value.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive.reader;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.elterix.android.api.OrderPriceHelpers;
import com.elterix.android.bookerobject.Currency;

import java.io.Serializable;
import java.util.HashMap;

public class VantiveSwipeCreditCardPaymentFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private VantiveSwipeCreditCardPaymentFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private VantiveSwipeCreditCardPaymentFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so later changes to the builder's map do not reach this instance.
    // The Currency objects themselves are shared.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static VantiveSwipeCreditCardPaymentFragmentArgs fromBundle(@NonNull Bundle bundle) {
    VantiveSwipeCreditCardPaymentFragmentArgs __result = new VantiveSwipeCreditCardPaymentFragmentArgs();
    // OrderPriceHelpers.hasBundleKey decides whether the key is present. When it reports false,
    // the argument is stored as null, so a missing tip reads back as null.
    if (OrderPriceHelpers.hasBundleKey(VantiveSwipeCreditCardPaymentFragmentArgs.class, bundle, "tipAmount")) {
      // This check tests the Currency class, not the value. For any bundle that has the key, it
      // either always passes or always throws.
      if (!Parcelable.class.isAssignableFrom(Currency.class) && !Serializable.class.isAssignableFrom(Currency.class)) {
        throw new UnsupportedOperationException(Currency.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // bundle.get returns Object, and this cast throws ClassCastException if something other than
      // a Currency is stored under the key.
      Currency tipAmount = (Currency) bundle.get("tipAmount");
      __result.arguments.put("tipAmount", tipAmount);
    } else {
      __result.arguments.put("tipAmount", null);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static VantiveSwipeCreditCardPaymentFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    VantiveSwipeCreditCardPaymentFragmentArgs __result = new VantiveSwipeCreditCardPaymentFragmentArgs();
    // Unlike fromBundle, this path makes no Parcelable or Serializable check; the stored value is
    // only cast.
    if (savedStateHandle.contains("tipAmount")) {
      Currency tipAmount = (Currency) savedStateHandle.get("tipAmount");
      __result.arguments.put("tipAmount", tipAmount);
    } else {
      __result.arguments.put("tipAmount", null);
    }
    return __result;
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public Currency getTipAmount() {
    // Returns null both when the key maps to null and when the key is absent.
    return (Currency) arguments.get("tipAmount");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("tipAmount")) {
      Currency tipAmount = (Currency) arguments.get("tipAmount");
      // A null tipAmount takes the Parcelable branch, which writes a null Parcelable under the
      // key.
      if (Parcelable.class.isAssignableFrom(Currency.class) || tipAmount == null) {
        __result.putParcelable("tipAmount", (Parcelable) Parcelable.class.cast(tipAmount));
      } else if (Serializable.class.isAssignableFrom(Currency.class)) {
        __result.putSerializable("tipAmount", (Serializable) Serializable.class.cast(tipAmount));
      } else {
        throw new UnsupportedOperationException(Currency.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // A map without the key still produces a "tipAmount" entry set to null, so the bundle has
      // the same keys either way.
      __result.putSerializable("tipAmount", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("tipAmount")) {
      Currency tipAmount = (Currency) arguments.get("tipAmount");
      if (Parcelable.class.isAssignableFrom(Currency.class) || tipAmount == null) {
        __result.set("tipAmount", (Parcelable) Parcelable.class.cast(tipAmount));
      } else if (Serializable.class.isAssignableFrom(Currency.class)) {
        __result.set("tipAmount", (Serializable) Serializable.class.cast(tipAmount));
      } else {
        throw new UnsupportedOperationException(Currency.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Mirrors toBundle: the handle always receives "tipAmount", null when the map lacks it.
      __result.set("tipAmount", null);
    }
    return __result;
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
    VantiveSwipeCreditCardPaymentFragmentArgs that = (VantiveSwipeCreditCardPaymentFragmentArgs) object;
    // Key presence is compared before values. For example, a Builder-built instance with no
    // setTipAmount call is not equal to one from fromBundle with a missing key, although both
    // return null.
    if (arguments.containsKey("tipAmount") != that.arguments.containsKey("tipAmount")) {
      return false;
    }
    if (getTipAmount() != null ? !getTipAmount().equals(that.getTipAmount()) : that.getTipAmount() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Only the tip's hash is mixed in: a null tip gives 31, and a non-null tip gives 31 plus its
    // hash.
    result = 31 * result + (getTipAmount() != null ? getTipAmount().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "VantiveSwipeCreditCardPaymentFragmentArgs{"
        + "tipAmount=" + getTipAmount()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the original's entries, so setting a tip on the builder leaves the original
     * unchanged.
     */
    public Builder(@NonNull VantiveSwipeCreditCardPaymentFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * An empty builder that never calls setTipAmount builds args with no key. getTipAmount then
     * returns null, and toBundle writes a null entry.
     */
    public Builder() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public VantiveSwipeCreditCardPaymentFragmentArgs build() {
      // Each build call creates a new instance with its own copy of the current entries.
      VantiveSwipeCreditCardPaymentFragmentArgs result = new VantiveSwipeCreditCardPaymentFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setTipAmount(@Nullable Currency tipAmount) {
      this.arguments.put("tipAmount", tipAmount);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Currency getTipAmount() {
      return (Currency) arguments.get("tipAmount");
    }
  }
}

/*
 * Holds the one required "offers" argument of the offers screen in a name-keyed map and moves it
 * to and from a Bundle and a SavedStateHandle for the Navigation component. The fromBundle and
 * fromSavedStateHandle factories reject a missing or null value with IllegalArgumentException, and
 * the Builder creates or copies an instance and replaces the value. equals and hashCode depend
 * only on the stored offers, and the two export methods choose the Parcelable or Serializable form
 * by checking the Offers class at run time.
 */
package com.elterix.android.orders.posDesignFlow.offers;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.elterix.android.api.OrderPriceHelpers;

import java.io.Serializable;
import java.util.HashMap;

public class OffersFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name; only "offers" is ever written, and every instance made by the
   * factories or the Builder contains it.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private OffersFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private OffersFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later setOffers calls on the builder that supplied the map do not
    // change this instance.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static OffersFragmentArgs fromBundle(@NonNull Bundle bundle) {
    OffersFragmentArgs __result = new OffersFragmentArgs();
    // When OrderPriceHelpers.hasBundleKey reports no "offers" entry, the else branch throws,
    // because the argument has no default value.
    if (OrderPriceHelpers.hasBundleKey(OffersFragmentArgs.class, bundle, "offers")) {
      // Checks the Offers class, not the stored object, to confirm it can be carried in a Bundle
      // before reading it.
      if (!Parcelable.class.isAssignableFrom(Offers.class) && !Serializable.class.isAssignableFrom(Offers.class)) {
        throw new UnsupportedOperationException(Offers.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      Offers offers;
      // Bundle.get returns an untyped value, so a stored object of another class fails here with
      // ClassCastException.
      offers = (Offers) bundle.get("offers");
      if (offers == null) {
        throw new IllegalArgumentException("Argument \"offers\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("offers", offers);
    } else {
      throw new IllegalArgumentException("Required argument \"offers\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static OffersFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    OffersFragmentArgs __result = new OffersFragmentArgs();
    // Unlike fromBundle, no Parcelable or Serializable check is made before reading.
    if (savedStateHandle.contains("offers")) {
      Offers offers;
      // The generic get takes its type from the assignment, so a stored value of another class
      // shows up here as ClassCastException.
      offers = savedStateHandle.get("offers");
      if (offers == null) {
        throw new IllegalArgumentException("Argument \"offers\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("offers", offers);
    } else {
      throw new IllegalArgumentException("Required argument \"offers\" is missing and does not have an android:defaultValue");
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
    OffersFragmentArgs that = (OffersFragmentArgs) object;
    // Key presence is compared first, since getOffers returns null both for a missing key and for
    // a stored null.
    if (arguments.containsKey("offers") != that.arguments.containsKey("offers")) {
      return false;
    }
    // Uses Offers.equals, so two args are equal when their offers are equal, not only when they
    // hold the same object.
    if (getOffers() != null ? !getOffers().equals(that.getOffers()) : that.getOffers() != null) {
      return false;
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Offers getOffers() {
    return (Offers) arguments.get("offers");
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Starts at 1 and applies 31 * result + hash, so with one field the result is 31 +
    // offers.hashCode(), or 31 when offers is null.
    result = 31 * result + (getOffers() != null ? getOffers().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("offers")) {
      Offers offers = (Offers) arguments.get("offers");
      // The null test sends a null value through putParcelable even when Offers is only
      // Serializable, since Class.cast accepts null.
      if (Parcelable.class.isAssignableFrom(Offers.class) || offers == null) {
        __result.putParcelable("offers", (Parcelable) Parcelable.class.cast(offers));
      } else if (Serializable.class.isAssignableFrom(Offers.class)) {
        // Reached only when Offers is Serializable but not Parcelable and the value is non-null.
        __result.putSerializable("offers", (Serializable) Serializable.class.cast(offers));
      } else {
        throw new UnsupportedOperationException(Offers.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("offers")) {
      Offers offers = (Offers) arguments.get("offers");
      // Same order of checks as toBundle, storing the value in the handle under "offers".
      if (Parcelable.class.isAssignableFrom(Offers.class) || offers == null) {
        __result.set("offers", (Parcelable) Parcelable.class.cast(offers));
      } else if (Serializable.class.isAssignableFrom(Offers.class)) {
        __result.set("offers", (Serializable) Serializable.class.cast(offers));
      } else {
        throw new UnsupportedOperationException(Offers.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "OffersFragmentArgs{"
        + "offers=" + getOffers()
        + "}";
  }

  /**
   * Each build call makes a new OffersFragmentArgs from the current map, so one builder can
   * produce several instances.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull OffersFragmentArgs original) {
      // Copies the original's entries, so setOffers on this builder leaves the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull Offers offers) {
      // Enforces @NonNull at run time, since the annotation alone does not stop a null coming from
      // Java callers.
      if (offers == null) {
        throw new IllegalArgumentException("Argument \"offers\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("offers", offers);
    }

    @NonNull
    public OffersFragmentArgs build() {
      OffersFragmentArgs result = new OffersFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setOffers(@NonNull Offers offers) {
      if (offers == null) {
        throw new IllegalArgumentException("Argument \"offers\" is marked as non-null but was passed a null value.");
      }
      // Replaces any earlier value and returns this so calls can be chained.
      this.arguments.put("offers", offers);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Offers getOffers() {
      return (Offers) arguments.get("offers");
    }
  }
}

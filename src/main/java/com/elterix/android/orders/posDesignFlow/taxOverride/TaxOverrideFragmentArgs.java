/*
 * Carries the one required OrderTaxItem navigation argument for the tax override screen, held
 * under the key "orderTaxItem" in a private map. fromBundle and fromSavedStateHandle read that key
 * and reject a missing or null value. toBundle and toSavedStateHandle write it back, trying the
 * Parcelable form before the Serializable one. The nested Builder seeds or copies the same map and
 * passes it to the private map constructor, so instances made either way compare by the stored
 * item.
 */
package com.elterix.android.orders.posDesignFlow.taxOverride;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.elterix.android.bookerobject.OrderTaxItem;

import java.io.Serializable;
import java.util.HashMap;

public class TaxOverrideFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; "orderTaxItem" is the only key ever put into it.
   */
  private final HashMap arguments = new HashMap();

  private TaxOverrideFragmentArgs() {
  }

  /**
   * putAll copies the entries, so later setOrderTaxItem calls on the Builder that supplied the map
   * do not reach an instance already built.
   */
  private TaxOverrideFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static TaxOverrideFragmentArgs fromBundle(@NonNull Bundle bundle) {
    TaxOverrideFragmentArgs __result = new TaxOverrideFragmentArgs();
    // The class loader is set before reading so that the bundle can unmarshal the app's
    // OrderTaxItem class when it is stored as a Parcelable.
    bundle.setClassLoader(TaxOverrideFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("orderTaxItem")) {
      // This checks the class, not the value, so the outcome is the same for every call: if
      // OrderTaxItem implemented neither interface, any bundle holding the key would throw
      // UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(OrderTaxItem.class) || Serializable.class.isAssignableFrom(OrderTaxItem.class)) {
        OrderTaxItem orderTaxItem = (OrderTaxItem) bundle.get("orderTaxItem");
        if (orderTaxItem == null) {
          throw new IllegalArgumentException("Argument \"orderTaxItem\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("orderTaxItem", orderTaxItem);
      } else {
        throw new UnsupportedOperationException(OrderTaxItem.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"orderTaxItem\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static TaxOverrideFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    TaxOverrideFragmentArgs __result = new TaxOverrideFragmentArgs();
    // Unlike fromBundle, no class loader is set and no type check is made; the stored object is
    // cast directly, so a value of another type fails with ClassCastException.
    if (savedStateHandle.contains("orderTaxItem")) {
      OrderTaxItem orderTaxItem = (OrderTaxItem) savedStateHandle.get("orderTaxItem");
      if (orderTaxItem == null) {
        throw new IllegalArgumentException("Argument \"orderTaxItem\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("orderTaxItem", orderTaxItem);
    } else {
      throw new IllegalArgumentException("Required argument \"orderTaxItem\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public OrderTaxItem getOrderTaxItem() {
    // Returns null only when the map lacks the key, but both factories and the Builder either put
    // a non-null item or throw.
    return (OrderTaxItem) arguments.get("orderTaxItem");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("orderTaxItem")) {
      OrderTaxItem orderTaxItem = (OrderTaxItem) arguments.get("orderTaxItem");
      // Parcelable is tried first; a null value also takes this branch, because Class.cast passes
      // null through.
      if (Parcelable.class.isAssignableFrom(OrderTaxItem.class) || orderTaxItem == null) {
        __result.putParcelable("orderTaxItem", (Parcelable) Parcelable.class.cast(orderTaxItem));
      } else if (Serializable.class.isAssignableFrom(OrderTaxItem.class)) {
        __result.putSerializable("orderTaxItem", (Serializable) Serializable.class.cast(orderTaxItem));
      } else {
        throw new UnsupportedOperationException(OrderTaxItem.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Uses the same key and branch order as toBundle, so fromSavedStateHandle can read the result
    // back.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("orderTaxItem")) {
      OrderTaxItem orderTaxItem = (OrderTaxItem) arguments.get("orderTaxItem");
      if (Parcelable.class.isAssignableFrom(OrderTaxItem.class) || orderTaxItem == null) {
        __result.set("orderTaxItem", (Parcelable) Parcelable.class.cast(orderTaxItem));
      } else if (Serializable.class.isAssignableFrom(OrderTaxItem.class)) {
        __result.set("orderTaxItem", (Serializable) Serializable.class.cast(orderTaxItem));
      } else {
        throw new UnsupportedOperationException(OrderTaxItem.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    TaxOverrideFragmentArgs that = (TaxOverrideFragmentArgs) object;
    // Key presence is compared first; the items are then compared with equals, where two null
    // items count as equal.
    if (arguments.containsKey("orderTaxItem") != that.arguments.containsKey("orderTaxItem")) {
      return false;
    }
    if (getOrderTaxItem() != null ? !getOrderTaxItem().equals(that.getOrderTaxItem()) : that.getOrderTaxItem() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Only the item contributes: with an item hash of 5 the result is 31 * 1 + 5 = 36, and equal
    // items give equal hashes, as equals requires.
    result = 31 * result + (getOrderTaxItem() != null ? getOrderTaxItem().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TaxOverrideFragmentArgs{"
        + "orderTaxItem=" + getOrderTaxItem()
        + "}";
  }

  public static final class Builder {
    @SuppressWarnings("unused")
    private final HashMap arguments = new HashMap();

    /**
     * Copies an existing instance's map so that one field can be changed without altering the
     * original.
     */
    public Builder(@NonNull TaxOverrideFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull OrderTaxItem orderTaxItem) {
      if (orderTaxItem == null) {
        throw new IllegalArgumentException("Argument \"orderTaxItem\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("orderTaxItem", orderTaxItem);
    }

    @NonNull
    public TaxOverrideFragmentArgs build() {
      // The constructor copies the map, so this Builder can still be changed and built again after
      // this call.
      TaxOverrideFragmentArgs result = new TaxOverrideFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setOrderTaxItem(@NonNull OrderTaxItem orderTaxItem) {
      if (orderTaxItem == null) {
        throw new IllegalArgumentException("Argument \"orderTaxItem\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("orderTaxItem", orderTaxItem);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public OrderTaxItem getOrderTaxItem() {
      return (OrderTaxItem) arguments.get("orderTaxItem");
    }
  }
}

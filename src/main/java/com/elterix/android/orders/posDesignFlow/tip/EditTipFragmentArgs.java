/*
 * Holds the single navigation argument tipOrderItem, an Order.ItemBlock, and moves it between a
 * Bundle, a SavedStateHandle and a Builder. Reading through fromBundle or fromSavedStateHandle
 * requires both the key and a non-null value, or IllegalArgumentException is thrown; the Builder
 * rejects null up front. toBundle and toSavedStateHandle write the value back under the same key,
 * as Parcelable when the type allows and Serializable otherwise. equals and hashCode consider only
 * this value.
 */
package com.elterix.android.orders.posDesignFlow.tip;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.elterix.android.api.OrderPriceHelpers;
import com.elterix.android.bookerobject.Order;

import java.io.Serializable;
import java.util.HashMap;

public class EditTipFragmentArgs implements NavArgs {
    /**
     * This is a raw map keyed by argument name. The only key used is tipOrderItem, so the getters
     * cast its value.
     */
    private final HashMap arguments = new HashMap();

    private EditTipFragmentArgs() {
    }

    /**
     * Used only by Builder.build.
     */
    private EditTipFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    public static EditTipFragmentArgs fromBundle(@NonNull Bundle bundle) {
        EditTipFragmentArgs args = new EditTipFragmentArgs();
        // hasBundleKey decides whether the key is present, and a missing key is reported in the
        // final else branch.
        if (OrderPriceHelpers.hasBundleKey(EditTipFragmentArgs.class, bundle, "tipOrderItem")) {
            // Order.ItemBlock must be Parcelable or Serializable to come out of a Bundle. This
            // checks the type itself, independent of the stored value.
            if (!Parcelable.class.isAssignableFrom(Order.ItemBlock.class) && !Serializable.class.isAssignableFrom(Order.ItemBlock.class)) {
                throw new UnsupportedOperationException(Order.ItemBlock.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
            } else {
                Order.ItemBlock tipOrderItem = (Order.ItemBlock)bundle.get("tipOrderItem");
                if (tipOrderItem == null) {
                    throw new IllegalArgumentException("Argument \"tipOrderItem\" is marked as non-null but was passed a null value.");
                } else {
                    args.arguments.put("tipOrderItem", tipOrderItem);
                    return args;
                }
            }
        } else {
            throw new IllegalArgumentException("Required argument \"tipOrderItem\" is missing and does not have an android:defaultValue");
        }
    }

    @NonNull
    public static EditTipFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        EditTipFragmentArgs args = new EditTipFragmentArgs();
        if (savedStateHandle.contains("tipOrderItem")) {
            Order.ItemBlock tipOrderItem = (Order.ItemBlock)savedStateHandle.get("tipOrderItem");
            if (tipOrderItem == null) {
                throw new IllegalArgumentException("Argument \"tipOrderItem\" is marked as non-null but was passed a null value.");
            } else {
                args.arguments.put("tipOrderItem", tipOrderItem);
                return args;
            }
        } else {
            throw new IllegalArgumentException("Required argument \"tipOrderItem\" is missing and does not have an android:defaultValue");
        }
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            EditTipFragmentArgs that = (EditTipFragmentArgs)object;
            // Two args differ if only one of them holds the key. Otherwise their items are
            // compared with equals, and two nulls count as equal.
            if (this.arguments.containsKey("tipOrderItem") != that.arguments.containsKey("tipOrderItem")) {
                return false;
            } else {
                return this.getTipOrderItem() != null ? this.getTipOrderItem().equals(that.getTipOrderItem()) : that.getTipOrderItem() == null;
            }
        } else {
            return false;
        }
    }

    @NonNull
    public Order.ItemBlock getTipOrderItem() {
        return (Order.ItemBlock)this.arguments.get("tipOrderItem");
    }

    @Override
    public int hashCode() {
        int result;
        // The result is the item's hash plus 31, for example 41 for an item hashing to 10, and 31
        // when no item is stored.
        if (this.getTipOrderItem() != null) {
            result = this.getTipOrderItem().hashCode();
        } else {
            result = 0;
        }

        return result + 31;
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("tipOrderItem")) {
            Order.ItemBlock tipOrderItem = (Order.ItemBlock)this.arguments.get("tipOrderItem");
            // The Parcelable branch is taken when Order.ItemBlock is Parcelable or when the value
            // is null, so a null item is stored as a null Parcelable entry.
            if (!Parcelable.class.isAssignableFrom(Order.ItemBlock.class) && tipOrderItem != null) {
                if (Serializable.class.isAssignableFrom(Order.ItemBlock.class)) {
                    bundle.putSerializable("tipOrderItem", (Serializable)Serializable.class.cast(tipOrderItem));
                } else {
                    throw new UnsupportedOperationException(Order.ItemBlock.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
                }
            } else {
                bundle.putParcelable("tipOrderItem", (Parcelable)Parcelable.class.cast(tipOrderItem));
            }
        }

        return bundle;
    }

    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle savedStateHandle = new SavedStateHandle();
        // This mirrors toBundle, with the same key and the same choice of type, so
        // fromSavedStateHandle can read the value back.
        if (this.arguments.containsKey("tipOrderItem")) {
            Order.ItemBlock tipOrderItem = (Order.ItemBlock)this.arguments.get("tipOrderItem");
            if (!Parcelable.class.isAssignableFrom(Order.ItemBlock.class) && tipOrderItem != null) {
                if (Serializable.class.isAssignableFrom(Order.ItemBlock.class)) {
                    savedStateHandle.set("tipOrderItem", (Serializable)Serializable.class.cast(tipOrderItem));
                } else {
                    throw new UnsupportedOperationException(Order.ItemBlock.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
                }
            } else {
                savedStateHandle.set("tipOrderItem", (Parcelable)Parcelable.class.cast(tipOrderItem));
            }
        }

        return savedStateHandle;
    }

    @Override
    public String toString() {
        return "EditTipFragmentArgs{tipOrderItem=" + this.getTipOrderItem() + "}";
    }

    public static final class Builder {
        /**
         * The map starts with tipOrderItem, either set by one constructor or copied from existing
         * args by the other.
         */
        private final HashMap arguments = new HashMap();

        public Builder(@NonNull Order.ItemBlock tipOrderItem) {
            if (tipOrderItem == null) {
                throw new IllegalArgumentException("Argument \"tipOrderItem\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("tipOrderItem", tipOrderItem);
            }
        }

        public Builder(@NonNull EditTipFragmentArgs original) {
            // Only map entries are copied, so the Order.ItemBlock object is shared with the
            // original args.
            this.arguments.putAll(original.arguments);
        }

        @NonNull
        public EditTipFragmentArgs build() {
            // The new args copy this map, so the Builder can still be changed and reused after
            // build without affecting them.
            return new EditTipFragmentArgs(this.arguments);
        }

        @NonNull
        public Order.ItemBlock getTipOrderItem() {
            return (Order.ItemBlock)this.arguments.get("tipOrderItem");
        }

        @NonNull
        public EditTipFragmentArgs.Builder setTipOrderItem(@NonNull Order.ItemBlock tipOrderItem) {
            // Replacing the item keeps the constructor's null rule and returns this for chaining.
            if (tipOrderItem == null) {
                throw new IllegalArgumentException("Argument \"tipOrderItem\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("tipOrderItem", tipOrderItem);
                return this;
            }
        }
    }
}

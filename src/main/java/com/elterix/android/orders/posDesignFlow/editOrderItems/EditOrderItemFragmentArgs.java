/*
 * Holds the single required navigation argument "orderItem", an Order.ItemBlock, in a private map
 * and converts it to and from a Bundle or a SavedStateHandle. fromBundle and fromSavedStateHandle
 * reject a missing key or a null value with IllegalArgumentException, so any instance they return
 * holds a non-null item. The nested Builder copies the map, lets the item be replaced, and builds
 * a new instance through the public two-argument constructor, which copies the map again. equals,
 * hashCode and toString all read the item through getOrderItem.
 */
package com.elterix.android.orders.posDesignFlow.editOrderItems;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.elterix.android.api.OrderPriceHelpers;
import com.elterix.android.bookerobject.Order;

import java.io.Serializable;
import java.util.HashMap;

public class EditOrderItemFragmentArgs implements NavArgs {
    /**
     * Keyed by argument name; here it only ever holds "orderItem". Its contents decide equality,
     * hashing and both serialized forms.
     */
    private final HashMap arguments;

    private EditOrderItemFragmentArgs() {
        this.arguments = new HashMap();
    }

    /**
     * Copies the entries, so later changes to the caller's map, such as a Builder that keeps being
     * edited, do not reach this instance.
     */
    private EditOrderItemFragmentArgs(HashMap map) {
        HashMap copy = new HashMap();
        this.arguments = copy;
        copy.putAll(map);
    }

    /**
     * Returns the live map, not a copy; the Builder uses it only as the source for putAll.
     */
    public static HashMap a(EditOrderItemFragmentArgs editOrderItemFragmentArgs) {
        return editOrderItemFragmentArgs.arguments;
    }

    @NonNull
    public static EditOrderItemFragmentArgs fromBundle(@NonNull Bundle bundle) {
        Order.ItemBlock itemBlock;
        EditOrderItemFragmentArgs editOrderItemFragmentArgs = new EditOrderItemFragmentArgs();
        // If the key check fails, the method throws without reading the bundle. A null value that
        // was read is rejected separately below.
        if (OrderPriceHelpers.hasBundleKey(EditOrderItemFragmentArgs.class, bundle, "orderItem")) {
            // The cast after bundle.get is unchecked at compile time and throws ClassCastException
            // if the stored value is of another type.
            if (Parcelable.class.isAssignableFrom(Order.ItemBlock.class) || Serializable.class.isAssignableFrom(Order.ItemBlock.class)) {
                itemBlock = (Order.ItemBlock) bundle.get("orderItem");
            } else {
                throw new UnsupportedOperationException(Order.ItemBlock.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"orderItem\" is missing and does not have an android:defaultValue");
        }
        // Null is refused even when the key is present, which keeps the non-null contract of
        // getOrderItem.
        if (itemBlock != null) {
            editOrderItemFragmentArgs.arguments.put("orderItem", itemBlock);
            return editOrderItemFragmentArgs;
        }
        throw new IllegalArgumentException("Argument \"orderItem\" is marked as non-null but was passed a null value.");
    }

    @NonNull
    public static EditOrderItemFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle handle) {
        Order.ItemBlock itemBlock;
        EditOrderItemFragmentArgs editOrderItemFragmentArgs = new EditOrderItemFragmentArgs();
        // Applies the same two checks as fromBundle, but presence is decided by the handle's own
        // contains, and no Parcelable or Serializable test comes before the cast.
        if (handle.contains("orderItem")) {
            itemBlock = (Order.ItemBlock) handle.get("orderItem");
        } else {
            throw new IllegalArgumentException("Required argument \"orderItem\" is missing and does not have an android:defaultValue");
        }
        if (itemBlock != null) {
            editOrderItemFragmentArgs.arguments.put("orderItem", itemBlock);
            return editOrderItemFragmentArgs;
        }
        throw new IllegalArgumentException("Argument \"orderItem\" is marked as non-null but was passed a null value.");
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        EditOrderItemFragmentArgs editOrderItemFragmentArgs = (EditOrderItemFragmentArgs) obj;
        // Presence is compared first, so an instance without the key never equals one that has it,
        // even though both would report a null item.
        if (this.arguments.containsKey("orderItem") != editOrderItemFragmentArgs.arguments.containsKey("orderItem")) {
            return false;
        }
        // Delegates to Order.ItemBlock.equals; two null items count as equal.
        if (getOrderItem() != null) {
            return getOrderItem().equals(editOrderItemFragmentArgs.getOrderItem());
        }
        return editOrderItemFragmentArgs.getOrderItem() == null;
    }

    @NonNull
    public Order.ItemBlock getOrderItem() {
        return (Order.ItemBlock) this.arguments.get("orderItem");
    }

    @Override // java.lang.Object
    public int hashCode() {
        // With no item the result is 31; otherwise it is 31 plus the item's hash, and int overflow
        // wraps.
        return 31 + (getOrderItem() != null ? getOrderItem().hashCode() : 0);
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // If the key is absent, the result is an empty Bundle rather than an error.
        if (this.arguments.containsKey("orderItem")) {
            Order.ItemBlock itemBlock = (Order.ItemBlock) this.arguments.get("orderItem");
            // A null item always takes the Parcelable branch, because casting null always
            // succeeds, so the key is stored with a null value.
            if (Parcelable.class.isAssignableFrom(Order.ItemBlock.class) || itemBlock == null) {
                bundle.putParcelable("orderItem", (Parcelable) Parcelable.class.cast(itemBlock));
            } else if (Serializable.class.isAssignableFrom(Order.ItemBlock.class)) {
                bundle.putSerializable("orderItem", (Serializable) Serializable.class.cast(itemBlock));
            } else {
                throw new UnsupportedOperationException(Order.ItemBlock.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return bundle;
    }

    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle handle = new SavedStateHandle();
        if (this.arguments.containsKey("orderItem")) {
            Order.ItemBlock itemBlock = (Order.ItemBlock) this.arguments.get("orderItem");
            // Uses the same branching as toBundle, so the handle carries the same value under the
            // same key.
            if (Parcelable.class.isAssignableFrom(Order.ItemBlock.class) || itemBlock == null) {
                handle.set("orderItem", (Parcelable) Parcelable.class.cast(itemBlock));
            } else if (Serializable.class.isAssignableFrom(Order.ItemBlock.class)) {
                handle.set("orderItem", (Serializable) Serializable.class.cast(itemBlock));
            } else {
                throw new UnsupportedOperationException(Order.ItemBlock.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return handle;
    }

    @Override // java.lang.Object
    public String toString() {
        return "EditOrderItemFragmentArgs{orderItem=" + getOrderItem() + "}";
    }

    /**
     * The int parameter is ignored; it only gives the Builder a public route to the private
     * copying constructor.
     */
    public EditOrderItemFragmentArgs(HashMap map, int marker) {
        this(map);
    }

    /**
     * Mutable staging area for the arguments. build() makes a copy, so edits made after build do
     * not change instances already built.
     */
    public static final class Builder {
        private final HashMap arguments;

        public Builder(@NonNull EditOrderItemFragmentArgs editOrderItemFragmentArgs) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            hashMap.putAll(EditOrderItemFragmentArgs.a(editOrderItemFragmentArgs));
        }

        @NonNull
        public EditOrderItemFragmentArgs build() {
            // The map is copied inside the constructor, so this Builder can be edited and built
            // again.
            return new EditOrderItemFragmentArgs(this.arguments, 0);
        }

        @NonNull
        public Order.ItemBlock getOrderItem() {
            return (Order.ItemBlock) this.arguments.get("orderItem");
        }

        @NonNull
        public Builder setOrderItem(@NonNull Order.ItemBlock itemBlock) {
            // Rejects null, matching the non-null rule that fromBundle enforces.
            if (itemBlock != null) {
                this.arguments.put("orderItem", itemBlock);
                return this;
            }
            throw new IllegalArgumentException("Argument \"orderItem\" is marked as non-null but was passed a null value.");
        }

        /**
         * Starts from a single item; null is refused before any map entry exists.
         */
        public Builder(@NonNull Order.ItemBlock itemBlock) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            if (itemBlock != null) {
                hashMap.put("orderItem", itemBlock);
                return;
            }
            throw new IllegalArgumentException("Argument \"orderItem\" is marked as non-null but was passed a null value.");
        }
    }
}

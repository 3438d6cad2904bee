/*
 * Carries the single required navigation argument "orderId", a long stored boxed in a private map,
 * and converts it to and from a Bundle or a SavedStateHandle. Both factory methods throw
 * IllegalArgumentException when the key is absent. The Builder copies the map, edits it and builds
 * a new instance through the public two-argument constructor. Because the id is a primitive there
 * is no null check, and any long value is accepted, including 0 or a negative one.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.elterix.android.api.OrderPriceHelpers;

import java.util.HashMap;

public class ManageOrdersFragmentArgs implements NavArgs {
    private final HashMap arguments;

    private ManageOrdersFragmentArgs() {
        this.arguments = new HashMap();
    }

    private ManageOrdersFragmentArgs(HashMap map) {
        HashMap copy = new HashMap();
        this.arguments = copy;
        copy.putAll(map);
    }

    public static HashMap a(ManageOrdersFragmentArgs manageOrdersFragmentArgs) {
        return manageOrdersFragmentArgs.arguments;
    }

    @NonNull
    public static ManageOrdersFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ManageOrdersFragmentArgs manageOrdersFragmentArgs = new ManageOrdersFragmentArgs();
        if (OrderPriceHelpers.hasBundleKey(ManageOrdersFragmentArgs.class, bundle, "orderId")) {
            // Read as a primitive long, then boxed for the map.
            manageOrdersFragmentArgs.arguments.put("orderId", Long.valueOf(bundle.getLong("orderId")));
            return manageOrdersFragmentArgs;
        }
        throw new IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue");
    }

    @NonNull
    public static ManageOrdersFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle handle) {
        ManageOrdersFragmentArgs manageOrdersFragmentArgs = new ManageOrdersFragmentArgs();
        if (handle.contains("orderId")) {
            // Unboxes the stored Long: a null value there throws NullPointerException, and a value
            // of another type throws ClassCastException.
            manageOrdersFragmentArgs.arguments.put("orderId", Long.valueOf(((Long) handle.get("orderId")).longValue()));
            return manageOrdersFragmentArgs;
        }
        throw new IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue");
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ManageOrdersFragmentArgs manageOrdersFragmentArgs = (ManageOrdersFragmentArgs) obj;
        // Presence and value must both match. Ids are compared as primitives, so two distinct Long
        // objects with the same value count as equal.
        return this.arguments.containsKey("orderId") == manageOrdersFragmentArgs.arguments.containsKey("orderId") && getOrderId() == manageOrdersFragmentArgs.getOrderId();
    }

    public long getOrderId() {
        return ((Long) this.arguments.get("orderId")).longValue();
    }

    @Override // java.lang.Object
    public int hashCode() {
        long orderId = getOrderId();
        // Folds the 64-bit id into an int. For example, orderId 5 gives 5 ^ 0 = 5 and a hash of
        // 36; orderId 4294967296 gives 4294967296 ^ 1, which truncates to 1, so the hash is 32.
        return 31 + ((int) (orderId ^ (orderId >>> 32)));
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Without the key the Bundle stays empty.
        if (this.arguments.containsKey("orderId")) {
            bundle.putLong("orderId", ((Long) this.arguments.get("orderId")).longValue());
        }
        return bundle;
    }

    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle handle = new SavedStateHandle();
        if (this.arguments.containsKey("orderId")) {
            handle.set("orderId", Long.valueOf(((Long) this.arguments.get("orderId")).longValue()));
        }
        return handle;
    }

    @Override // java.lang.Object
    public String toString() {
        return "ManageOrdersFragmentArgs{orderId=" + getOrderId() + "}";
    }

    /**
     * The int parameter is ignored; this constructor exists so the Builder can reach the private
     * copying constructor.
     */
    public ManageOrdersFragmentArgs(HashMap map, int marker) {
        this(map);
    }

    public static final class Builder {
        private final HashMap arguments;

        /**
         * Copies the source's map, so edits made here never touch the original instance.
         */
        public Builder(@NonNull ManageOrdersFragmentArgs manageOrdersFragmentArgs) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            hashMap.putAll(ManageOrdersFragmentArgs.a(manageOrdersFragmentArgs));
        }

        @NonNull
        public ManageOrdersFragmentArgs build() {
            return new ManageOrdersFragmentArgs(this.arguments, 0);
        }

        public long getOrderId() {
            return ((Long) this.arguments.get("orderId")).longValue();
        }

        @NonNull
        public Builder setOrderId(long orderId) {
            // Overwrites any earlier id; the value is not validated.
            this.arguments.put("orderId", Long.valueOf(orderId));
            return this;
        }

        public Builder(long orderId) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            hashMap.put("orderId", Long.valueOf(orderId));
        }
    }
}

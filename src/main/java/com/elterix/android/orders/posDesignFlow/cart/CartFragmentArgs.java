/*
 * Holds the cart screen's navigation arguments: one boolean, viewSingleOrder, stored boxed in a
 * HashMap and defaulting to false. It is read from a Bundle or SavedStateHandle, or assembled by
 * the nested Builder. It is written back with toBundle or toSavedStateHandle, where an absent key
 * is written as false.
 */
package com.elterix.android.orders.posDesignFlow.cart;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.elterix.android.api.OrderPriceHelpers;

import java.util.HashMap;

public class CartFragmentArgs implements NavArgs {
    private final HashMap arguments;

    /**
     * Copies the map, so later Builder changes do not reach this instance.
     */
    private CartFragmentArgs(HashMap map) {
        HashMap arguments = new HashMap();
        this.arguments = arguments;
        arguments.putAll(map);
    }

    private CartFragmentArgs() {
        this.arguments = new HashMap();
    }

    /**
     * Gives the Builder read access to the private map when it copies an existing instance.
     */
    static /* synthetic */ HashMap getArguments(CartFragmentArgs this$0) {
        return this$0.arguments;
    }

    @NonNull
    public static CartFragmentArgs fromBundle(@NonNull Bundle bundle) {
        CartFragmentArgs __result = new CartFragmentArgs();
        // This argument is optional: a missing key stores false instead of throwing, so every
        // instance made by the two factories holds a value.
        if (OrderPriceHelpers.hasBundleKey(CartFragmentArgs.class, bundle, "viewSingleOrder")) {
            boolean viewSingleOrder = bundle.getBoolean("viewSingleOrder");
            __result.arguments.put("viewSingleOrder", viewSingleOrder);
        } else {
            __result.arguments.put("viewSingleOrder", false);
        }

        return __result;
    }

    @NonNull
    public static CartFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        CartFragmentArgs __result = new CartFragmentArgs();
        // Uses the same false default as fromBundle when the handle has no entry.
        if (savedStateHandle.contains("viewSingleOrder")) {
            boolean viewSingleOrder = (Boolean)savedStateHandle.get("viewSingleOrder");
            __result.arguments.put("viewSingleOrder", viewSingleOrder);
        } else {
            __result.arguments.put("viewSingleOrder", false);
        }

        return __result;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            CartFragmentArgs that = (CartFragmentArgs)object;
            if (this.arguments.containsKey("viewSingleOrder") != that.arguments.containsKey("viewSingleOrder")) {
                return false;
            } else {
                // Key presence must match first; then the unboxed values are compared.
                return this.getViewSingleOrder() == that.getViewSingleOrder();
            }
        } else {
            return false;
        }
    }

    public boolean getViewSingleOrder() {
        // Unboxes the stored Boolean, which both factories and setViewSingleOrder always supply.
        return (Boolean)this.arguments.get("viewSingleOrder");
    }

    public int hashCode() {
        int result = 1;
        // true gives 31*1+1 = 32, and false gives 31.
        result = 31 * result + (this.getViewSingleOrder() ? 1 : 0);
        return result;
    }

    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // An absent key is written as false, matching the factories' default, so a round trip
        // through fromBundle yields the same value.
        if (this.arguments.containsKey("viewSingleOrder")) {
            boolean viewSingleOrder = (Boolean)this.arguments.get("viewSingleOrder");
            __result.putBoolean("viewSingleOrder", viewSingleOrder);
        } else {
            __result.putBoolean("viewSingleOrder", false);
        }

        return __result;
    }

    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        // Same false fallback as toBundle.
        if (this.arguments.containsKey("viewSingleOrder")) {
            boolean viewSingleOrder = (Boolean)this.arguments.get("viewSingleOrder");
            __result.set("viewSingleOrder", viewSingleOrder);
        } else {
            __result.set("viewSingleOrder", false);
        }

        return __result;
    }

    public String toString() {
        return "CartFragmentArgs{viewSingleOrder=" + this.getViewSingleOrder() + "}";
    }

    public static final class Builder {
        private final HashMap arguments;

        public Builder(@NonNull CartFragmentArgs original) {
            this.arguments = new HashMap();
            this.arguments.putAll(CartFragmentArgs.getArguments(original));
        }

        /**
         * Starts empty because the argument is optional; toBundle still writes false for an
         * instance built without setViewSingleOrder.
         */
        public Builder() {
            this.arguments = new HashMap();
        }

        @NonNull
        public CartFragmentArgs build() {
            CartFragmentArgs result = new CartFragmentArgs(this.arguments);
            return result;
        }

        public boolean getViewSingleOrder() {
            return (Boolean)this.arguments.get("viewSingleOrder");
        }

        @NonNull
        public Builder setViewSingleOrder(boolean viewSingleOrder) {
            this.arguments.put("viewSingleOrder", viewSingleOrder);
            return this;
        }
    }
}

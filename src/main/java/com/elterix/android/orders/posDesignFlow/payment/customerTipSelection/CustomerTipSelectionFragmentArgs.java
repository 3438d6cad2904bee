/*
 * Holds the two required navigation arguments of the tip selection screen, an order id and a
 * non-null Currency order total, in a private map keyed by argument name. Instances are read from
 * a Bundle or a SavedStateHandle, or assembled through the nested Builder. Reading either source
 * throws IllegalArgumentException when a key is missing or the total is null. toBundle and
 * toSavedStateHandle write the same two keys back out, so the arguments can pass through
 * navigation and saved state and come back unchanged. Equality and hashing use both values.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerTipSelection;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import com.elterix.android.api.OrderPriceHelpers;
import androidx.navigation.NavArgs;

import com.elterix.android.bookerobject.Currency;

import java.io.Serializable;
import java.util.HashMap;

public class CustomerTipSelectionFragmentArgs implements NavArgs {
    /**
     * Maps each argument name to its boxed value: orderId is held as a Long and orderTotal as a
     * Currency. The getters cast straight out of this map, and every public way of creating an
     * instance fills both keys.
     */
    private final HashMap arguments;

    private CustomerTipSelectionFragmentArgs() {
        this.arguments = new HashMap();
    }

    /**
     * The builder's entries are copied in, so later setter calls on the same Builder do not change
     * an instance that was already built.
     */
    private CustomerTipSelectionFragmentArgs(HashMap argumentsMap) {
        this.arguments = new HashMap();
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    public static CustomerTipSelectionFragmentArgs fromBundle(@NonNull Bundle bundle) {
        CustomerTipSelectionFragmentArgs __result = new CustomerTipSelectionFragmentArgs();
        // The presence of orderId is checked through OrderPriceHelpers.hasBundleKey, while
        // orderTotal below is checked with bundle.containsKey; once the check passes, getLong
        // reads the id.
        if (OrderPriceHelpers.hasBundleKey(CustomerTipSelectionFragmentArgs.class, bundle, "orderId")) {
            long orderId;
            orderId = bundle.getLong("orderId");
            __result.arguments.put("orderId", orderId);
        } else {
            throw new IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("orderTotal")) {
            Currency orderTotal;
            // This tests the Currency class rather than the value. A Currency that is neither
            // Parcelable nor Serializable cannot come out of a Bundle, so the read is refused with
            // UnsupportedOperationException.
            if (Parcelable.class.isAssignableFrom(Currency.class) || Serializable.class.isAssignableFrom(Currency.class)) {
                orderTotal = (Currency) bundle.get("orderTotal");
            } else {
                throw new UnsupportedOperationException(Currency.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // A key that is present but holds null is rejected in the same way as a missing key,
            // which keeps getOrderTotal non-null.
            if (orderTotal == null) {
                throw new IllegalArgumentException("Argument \"orderTotal\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("orderTotal", orderTotal);
        } else {
            throw new IllegalArgumentException("Required argument \"orderTotal\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @NonNull
    public static CustomerTipSelectionFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        CustomerTipSelectionFragmentArgs __result = new CustomerTipSelectionFragmentArgs();
        if (savedStateHandle.contains("orderId")) {
            long orderId;
            // SavedStateHandle holds the id in boxed form, so the value is cast to Long before it
            // is unboxed.
            orderId = ((Long)savedStateHandle.get("orderId")).longValue();
            __result.arguments.put("orderId", orderId);
        } else {
            throw new IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("orderTotal")) {
            Currency orderTotal;
            // There is no Parcelable or Serializable test here, because the handle returns the
            // stored object and a cast is enough.
            orderTotal = (Currency)savedStateHandle.get("orderTotal");
            if (orderTotal == null) {
                throw new IllegalArgumentException("Argument \"orderTotal\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("orderTotal", orderTotal);
        } else {
            throw new IllegalArgumentException("Required argument \"orderTotal\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    public long getOrderId() {
        return (long)arguments.get("orderId");
    }

    @NonNull
    public Currency getOrderTotal() {
        return (Currency) arguments.get("orderTotal");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // Each key is written only if the map holds it, so an empty map gives an empty Bundle.
        if (arguments.containsKey("orderId")) {
            long orderId = (long)arguments.get("orderId");
            __result.putLong("orderId", orderId);
        }
        if (arguments.containsKey("orderTotal")) {
            Currency orderTotal = (Currency) arguments.get("orderTotal");
            // A Parcelable Currency is written with putParcelable. A null value also takes this
            // branch, because casting null succeeds for any class. Only when Currency is not
            // Parcelable is Serializable tried.
            if (Parcelable.class.isAssignableFrom(Currency.class) || orderTotal == null) {
                __result.putParcelable("orderTotal", (Parcelable) Parcelable.class.cast(orderTotal));
            } else if (Serializable.class.isAssignableFrom(Currency.class)) {
                __result.putSerializable("orderTotal", (Serializable) Serializable.class.cast(orderTotal));
            } else {
                throw new UnsupportedOperationException(Currency.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("orderId")) {
            long orderId = (long)arguments.get("orderId");
            __result.set("orderId", orderId);
        }
        if (arguments.containsKey("orderTotal")) {
            Currency orderTotal = (Currency) arguments.get("orderTotal");
            // The branches follow the same order as in toBundle, so both outputs store orderTotal
            // as the same kind of value.
            if (Parcelable.class.isAssignableFrom(Currency.class) || orderTotal == null) {
                __result.set("orderTotal", (Parcelable) Parcelable.class.cast(orderTotal));
            } else if (Serializable.class.isAssignableFrom(Currency.class)) {
                __result.set("orderTotal", (Serializable) Serializable.class.cast(orderTotal));
            } else {
                throw new UnsupportedOperationException(Currency.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
        CustomerTipSelectionFragmentArgs that = (CustomerTipSelectionFragmentArgs) object;
        // Key presence is compared before the values, so two instances differ if only one of them
        // holds orderId.
        if (arguments.containsKey("orderId") != that.arguments.containsKey("orderId")) {
            return false;
        }
        if (getOrderId() != that.getOrderId()) {
            return false;
        }
        if (arguments.containsKey("orderTotal") != that.arguments.containsKey("orderTotal")) {
            return false;
        }
        // The totals are compared null-safely with Currency.equals, which means equal amounts held
        // in separate objects still match.
        if (getOrderTotal() != null ? !getOrderTotal().equals(that.getOrderTotal()) : that.getOrderTotal() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // The 64-bit id is folded into 32 bits by XOR-ing its two halves. For orderId 5 this term
        // is 5, giving 31*1+5 = 36, and the total is then mixed in as 31*36 plus its hash.
        result = 31 * result + (int) (getOrderId() ^ (getOrderId() >>> 32));
        result = 31 * result + (getOrderTotal() != null ? getOrderTotal().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CustomerTipSelectionFragmentArgs{"
                + "orderId=" + getOrderId()
                + ", orderTotal=" + getOrderTotal()
                + "}";
    }

    /**
     * Builder keeps a mutable staging map. build() copies that map, so one Builder can produce
     * several independent instances.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Starts from a copy of an existing instance's entries, so one value can be changed
         * without touching the original.
         */
        public Builder(@NonNull CustomerTipSelectionFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        public Builder(long orderId, @NonNull Currency orderTotal) {
            this.arguments.put("orderId", orderId);
            // The id is stored before the null check, but a null total throws, so no Builder with
            // a null total is ever returned.
            if (orderTotal == null) {
                throw new IllegalArgumentException("Argument \"orderTotal\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("orderTotal", orderTotal);
        }

        @NonNull
        public CustomerTipSelectionFragmentArgs build() {
            CustomerTipSelectionFragmentArgs result = new CustomerTipSelectionFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setOrderId(long orderId) {
            this.arguments.put("orderId", orderId);
            return this;
        }

        @NonNull
        public Builder setOrderTotal(@NonNull Currency orderTotal) {
            // The null check is repeated here, so a built instance keeps a non-null total even
            // after setter calls.
            if (orderTotal == null) {
                throw new IllegalArgumentException("Argument \"orderTotal\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("orderTotal", orderTotal);
            return this;
        }

        public long getOrderId() {
            return (long)arguments.get("orderId");
        }

        @NonNull
        public Currency getOrderTotal() {
            return (Currency) arguments.get("orderTotal");
        }
    }
}

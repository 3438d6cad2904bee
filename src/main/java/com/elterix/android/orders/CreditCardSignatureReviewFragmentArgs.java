/*
 * Carries one required navigation argument, a non-null PaymentItem stored under the key
 * "paymentItem". Instances come from fromBundle, fromSavedStateHandle or Builder, each of which
 * refuses a missing or null item, and toBundle or toSavedStateHandle write the item back out.
 * Equality and hashing depend only on that item.
 */
package com.elterix.android.orders;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.elterix.android.api.OrderPriceHelpers;
import com.elterix.android.bookerobject.PaymentItem;

import java.io.Serializable;
import java.util.HashMap;

public class CreditCardSignatureReviewFragmentArgs implements NavArgs {

    /**
     * Raw map keyed by argument name; the only key used is "paymentItem", and every factory below
     * fills it with a non-null value.
     */
    private final HashMap arguments = new HashMap();

    private CreditCardSignatureReviewFragmentArgs() {
    }

    /**
     * Copies the entries so that a Builder changed after build() does not alter the built
     * arguments; the PaymentItem object itself is shared.
     */
    private CreditCardSignatureReviewFragmentArgs(HashMap arguments) {
        this.arguments.putAll(arguments);
    }

    /**
     * Presence is decided by OrderPriceHelpers.hasBundleKey. This throws instead of returning
     * partial arguments when the key is absent, when the stored value is null, or when PaymentItem
     * is neither Parcelable nor Serializable. A value of another type under the key throws
     * ClassCastException at the cast.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static CreditCardSignatureReviewFragmentArgs fromBundle(@NonNull Bundle bundle) {
        CreditCardSignatureReviewFragmentArgs __result = new CreditCardSignatureReviewFragmentArgs();
        if (OrderPriceHelpers.hasBundleKey(CreditCardSignatureReviewFragmentArgs.class, bundle, "paymentItem")) {
            if (!Parcelable.class.isAssignableFrom(PaymentItem.class) &&
                    !Serializable.class.isAssignableFrom(PaymentItem.class)) {
                throw new UnsupportedOperationException(PaymentItem.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            PaymentItem paymentItem;
            paymentItem = (PaymentItem) bundle.get("paymentItem");

            if (paymentItem == null) {
                throw new IllegalArgumentException("Argument \"paymentItem\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("paymentItem", paymentItem);
        } else {
            throw new IllegalArgumentException("Required argument \"paymentItem\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    /**
     * Same contract as fromBundle, except that presence is tested with SavedStateHandle.contains
     * and no Parcelable or Serializable check is made.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static CreditCardSignatureReviewFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        CreditCardSignatureReviewFragmentArgs __result = new CreditCardSignatureReviewFragmentArgs();
        if (savedStateHandle.contains("paymentItem")) {
            PaymentItem paymentItem;
            paymentItem = (PaymentItem) savedStateHandle.get("paymentItem");
            if (paymentItem == null) {
                throw new IllegalArgumentException("Argument \"paymentItem\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("paymentItem", paymentItem);
        } else {
            throw new IllegalArgumentException("Required argument \"paymentItem\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    /**
     * Never null for instances made by this class, since every path into arguments rejects a null
     * item.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public PaymentItem getPaymentItem() {
        return (PaymentItem) arguments.get("paymentItem");
    }

    /**
     * The item is stored as a Parcelable when PaymentItem implements that interface, otherwise as
     * a Serializable. The null branch is reached only if the map held null, which the factories
     * prevent, and Class.cast passes null through.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("paymentItem")) {
            PaymentItem paymentItem = (PaymentItem) arguments.get("paymentItem");
            if (Parcelable.class.isAssignableFrom(PaymentItem.class) || paymentItem == null) {
                __result.putParcelable("paymentItem", (Parcelable) Parcelable.class.cast(paymentItem));
            } else if (Serializable.class.isAssignableFrom(PaymentItem.class)) {
                __result.putSerializable("paymentItem", (Serializable) Serializable.class.cast(paymentItem));
            } else {
                throw new UnsupportedOperationException(PaymentItem.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    /**
     * Mirrors toBundle with the same Parcelable-first order, so both forms store the same kind of
     * value.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("paymentItem")) {
            PaymentItem paymentItem = (PaymentItem) arguments.get("paymentItem");
            if (Parcelable.class.isAssignableFrom(PaymentItem.class) || paymentItem == null) {
                __result.set("paymentItem", (Parcelable) Parcelable.class.cast(paymentItem));
            } else if (Serializable.class.isAssignableFrom(PaymentItem.class)) {
                __result.set("paymentItem", (Serializable) Serializable.class.cast(paymentItem));
            } else {
                throw new UnsupportedOperationException(PaymentItem.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    /**
     * Compares key presence first, then the items with null-aware equals, so two argument objects
     * holding equal but distinct PaymentItem instances are equal.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        CreditCardSignatureReviewFragmentArgs that = (CreditCardSignatureReviewFragmentArgs) object;
        if (arguments.containsKey("paymentItem") != that.arguments.containsKey("paymentItem")) {
            return false;
        }
        if (getPaymentItem() != null ? !getPaymentItem().equals(that.getPaymentItem()) : that.getPaymentItem() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Yields 31 plus the item's hash, matching equals by depending on the item alone.
        int result = 1;
        result = 31 * result + (getPaymentItem() != null ? getPaymentItem().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CreditCardSignatureReviewFragmentArgs{"
                + "paymentItem=" + getPaymentItem()
                + "}";
    }

    /**
     * Mutable staging map; build() copies it, so one builder can produce several independent
     * argument objects.
     */
    public static final class Builder {

        private final HashMap arguments = new HashMap();

        /**
         * Starts from another instance's entries, so setPaymentItem then replaces only the item.
         */
        @SuppressWarnings("unchecked")
        public Builder(@NonNull CreditCardSignatureReviewFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        public Builder(@NonNull PaymentItem paymentItem) {
            if (paymentItem == null) {
                throw new IllegalArgumentException("Argument \"paymentItem\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("paymentItem", paymentItem);
        }

        @NonNull
        public CreditCardSignatureReviewFragmentArgs build() {
            CreditCardSignatureReviewFragmentArgs result = new CreditCardSignatureReviewFragmentArgs(arguments);
            return result;
        }

        /**
         * A null item throws IllegalArgumentException before the map is touched, so the builder
         * keeps its previous item; otherwise this returns the builder for chaining.
         */
        @NonNull
        public Builder setPaymentItem(@NonNull PaymentItem paymentItem) {
            if (paymentItem == null) {
                throw new IllegalArgumentException("Argument \"paymentItem\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("paymentItem", paymentItem);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public PaymentItem getPaymentItem() {
            return (PaymentItem) arguments.get("paymentItem");
        }
    }
}

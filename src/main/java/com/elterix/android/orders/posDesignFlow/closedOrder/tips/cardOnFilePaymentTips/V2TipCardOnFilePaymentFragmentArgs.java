/*
 * Holds the required CustomerCreditCard argument of the card-on-file tip payment screen and
 * converts it to and from a Bundle or SavedStateHandle. The readers fromBundle and
 * fromSavedStateHandle either return an instance holding a non-null card or throw, and the Builder
 * refuses null as well, so a built instance is never missing its card. The writers toBundle and
 * toSavedStateHandle store the card as Parcelable or Serializable depending on the
 * CustomerCreditCard class, and the key "customerCreditCard" must match the one
 * V2TipPaymentSelectionFragmentDirections writes.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.cardOnFilePaymentTips;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.elterix.android.api.OrderPriceHelpers;
import com.elterix.android.bookerobject.CustomerCreditCard;

import java.io.Serializable;
import java.util.HashMap;

public class V2TipCardOnFilePaymentFragmentArgs implements NavArgs {
    /**
     * Argument name to value; only "customerCreditCard" is ever stored.
     */
    private final HashMap arguments = new HashMap();

    private V2TipCardOnFilePaymentFragmentArgs() {
    }

    /**
     * Used only by Builder.build, copying the builder's map so later builder changes do not alter
     * this instance.
     */
    private V2TipCardOnFilePaymentFragmentArgs(HashMap hashMap) {
        this.arguments.putAll(hashMap);
    }

    @NonNull
    public static V2TipCardOnFilePaymentFragmentArgs fromBundle(@NonNull Bundle bundle) {
        V2TipCardOnFilePaymentFragmentArgs v2TipCardOnFilePaymentFragmentArgs = new V2TipCardOnFilePaymentFragmentArgs();
        // The key check goes through OrderPriceHelpers.hasBundleKey; when it reports the key
        // absent the method ends at the missing-argument exception below.
        if (OrderPriceHelpers.hasBundleKey(V2TipCardOnFilePaymentFragmentArgs.class, bundle, "customerCreditCard")) {
            // Decided by the class alone: if CustomerCreditCard implements neither Parcelable nor
            // Serializable, every call throws UnsupportedOperationException.
            if (Parcelable.class.isAssignableFrom(CustomerCreditCard.class) || Serializable.class.isAssignableFrom(CustomerCreditCard.class)) {
                // bundle.get returns the raw stored object, so a value of another type under this
                // key fails the cast with ClassCastException.
                CustomerCreditCard customerCreditCard = (CustomerCreditCard) bundle.get("customerCreditCard");
                if (customerCreditCard != null) {
                    v2TipCardOnFilePaymentFragmentArgs.arguments.put("customerCreditCard", customerCreditCard);
                    return v2TipCardOnFilePaymentFragmentArgs;
                }
                // A key that is present but holds null is treated as an error, not as a missing
                // optional value.
                throw new IllegalArgumentException("Argument \"customerCreditCard\" is marked as non-null but was passed a null value.");
            }
            throw new UnsupportedOperationException(CustomerCreditCard.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
        // There is no default value, so a bundle without the key cannot produce an instance.
        throw new IllegalArgumentException("Required argument \"customerCreditCard\" is missing and does not have an android:defaultValue");
    }

    @NonNull
    public static V2TipCardOnFilePaymentFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        V2TipCardOnFilePaymentFragmentArgs v2TipCardOnFilePaymentFragmentArgs = new V2TipCardOnFilePaymentFragmentArgs();
        // Same rules as fromBundle, except there is no Parcelable or Serializable check because
        // SavedStateHandle returns the stored object directly.
        if (savedStateHandle.contains("customerCreditCard")) {
            CustomerCreditCard customerCreditCard = (CustomerCreditCard) savedStateHandle.get("customerCreditCard");
            if (customerCreditCard != null) {
                v2TipCardOnFilePaymentFragmentArgs.arguments.put("customerCreditCard", customerCreditCard);
                return v2TipCardOnFilePaymentFragmentArgs;
            }
            throw new IllegalArgumentException("Argument \"customerCreditCard\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"customerCreditCard\" is missing and does not have an android:defaultValue");
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        V2TipCardOnFilePaymentFragmentArgs v2TipCardOnFilePaymentFragmentArgs = (V2TipCardOnFilePaymentFragmentArgs) obj;
        if (this.arguments.containsKey("customerCreditCard") != v2TipCardOnFilePaymentFragmentArgs.arguments.containsKey("customerCreditCard")) {
            return false;
        }
        // Presence is compared above, then the cards by equals, treating two null cards as equal.
        return getCustomerCreditCard() == null ? v2TipCardOnFilePaymentFragmentArgs.getCustomerCreditCard() == null : getCustomerCreditCard().equals(v2TipCardOnFilePaymentFragmentArgs.getCustomerCreditCard());
    }

    @NonNull
    public CustomerCreditCard getCustomerCreditCard() {
        return (CustomerCreditCard) this.arguments.get("customerCreditCard");
    }

    @Override // java.lang.Object
    public int hashCode() {
        // With a card whose hash is 7 the result is 31 + 7 = 38; a missing card gives 31.
        return 31 + (getCustomerCreditCard() != null ? getCustomerCreditCard().hashCode() : 0);
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("customerCreditCard")) {
            CustomerCreditCard customerCreditCard = (CustomerCreditCard) this.arguments.get("customerCreditCard");
            // The path is chosen by the class; a null value also takes the Parcelable branch,
            // where Class.cast lets null through.
            if (Parcelable.class.isAssignableFrom(CustomerCreditCard.class) || customerCreditCard == null) {
                bundle.putParcelable("customerCreditCard", (Parcelable) Parcelable.class.cast(customerCreditCard));
            } else if (Serializable.class.isAssignableFrom(CustomerCreditCard.class)) {
                bundle.putSerializable("customerCreditCard", (Serializable) Serializable.class.cast(customerCreditCard));
            } else {
                throw new UnsupportedOperationException(CustomerCreditCard.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return bundle;
    }

    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        // Writes the card into a fresh SavedStateHandle using the same Parcelable or Serializable
        // choice as toBundle, so fromSavedStateHandle can read it back.
        SavedStateHandle savedStateHandle = new SavedStateHandle();
        if (this.arguments.containsKey("customerCreditCard")) {
            CustomerCreditCard customerCreditCard = (CustomerCreditCard) this.arguments.get("customerCreditCard");
            if (Parcelable.class.isAssignableFrom(CustomerCreditCard.class) || customerCreditCard == null) {
                savedStateHandle.set("customerCreditCard", (Parcelable) Parcelable.class.cast(customerCreditCard));
            } else if (Serializable.class.isAssignableFrom(CustomerCreditCard.class)) {
                savedStateHandle.set("customerCreditCard", (Serializable) Serializable.class.cast(customerCreditCard));
            } else {
                throw new UnsupportedOperationException(CustomerCreditCard.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return savedStateHandle;
    }

    public String toString() {
        return "V2TipCardOnFilePaymentFragmentArgs{customerCreditCard=" + getCustomerCreditCard() + "}";
    }

    public static final class Builder {
        private final HashMap arguments;

        /**
         * Copies the existing arguments so the builder can change the card without touching the
         * source instance.
         */
        public Builder(@NonNull V2TipCardOnFilePaymentFragmentArgs v2TipCardOnFilePaymentFragmentArgs) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            hashMap.putAll(v2TipCardOnFilePaymentFragmentArgs.arguments);
        }

        /**
         * Starts from a card; null throws at once, so build never yields an instance without one
         * from this constructor.
         */
        public Builder(@NonNull CustomerCreditCard customerCreditCard) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            if (customerCreditCard != null) {
                hashMap.put("customerCreditCard", customerCreditCard);
                return;
            }
            throw new IllegalArgumentException("Argument \"customerCreditCard\" is marked as non-null but was passed a null value.");
        }

        @NonNull
        public V2TipCardOnFilePaymentFragmentArgs build() {
            // Each call makes a new instance from a copy of the current map, so one builder can
            // produce several independent argument objects.
            return new V2TipCardOnFilePaymentFragmentArgs(this.arguments);
        }

        @NonNull
        public CustomerCreditCard getCustomerCreditCard() {
            return (CustomerCreditCard) this.arguments.get("customerCreditCard");
        }

        @NonNull
        public Builder setCustomerCreditCard(@NonNull CustomerCreditCard customerCreditCard) {
            if (customerCreditCard != null) {
                this.arguments.put("customerCreditCard", customerCreditCard);
                return this;
            }
            throw new IllegalArgumentException("Argument \"customerCreditCard\" is marked as non-null but was passed a null value.");
        }
    }
}

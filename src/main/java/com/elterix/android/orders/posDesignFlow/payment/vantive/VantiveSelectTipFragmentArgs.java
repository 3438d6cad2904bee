/*
 * Carries the two navigation arguments of the Vantive tip-selection screen, a required
 * CreditCardEntryType under "entyType" and an optional CustomerCreditCard under
 * "customerCreditCard", in one HashMap keyed by those strings. Instances come from a Bundle, from
 * a SavedStateHandle, or from the nested Builder, and can be written back to either container.
 * Every reader rejects a missing or null "entyType" with IllegalArgumentException. An absent
 * "customerCreditCard" is stored as an explicit null, so the two readers always give maps with
 * both keys, and toBundle and toSavedStateHandle always write that key too.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.elterix.android.api.OrderPriceHelpers;
import com.elterix.android.bookerobject.CustomerCreditCard;
import com.elterix.android.orders.posDesignFlow.payment.ngp.CreditCardEntryType;

import java.io.Serializable;
import java.util.HashMap;

public class VantiveSelectTipFragmentArgs implements NavArgs {
    /**
     * Key presence is meaningful as well as the values: equals compares containsKey results, so an
     * absent key and a key stored as null are different states.
     */
    private final HashMap arguments;

    private VantiveSelectTipFragmentArgs() {
        this.arguments = new HashMap();
    }

    /**
     * Copies the given map so that later calls on the Builder that supplied it do not change this
     * instance.
     */
    private VantiveSelectTipFragmentArgs(HashMap hashMap) {
        HashMap hashMap2 = new HashMap();
        this.arguments = hashMap2;
        hashMap2.putAll(hashMap);
    }

    @NonNull
    public static VantiveSelectTipFragmentArgs fromBundle(@NonNull Bundle bundle) {
        VantiveSelectTipFragmentArgs vantiveSelectTipFragmentArgs = new VantiveSelectTipFragmentArgs();
        // The presence check runs first, so a missing key fails with IllegalArgumentException
        // before the type check below is reached.
        if (!OrderPriceHelpers.hasBundleKey(VantiveSelectTipFragmentArgs.class, bundle, "entyType")) {
            throw new IllegalArgumentException("Required argument \"entyType\" is missing and does not have an android:defaultValue");
        } else if (Parcelable.class.isAssignableFrom(CreditCardEntryType.class) || Serializable.class.isAssignableFrom(CreditCardEntryType.class)) {
            // Bundle.get returns the stored object untyped; the cast fails with ClassCastException
            // if another type was stored under this key.
            CreditCardEntryType creditCardEntryType = (CreditCardEntryType) bundle.get("entyType");
            if (creditCardEntryType == null) {
                throw new IllegalArgumentException("Argument \"entyType\" is marked as non-null but was passed a null value.");
            }
            vantiveSelectTipFragmentArgs.arguments.put("entyType", creditCardEntryType);
            if (bundle.containsKey("customerCreditCard")) {
                if (Parcelable.class.isAssignableFrom(CustomerCreditCard.class) || Serializable.class.isAssignableFrom(CustomerCreditCard.class)) {
                    // A key that is present but holds null is kept as null here, the same as the
                    // absent-key branch below.
                    vantiveSelectTipFragmentArgs.arguments.put("customerCreditCard", (CustomerCreditCard) bundle.get("customerCreditCard"));
                } else {
                    throw new UnsupportedOperationException(CustomerCreditCard.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                // Storing null explicitly keeps the key present, so equals treats this result like
                // one from a bundle that held the key with a null value.
                vantiveSelectTipFragmentArgs.arguments.put("customerCreditCard", null);
            }
            return vantiveSelectTipFragmentArgs;
        } else {
            throw new UnsupportedOperationException(CreditCardEntryType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
    }

    @NonNull
    public static VantiveSelectTipFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        VantiveSelectTipFragmentArgs vantiveSelectTipFragmentArgs = new VantiveSelectTipFragmentArgs();
        // Unlike fromBundle, this path does not test whether the types are Parcelable or
        // Serializable before casting.
        if (!savedStateHandle.contains("entyType")) {
            throw new IllegalArgumentException("Required argument \"entyType\" is missing and does not have an android:defaultValue");
        }
        CreditCardEntryType creditCardEntryType = (CreditCardEntryType) savedStateHandle.get("entyType");
        if (creditCardEntryType == null) {
            throw new IllegalArgumentException("Argument \"entyType\" is marked as non-null but was passed a null value.");
        }
        vantiveSelectTipFragmentArgs.arguments.put("entyType", creditCardEntryType);
        if (savedStateHandle.contains("customerCreditCard")) {
            vantiveSelectTipFragmentArgs.arguments.put("customerCreditCard", (CustomerCreditCard) savedStateHandle.get("customerCreditCard"));
        } else {
            vantiveSelectTipFragmentArgs.arguments.put("customerCreditCard", null);
        }
        return vantiveSelectTipFragmentArgs;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        VantiveSelectTipFragmentArgs vantiveSelectTipFragmentArgs = (VantiveSelectTipFragmentArgs) obj;
        // Each argument is compared first by key presence, then by value with null-safe equality.
        if (this.arguments.containsKey("entyType") != vantiveSelectTipFragmentArgs.arguments.containsKey("entyType")) {
            return false;
        }
        // Mismatched or null-versus-non-null entry types make the objects unequal.
        if (getEntyType() == null ? vantiveSelectTipFragmentArgs.getEntyType() != null : !getEntyType().equals(vantiveSelectTipFragmentArgs.getEntyType())) {
            return false;
        }
        if (this.arguments.containsKey("customerCreditCard") != vantiveSelectTipFragmentArgs.arguments.containsKey("customerCreditCard")) {
            return false;
        }
        // An instance from Builder(CreditCardEntryType) that never calls setCustomerCreditCard has
        // no "customerCreditCard" key, so the presence check above makes it unequal to one from
        // fromBundle even though both return null from getCustomerCreditCard.
        if (getCustomerCreditCard() == null ? vantiveSelectTipFragmentArgs.getCustomerCreditCard() == null : getCustomerCreditCard().equals(vantiveSelectTipFragmentArgs.getCustomerCreditCard())) {
            return true;
        }
        return false;
    }

    @Nullable
    public CustomerCreditCard getCustomerCreditCard() {
        // Returns null both when the key is absent and when it holds null.
        return (CustomerCreditCard) this.arguments.get("customerCreditCard");
    }

    @NonNull
    public CreditCardEntryType getEntyType() {
        // Declared NonNull because every path that sets this key rejects null, but the map lookup
        // itself would return null for a missing key.
        return (CreditCardEntryType) this.arguments.get("entyType");
    }

    @Override
    public int hashCode() {
        // A null field hashes as 0. With an entry type hash of 5 and no card, the result is (5 +
        // 31) * 31 + 0 = 1116, which stays consistent with equals because equal objects have equal
        // values.
        return (((getEntyType() != null ? getEntyType().hashCode() : 0) + 31) * 31) + (getCustomerCreditCard() != null ? getCustomerCreditCard().hashCode() : 0);
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("entyType")) {
            CreditCardEntryType creditCardEntryType = (CreditCardEntryType) this.arguments.get("entyType");
            // A null value passes this branch because Parcelable.class.cast(null) returns null, so
            // a null is written with putParcelable whatever the class implements.
            if (Parcelable.class.isAssignableFrom(CreditCardEntryType.class) || creditCardEntryType == null) {
                bundle.putParcelable("entyType", (Parcelable) Parcelable.class.cast(creditCardEntryType));
            } else if (Serializable.class.isAssignableFrom(CreditCardEntryType.class)) {
                // Reached only for a non-null value whose class is Serializable but not
                // Parcelable.
                bundle.putSerializable("entyType", (Serializable) Serializable.class.cast(creditCardEntryType));
            } else {
                throw new UnsupportedOperationException(CreditCardEntryType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (this.arguments.containsKey("customerCreditCard")) {
            CustomerCreditCard customerCreditCard = (CustomerCreditCard) this.arguments.get("customerCreditCard");
            if (Parcelable.class.isAssignableFrom(CustomerCreditCard.class) || customerCreditCard == null) {
                bundle.putParcelable("customerCreditCard", (Parcelable) Parcelable.class.cast(customerCreditCard));
            } else if (Serializable.class.isAssignableFrom(CustomerCreditCard.class)) {
                bundle.putSerializable("customerCreditCard", (Serializable) Serializable.class.cast(customerCreditCard));
            } else {
                throw new UnsupportedOperationException(CustomerCreditCard.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // When the map lacks the key, a null is still written, so fromBundle later finds the
            // key present and reads null.
            bundle.putSerializable("customerCreditCard", null);
        }
        return bundle;
    }

    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle savedStateHandle = new SavedStateHandle();
        if (this.arguments.containsKey("entyType")) {
            CreditCardEntryType creditCardEntryType = (CreditCardEntryType) this.arguments.get("entyType");
            // Follows the same branch order as toBundle; SavedStateHandle.set takes either cast
            // form under the same key.
            if (Parcelable.class.isAssignableFrom(CreditCardEntryType.class) || creditCardEntryType == null) {
                savedStateHandle.set("entyType", (Parcelable) Parcelable.class.cast(creditCardEntryType));
            } else if (Serializable.class.isAssignableFrom(CreditCardEntryType.class)) {
                savedStateHandle.set("entyType", (Serializable) Serializable.class.cast(creditCardEntryType));
            } else {
                throw new UnsupportedOperationException(CreditCardEntryType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (this.arguments.containsKey("customerCreditCard")) {
            CustomerCreditCard customerCreditCard = (CustomerCreditCard) this.arguments.get("customerCreditCard");
            if (Parcelable.class.isAssignableFrom(CustomerCreditCard.class) || customerCreditCard == null) {
                savedStateHandle.set("customerCreditCard", (Parcelable) Parcelable.class.cast(customerCreditCard));
            } else if (Serializable.class.isAssignableFrom(CustomerCreditCard.class)) {
                savedStateHandle.set("customerCreditCard", (Serializable) Serializable.class.cast(customerCreditCard));
            } else {
                throw new UnsupportedOperationException(CustomerCreditCard.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // Writing null keeps the key present, so fromSavedStateHandle's contains check finds
            // it and stores null.
            savedStateHandle.set("customerCreditCard", null);
        }
        return savedStateHandle;
    }

    @Override
    public String toString() {
        // Nulls appear as the text "null" through string concatenation.
        return "VantiveSelectTipFragmentArgs{entyType=" + getEntyType() + ", customerCreditCard=" + getCustomerCreditCard() + "}";
    }

    /**
     * Collects arguments in its own map; build hands that map to the copying constructor, so
     * changes after build do not reach the built instance.
     */
    public static final class Builder {
        private final HashMap arguments;

        /**
         * Starts from a copy of an existing instance's map, so setters here leave the source
         * instance unchanged.
         */
        public Builder(@NonNull VantiveSelectTipFragmentArgs vantiveSelectTipFragmentArgs) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            hashMap.putAll(vantiveSelectTipFragmentArgs.arguments);
        }

        /**
         * Only "entyType" is put here; "customerCreditCard" stays absent until
         * setCustomerCreditCard is called.
         */
        public Builder(@NonNull CreditCardEntryType creditCardEntryType) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            // NonNull is only an annotation and does not stop a null at run time, so the value is
            // checked here.
            if (creditCardEntryType != null) {
                hashMap.put("entyType", creditCardEntryType);
                return;
            }
            throw new IllegalArgumentException("Argument \"entyType\" is marked as non-null but was passed a null value.");
        }

        @NonNull
        public VantiveSelectTipFragmentArgs build() {
            return new VantiveSelectTipFragmentArgs(this.arguments);
        }

        @Nullable
        public CustomerCreditCard getCustomerCreditCard() {
            // Returns null whether the key was never set or was set to null.
            return (CustomerCreditCard) this.arguments.get("customerCreditCard");
        }

        @NonNull
        public CreditCardEntryType getEntyType() {
            return (CreditCardEntryType) this.arguments.get("entyType");
        }

        @NonNull
        public Builder setCustomerCreditCard(@Nullable CustomerCreditCard customerCreditCard) {
            // Any value, including null, is accepted; once called, the key is present, which
            // matters to equals.
            this.arguments.put("customerCreditCard", customerCreditCard);
            return this;
        }

        @NonNull
        public Builder setEntyType(@NonNull CreditCardEntryType creditCardEntryType) {
            // Rejects null for the same reason as the constructor, keeping "entyType" non-null in
            // every map this Builder produces.
            if (creditCardEntryType != null) {
                this.arguments.put("entyType", creditCardEntryType);
                return this;
            }
            throw new IllegalArgumentException("Argument \"entyType\" is marked as non-null but was passed a null value.");
        }
    }
}

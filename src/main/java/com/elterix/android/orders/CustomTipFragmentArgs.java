/*
 * Holds a fragment's three navigation arguments in one map and converts them to and from a Bundle
 * or a SavedStateHandle. The map holds a VantivePaymentParams under "args", a CreditCardEntryType
 * under "entryType" and an optional CustomerCreditCard under "customerCreditCard". fromBundle and
 * fromSavedStateHandle require "args" and put the other two keys themselves: MANUAL for a missing
 * entry type and null for a missing card. Builder copies an existing instance's map or starts from
 * a payment params value, and build() copies the map again into a new instance. equals, hashCode
 * and toString all read the values through the getters.
 */
package com.elterix.android.orders;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.elterix.android.api.OrderPriceHelpers;
import com.elterix.android.bookerobject.CustomerCreditCard;
import com.elterix.android.orders.posDesignFlow.payment.ngp.CreditCardEntryType;
import com.elterix.android.orders.posDesignFlow.payment.vantive.VantivePaymentParams;

import java.io.Serializable;
import java.util.HashMap;

public class CustomTipFragmentArgs implements NavArgs {
    /**
     * Keys are "args", "entryType" and "customerCreditCard". Whether a key is present matters
     * apart from its value, because equals and the two export methods check containsKey before
     * reading it.
     */
    private final HashMap arguments;

    /**
     * Starts with an empty map, which the static factories then fill key by key.
     */
    private CustomTipFragmentArgs() {
        this.arguments = new HashMap();
    }

    /**
     * Copies the given map into a new one, so later puts on the Builder's map do not reach this
     * instance.
     */
    private CustomTipFragmentArgs(HashMap hashMap) {
        HashMap hashMap2 = new HashMap();
        this.arguments = hashMap2;
        hashMap2.putAll(hashMap);
    }

    @NonNull
    public static CustomTipFragmentArgs fromBundle(@NonNull Bundle bundle) {
        CustomTipFragmentArgs customTipFragmentArgs = new CustomTipFragmentArgs();
        // The "args" key has no default, so a bundle without it is rejected before any other key
        // is read.
        if (!OrderPriceHelpers.hasBundleKey(CustomTipFragmentArgs.class, bundle, "args")) {
            throw new IllegalArgumentException("Required argument \"args\" is missing and does not have an android:defaultValue");
        } else if (Parcelable.class.isAssignableFrom(VantivePaymentParams.class) || Serializable.class.isAssignableFrom(VantivePaymentParams.class)) {
            // The value is stored without a null check, so a bundle holding "args" mapped to null
            // gives an instance whose getArgs() returns null.
            VantivePaymentParams vantivePaymentParams = (VantivePaymentParams) bundle.get("args");
            HashMap hashMap = customTipFragmentArgs.arguments;

            hashMap.put("args", vantivePaymentParams);
            // "entryType" is optional but must not be null. An absent key falls back to MANUAL,
            // and a key that is present but holds null throws IllegalArgumentException.
            if (bundle.containsKey("entryType")) {
                if (Parcelable.class.isAssignableFrom(CreditCardEntryType.class) || Serializable.class.isAssignableFrom(CreditCardEntryType.class)) {
                    CreditCardEntryType creditCardEntryType = (CreditCardEntryType) bundle.get("entryType");
                    if (creditCardEntryType == null) {
                        throw new IllegalArgumentException("Argument \"entryType\" is marked as non-null but was passed a null value.");
                    }
                    hashMap.put("entryType", creditCardEntryType);
                } else {
                    throw new UnsupportedOperationException(CreditCardEntryType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                hashMap.put("entryType", CreditCardEntryType.MANUAL);
            }
            if (bundle.containsKey("customerCreditCard")) {
                if (Parcelable.class.isAssignableFrom(CustomerCreditCard.class) || Serializable.class.isAssignableFrom(CustomerCreditCard.class)) {
                    hashMap.put("customerCreditCard", (CustomerCreditCard) bundle.get("customerCreditCard"));
                } else {
                    throw new UnsupportedOperationException(CustomerCreditCard.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                // A missing card is stored as an explicit null so that the key is present, which
                // keeps such instances equal to ones whose card key holds null.
                hashMap.put("customerCreditCard", null);
            }
            return customTipFragmentArgs;
        } else {
            throw new UnsupportedOperationException(VantivePaymentParams.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
    }

    @NonNull
    public static CustomTipFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        CustomTipFragmentArgs customTipFragmentArgs = new CustomTipFragmentArgs();
        // Follows the same rules as fromBundle but skips the type checks, because
        // SavedStateHandle.get returns the stored object, which is then cast directly.
        if (!savedStateHandle.contains("args")) {
            throw new IllegalArgumentException("Required argument \"args\" is missing and does not have an android:defaultValue");
        }
        VantivePaymentParams vantivePaymentParams = (VantivePaymentParams) savedStateHandle.get("args");
        HashMap hashMap = customTipFragmentArgs.arguments;

        hashMap.put("args", vantivePaymentParams);
        if (savedStateHandle.contains("entryType")) {
            CreditCardEntryType creditCardEntryType = (CreditCardEntryType) savedStateHandle.get("entryType");
            if (creditCardEntryType == null) {
                throw new IllegalArgumentException("Argument \"entryType\" is marked as non-null but was passed a null value.");
            }
            hashMap.put("entryType", creditCardEntryType);
        } else {
            hashMap.put("entryType", CreditCardEntryType.MANUAL);
        }
        if (savedStateHandle.contains("customerCreditCard")) {
            CustomerCreditCard customerCreditCard = (CustomerCreditCard) savedStateHandle.get("customerCreditCard");
            hashMap.put("customerCreditCard", customerCreditCard);
        } else {
            hashMap.put("customerCreditCard", null);
        }
        return customTipFragmentArgs;
    }

    /**
     * Returns null both when the key is absent and when it holds null.
     */
    @Nullable
    public CustomerCreditCard getCustomerCreditCard() {
        return (CustomerCreditCard) this.arguments.get("customerCreditCard");
    }

    @Nullable
    public VantivePaymentParams getArgs() {
        return (VantivePaymentParams) this.arguments.get("args");
    }

    /**
     * Returns whatever is stored. On an instance made from Builder(VantivePaymentParams) without
     * setEntryType, the key is absent and this returns null.
     */
    @NonNull
    public CreditCardEntryType getEntryType() {
        return (CreditCardEntryType) this.arguments.get("entryType");
    }

    /**
     * Writes "args" only when present. It always writes "entryType" and "customerCreditCard",
     * filling MANUAL and null when absent. Example: an instance from new Builder(params).build()
     * gives a bundle with args=params, entryType=MANUAL and customerCreditCard=null.
     */
    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("args")) {
            VantivePaymentParams vantivePaymentParams = (VantivePaymentParams) this.arguments.get("args");
            // The Parcelable test comes first. A null value also takes this branch, because
            // Parcelable.class.cast(null) returns null and putParcelable accepts it.
            if (Parcelable.class.isAssignableFrom(VantivePaymentParams.class) || vantivePaymentParams == null) {
                bundle.putParcelable("args", (Parcelable) Parcelable.class.cast(vantivePaymentParams));
            } else if (Serializable.class.isAssignableFrom(VantivePaymentParams.class)) {
                bundle.putSerializable("args", (Serializable) Serializable.class.cast(vantivePaymentParams));
            } else {
                // Reached only when the declared type is neither Parcelable nor Serializable and
                // the value is non-null.
                throw new UnsupportedOperationException(VantivePaymentParams.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (this.arguments.containsKey("entryType")) {
            CreditCardEntryType creditCardEntryType = (CreditCardEntryType) this.arguments.get("entryType");
            if (Parcelable.class.isAssignableFrom(CreditCardEntryType.class) || creditCardEntryType == null) {
                bundle.putParcelable("entryType", (Parcelable) Parcelable.class.cast(creditCardEntryType));
            } else if (Serializable.class.isAssignableFrom(CreditCardEntryType.class)) {
                bundle.putSerializable("entryType", (Serializable) Serializable.class.cast(creditCardEntryType));
            } else {
                throw new UnsupportedOperationException(CreditCardEntryType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // putSerializable only compiles for a Serializable argument, so the MANUAL constant is
            // stored here through the Serializable path.
            bundle.putSerializable("entryType", CreditCardEntryType.MANUAL);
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
            bundle.putSerializable("customerCreditCard", null);
        }
        return bundle;
    }

    /**
     * Mirrors toBundle key for key, with the same fallbacks, but writes with SavedStateHandle.set
     * instead of the typed Bundle puts.
     */
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle savedStateHandle = new SavedStateHandle();
        if (this.arguments.containsKey("args")) {
            VantivePaymentParams vantivePaymentParams = (VantivePaymentParams) this.arguments.get("args");
            if (Parcelable.class.isAssignableFrom(VantivePaymentParams.class) || vantivePaymentParams == null) {
                savedStateHandle.set("args", (Parcelable) Parcelable.class.cast(vantivePaymentParams));
            } else if (Serializable.class.isAssignableFrom(VantivePaymentParams.class)) {
                savedStateHandle.set("args", (Serializable) Serializable.class.cast(vantivePaymentParams));
            } else {
                throw new UnsupportedOperationException(VantivePaymentParams.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (this.arguments.containsKey("entryType")) {
            CreditCardEntryType creditCardEntryType = (CreditCardEntryType) this.arguments.get("entryType");
            if (Parcelable.class.isAssignableFrom(CreditCardEntryType.class) || creditCardEntryType == null) {
                savedStateHandle.set("entryType", (Parcelable) Parcelable.class.cast(creditCardEntryType));
            } else if (Serializable.class.isAssignableFrom(CreditCardEntryType.class)) {
                savedStateHandle.set("entryType", (Serializable) Serializable.class.cast(creditCardEntryType));
            } else {
                throw new UnsupportedOperationException(CreditCardEntryType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            savedStateHandle.set("entryType", CreditCardEntryType.MANUAL);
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
            savedStateHandle.set("customerCreditCard", null);
        }
        return savedStateHandle;
    }

    /**
     * For each key, compares presence first and then the value. An instance lacking
     * "customerCreditCard" is therefore unequal to one holding it as null, although
     * getCustomerCreditCard() returns null for both.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CustomTipFragmentArgs customTipFragmentArgs = (CustomTipFragmentArgs) obj;
        if (this.arguments.containsKey("args") != customTipFragmentArgs.arguments.containsKey("args")) {
            return false;
        }
        // Compares values null-safely: two nulls match, and a single null fails.
        if (getArgs() != null) {
            if (!getArgs().equals(customTipFragmentArgs.getArgs())) {
                return false;
            }
        } else if (customTipFragmentArgs.getArgs() != null) {
            return false;
        }
        if (this.arguments.containsKey("entryType") != customTipFragmentArgs.arguments.containsKey("entryType")) {
            return false;
        }
        if (getEntryType() != null) {
            if (!getEntryType().equals(customTipFragmentArgs.getEntryType())) {
                return false;
            }
        } else if (customTipFragmentArgs.getEntryType() != null) {
            return false;
        }
        if (this.arguments.containsKey("customerCreditCard") != customTipFragmentArgs.arguments.containsKey("customerCreditCard")) {
            return false;
        }
        if (getCustomerCreditCard() != null) {
            return getCustomerCreditCard().equals(customTipFragmentArgs.getCustomerCreditCard());
        }
        return customTipFragmentArgs.getCustomerCreditCard() == null;
    }

    @Override
    public int hashCode() {
        int argsHash;
        int entryTypeHash;
        int customerCreditCardHash = 0;
        if (getArgs() != null) {
            argsHash = getArgs().hashCode();
        } else {
            argsHash = 0;
        }
        // Adding 31 before the first multiply matches the usual 31-based scheme that starts from
        // 1.
        int hashWithArgs = (argsHash + 31) * 31;
        if (getEntryType() != null) {
            entryTypeHash = getEntryType().hashCode();
        } else {
            entryTypeHash = 0;
        }
        int hashWithEntryType = (hashWithArgs + entryTypeHash) * 31;
        if (getCustomerCreditCard() != null) {
            customerCreditCardHash = getCustomerCreditCard().hashCode();
        }
        return hashWithEntryType + customerCreditCardHash;
    }

    @Override
    public String toString() {
        // Absent keys and null values both print as "null".
        return "CustomTipFragmentArgs{args=" + getArgs() + ", entryType=" + getEntryType() + ", customerCreditCard=" + getCustomerCreditCard() + "}";
    }

    /**
     * Builds new instances from a mutable copy of the argument map. Setters return the builder so
     * calls can be chained.
     */
    public static final class Builder {
        private final HashMap arguments;

        /**
         * Copies the source instance's map, including which keys are present, so changes on this
         * builder leave the source unchanged.
         */
        public Builder(@NonNull CustomTipFragmentArgs customTipFragmentArgs) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            hashMap.putAll(customTipFragmentArgs.arguments);
        }

        @NonNull
        public CustomTipFragmentArgs build() {
            // The constructor copies the map again, so one builder can yield several independent
            // instances and later setter calls do not alter instances already built.
            return new CustomTipFragmentArgs(this.arguments);
        }

        @Nullable
        public CustomerCreditCard getCustomerCreditCard() {
            return (CustomerCreditCard) this.arguments.get("customerCreditCard");
        }

        @Nullable
        public VantivePaymentParams getArgs() {
            return (VantivePaymentParams) this.arguments.get("args");
        }

        /**
         * Returns null until an entry type has been set or copied in from an existing instance.
         */
        @NonNull
        public CreditCardEntryType getEntryType() {
            return (CreditCardEntryType) this.arguments.get("entryType");
        }

        @NonNull
        public Builder setArgs(@Nullable VantivePaymentParams vantivePaymentParams) {
            this.arguments.put("args", vantivePaymentParams);
            return this;
        }

        @NonNull
        public Builder setCustomerCreditCard(@Nullable CustomerCreditCard customerCreditCard) {
            // A null card still puts the key, which equals treats differently from leaving the key
            // absent.
            this.arguments.put("customerCreditCard", customerCreditCard);
            return this;
        }

        @NonNull
        public Builder setEntryType(@NonNull CreditCardEntryType creditCardEntryType) {
            // Rejects null at run time despite the annotation, using the same message as the
            // factory methods.
            if (creditCardEntryType != null) {
                this.arguments.put("entryType", creditCardEntryType);
                return this;
            }
            throw new IllegalArgumentException("Argument \"entryType\" is marked as non-null but was passed a null value.");
        }

        /**
         * Puts only "args". "entryType" and "customerCreditCard" stay absent until set, and
         * toBundle and toSavedStateHandle then supply MANUAL and null for them.
         */
        public Builder(@Nullable VantivePaymentParams vantivePaymentParams) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            hashMap.put("args", vantivePaymentParams);
        }
    }
}

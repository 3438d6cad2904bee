/*
 * Holds the navigation arguments of the manually entered credit card payment fragment, whose only
 * argument is an optional tipAmount Currency. Values come in through fromBundle,
 * fromSavedStateHandle or Builder, and go out through toBundle or toSavedStateHandle. All of them
 * keep the value in a private map under the key "tipAmount". Both readers always store the key,
 * using null when it is absent, so a read-then-write round trip always yields a key even if the
 * source had none.
 */
package com.elterix.android.orders.posDesignFlow.payment.manuallyEnteredCreditCard;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.elterix.android.api.OrderPriceHelpers;
import com.elterix.android.bookerobject.Currency;

import java.io.Serializable;
import java.util.HashMap;

public class ManuallyEnteredCreditCardPaymentFragmentArgs implements NavArgs {
    /**
     * Keyed by argument name; whether the key is present matters to equals, not only its value.
     */
    private final HashMap arguments;

    /**
     * The int is ignored; Builder.build uses this constructor to create an instance from its map.
     */
    public ManuallyEnteredCreditCardPaymentFragmentArgs(HashMap hashMap, int i) {
        this(hashMap);
    }

    private ManuallyEnteredCreditCardPaymentFragmentArgs() {
        this.arguments = new HashMap();
    }

    private ManuallyEnteredCreditCardPaymentFragmentArgs(HashMap arguments) {
        // Copying into a new map keeps the instance apart from the caller's map, so later
        // Builder.setTipAmount calls do not change args that were already built.
        HashMap hashMap = new HashMap();
        this.arguments = hashMap;
        hashMap.putAll(arguments);
    }

    @NonNull
    public static ManuallyEnteredCreditCardPaymentFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ManuallyEnteredCreditCardPaymentFragmentArgs __result = new ManuallyEnteredCreditCardPaymentFragmentArgs();
        if (OrderPriceHelpers.hasBundleKey(ManuallyEnteredCreditCardPaymentFragmentArgs.class, bundle, "tipAmount")) {
            // The type check runs on every call and fails only if Currency implements neither
            // Parcelable nor Serializable; the bundle value itself is cast without any check.
            if (!Parcelable.class.isAssignableFrom(Currency.class) && !Serializable.class.isAssignableFrom(Currency.class)) {
                throw new UnsupportedOperationException(Currency.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            __result.arguments.put("tipAmount", (Currency) bundle.get("tipAmount"));
        } else {
            __result.arguments.put("tipAmount", null);
        }
        return __result;
    }

    @NonNull
    public static ManuallyEnteredCreditCardPaymentFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        ManuallyEnteredCreditCardPaymentFragmentArgs __result = new ManuallyEnteredCreditCardPaymentFragmentArgs();
        // Unlike fromBundle, no type check is made here; a stored value that is not a Currency
        // fails the cast with ClassCastException.
        if (savedStateHandle.contains("tipAmount")) {
            Currency tipAmount = (Currency) savedStateHandle.get("tipAmount");
            __result.arguments.put("tipAmount", tipAmount);
        } else {
            __result.arguments.put("tipAmount", null);
        }
        return __result;
    }

    @Nullable
    public Currency getTipAmount() {
        return (Currency) arguments.get("tipAmount");
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (arguments.containsKey("tipAmount")) {
            Currency tipAmount = (Currency) arguments.get("tipAmount");
            // A null tip is written with putParcelable whatever Currency implements, since a null
            // value needs no serialization.
            if (Parcelable.class.isAssignableFrom(Currency.class) || tipAmount == null) {
                bundle.putParcelable("tipAmount", (Parcelable) Parcelable.class.cast(tipAmount));
            } else if (Serializable.class.isAssignableFrom(Currency.class)) {
                bundle.putSerializable("tipAmount", (Serializable) Serializable.class.cast(tipAmount));
            } else {
                throw new UnsupportedOperationException(Currency.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // When the map lacks the key, as with a Builder on which setTipAmount was never
            // called, the bundle still gets a null tipAmount entry.
            bundle.putSerializable("tipAmount", null);
        }
        return bundle;
    }

    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("tipAmount")) {
            Currency tipAmount = (Currency) arguments.get("tipAmount");
            if (Parcelable.class.isAssignableFrom(Currency.class) || tipAmount == null) {
                __result.set("tipAmount", (Parcelable) Parcelable.class.cast(tipAmount));
            } else if (Serializable.class.isAssignableFrom(Currency.class)) {
                __result.set("tipAmount", (Serializable) Serializable.class.cast(tipAmount));
            } else {
                throw new UnsupportedOperationException(Currency.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // As in toBundle, a missing key becomes an explicit null entry.
            __result.set("tipAmount", null);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ManuallyEnteredCreditCardPaymentFragmentArgs that = (ManuallyEnteredCreditCardPaymentFragmentArgs) object;
        // Args from a Builder that never set a tip differ from args holding an explicit null tip,
        // even though both return null from getTipAmount.
        if (arguments.containsKey("tipAmount") != that.arguments.containsKey("tipAmount")) {
            return false;
        }
        if (getTipAmount() != null ? !getTipAmount().equals(that.getTipAmount()) : that.getTipAmount() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Only the value counts, so with a null tip the hash is 31*1+0 = 31 whether or not the key
        // is present; objects that are equal still hash the same.
        result = 31 * result + (getTipAmount() != null ? getTipAmount().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ManuallyEnteredCreditCardPaymentFragmentArgs{"
                + "tipAmount=" + getTipAmount()
                + "}";
    }

    public static final class Builder {
        /**
         * Starts empty unless it is copied from an existing args object.
         */
        private final HashMap arguments = new HashMap();

        public Builder(@NonNull ManuallyEnteredCreditCardPaymentFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        public Builder() {
        }

        @NonNull
        public ManuallyEnteredCreditCardPaymentFragmentArgs build() {
            ManuallyEnteredCreditCardPaymentFragmentArgs result = new ManuallyEnteredCreditCardPaymentFragmentArgs(arguments, 0);
            return result;
        }

        @NonNull
        public Builder setTipAmount(@Nullable Currency tipAmount) {
            this.arguments.put("tipAmount", tipAmount);
            return this;
        }

        @Nullable
        public Currency getTipAmount() {
            return (Currency) arguments.get("tipAmount");
        }
    }
}

/*
 * Holds the navigation arguments for the card-on-file payment screen, a required
 * CustomerCreditCard and an optional Currency tip, in a HashMap keyed by argument name. Instances
 * come from fromBundle or fromSavedStateHandle, which read and validate a Bundle or
 * SavedStateHandle, or from Builder; toBundle and toSavedStateHandle write the same keys back. The
 * card must be present and non-null on every read path and in every Builder entry point, while the
 * tip may be absent or null and then reads back as null. equals compares key presence as well as
 * values, but hashCode uses only values.
 */
package com.elterix.android.orders.posDesignFlow.payment.cardOnFile;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.elterix.android.api.OrderPriceHelpers;
import com.elterix.android.bookerobject.Currency;
import com.elterix.android.bookerobject.CustomerCreditCard;

import java.io.Serializable;
import java.util.HashMap;

public class CardOnFilePaymentFragmentArgs implements NavArgs {
    /**
     * Keyed by the strings "customerCreditCard" and "tipAmount"; the getters read from it, so a
     * missing key and a stored null both read as null.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Leaves the map empty; only fromBundle and fromSavedStateHandle call it, and they fill the
     * map before returning.
     */
    @SuppressWarnings("unchecked")
    private CardOnFilePaymentFragmentArgs() {
    }

    /**
     * Copies the given map, so later changes to a Builder do not reach an instance already built.
     */
    private CardOnFilePaymentFragmentArgs(HashMap argumentsMap) {
        arguments.putAll(argumentsMap);
    }

    /**
     * Throws IllegalArgumentException when the card key is absent or its value is null, and
     * UnsupportedOperationException if CustomerCreditCard is neither Parcelable nor Serializable;
     * a missing tip is stored as null, so the result always holds both keys.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public static CardOnFilePaymentFragmentArgs fromBundle(@NonNull Bundle bundle) {
        CardOnFilePaymentFragmentArgs __result = new CardOnFilePaymentFragmentArgs();
        // The card key is tested through OrderPriceHelpers.hasBundleKey, while the tip below is
        // tested with Bundle.containsKey.
        if (OrderPriceHelpers.hasBundleKey(CardOnFilePaymentFragmentArgs.class, bundle, "customerCreditCard")) {
            if (!Parcelable.class.isAssignableFrom(CustomerCreditCard.class) &&
                    !Serializable.class.isAssignableFrom(CustomerCreditCard.class)) {
                throw new UnsupportedOperationException(CustomerCreditCard.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            CustomerCreditCard customerCreditCard;
            // The stored object is cast directly, so a value of another class throws
            // ClassCastException.
            customerCreditCard = (CustomerCreditCard) bundle.get("customerCreditCard");
            if (customerCreditCard == null) {
                throw new IllegalArgumentException("Argument \"customerCreditCard\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("customerCreditCard", customerCreditCard);
        } else {
            throw new IllegalArgumentException("Required argument \"customerCreditCard\" is missing and does not have an android:defaultValue");
        }
        // A stored null tip passes through unchanged; only the card is checked for null.
        if (bundle.containsKey("tipAmount")) {
            Currency tipAmount;
            if (!Parcelable.class.isAssignableFrom(Currency.class) &&
                    !Serializable.class.isAssignableFrom(Currency.class)) {
                throw new UnsupportedOperationException(Currency.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            tipAmount = (Currency) bundle.get("tipAmount");
            __result.arguments.put("tipAmount", tipAmount);
        } else {
            __result.arguments.put("tipAmount", null);
        }
        return __result;
    }

    /**
     * Follows the same rules as fromBundle but reads from a SavedStateHandle and skips the
     * Parcelable/Serializable type check, so failures come from the missing and null checks or
     * from the casts.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public static CardOnFilePaymentFragmentArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        CardOnFilePaymentFragmentArgs __result = new CardOnFilePaymentFragmentArgs();
        if (savedStateHandle.contains("customerCreditCard")) {
            CustomerCreditCard customerCreditCard;
            customerCreditCard = (CustomerCreditCard) savedStateHandle.get("customerCreditCard");
            if (customerCreditCard == null) {
                throw new IllegalArgumentException("Argument \"customerCreditCard\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("customerCreditCard", customerCreditCard);
        } else {
            throw new IllegalArgumentException("Required argument \"customerCreditCard\" is missing and does not have an android:defaultValue");
        }
        // An absent tip is stored as null, so the result has the same key set as an instance read
        // from a Bundle, which matters to equals.
        if (savedStateHandle.contains("tipAmount")) {
            Currency tipAmount;
            tipAmount = (Currency) savedStateHandle.get("tipAmount");
            __result.arguments.put("tipAmount", tipAmount);
        } else {
            __result.arguments.put("tipAmount", null);
        }
        return __result;
    }

    /**
     * Every path that creates an instance stores a non-null card, so this does not return null.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public CustomerCreditCard getCustomerCreditCard() {
        return (CustomerCreditCard) arguments.get("customerCreditCard");
    }

    /**
     * Returns null both when no tip key exists, as after Builder(card) without setTipAmount, and
     * when a null tip was stored.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public Currency getTipAmount() {
        return (Currency) arguments.get("tipAmount");
    }

    /**
     * Writes each value as Parcelable when its class implements Parcelable or the value is null,
     * otherwise as Serializable, otherwise throws UnsupportedOperationException; a missing tip key
     * still yields a tipAmount entry holding null, so fromBundle on the result finds the key.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("customerCreditCard")) {
            CustomerCreditCard customerCreditCard = (CustomerCreditCard) arguments.get("customerCreditCard");
            // The null test lets a null value go through putParcelable even when the class is only
            // Serializable, since casting null succeeds.
            if (Parcelable.class.isAssignableFrom(CustomerCreditCard.class) || customerCreditCard == null) {
                __result.putParcelable("customerCreditCard", (Parcelable) Parcelable.class.cast(customerCreditCard));
            } else if (Serializable.class.isAssignableFrom(CustomerCreditCard.class)) {
                __result.putSerializable("customerCreditCard", (Serializable) Serializable.class.cast(customerCreditCard));
            } else {
                throw new UnsupportedOperationException(CustomerCreditCard.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (arguments.containsKey("tipAmount")) {
            Currency tipAmount = (Currency) arguments.get("tipAmount");
            if (Parcelable.class.isAssignableFrom(Currency.class) || tipAmount == null) {
                __result.putParcelable("tipAmount", (Parcelable) Parcelable.class.cast(tipAmount));
            } else if (Serializable.class.isAssignableFrom(Currency.class)) {
                __result.putSerializable("tipAmount", (Serializable) Serializable.class.cast(tipAmount));
            } else {
                throw new UnsupportedOperationException(Currency.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            __result.putSerializable("tipAmount", null);
        }
        return __result;
    }

    /**
     * Mirrors toBundle key for key, using SavedStateHandle.set so that fromSavedStateHandle can
     * read the result back.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("customerCreditCard")) {
            CustomerCreditCard customerCreditCard = (CustomerCreditCard) arguments.get("customerCreditCard");
            if (Parcelable.class.isAssignableFrom(CustomerCreditCard.class) || customerCreditCard == null) {
                __result.set("customerCreditCard", (Parcelable) Parcelable.class.cast(customerCreditCard));
            } else if (Serializable.class.isAssignableFrom(CustomerCreditCard.class)) {
                __result.set("customerCreditCard", (Serializable) Serializable.class.cast(customerCreditCard));
            } else {
                throw new UnsupportedOperationException(CustomerCreditCard.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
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
            __result.set("tipAmount", null);
        }
        return __result;
    }

    /**
     * Compares key presence before values: an instance from Builder(card) without setTipAmount
     * lacks the tipAmount key, so it is not equal to one holding tipAmount as null, though
     * getTipAmount returns null for both.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        CardOnFilePaymentFragmentArgs that = (CardOnFilePaymentFragmentArgs) object;
        if (arguments.containsKey("customerCreditCard") != that.arguments.containsKey("customerCreditCard")) {
            return false;
        }
        // Null-safe comparison: two nulls match, and one null against a value does not.
        if (getCustomerCreditCard() != null ? !getCustomerCreditCard().equals(that.getCustomerCreditCard()) : that.getCustomerCreditCard() != null) {
            return false;
        }
        if (arguments.containsKey("tipAmount") != that.arguments.containsKey("tipAmount")) {
            return false;
        }
        if (getTipAmount() != null ? !getTipAmount().equals(that.getTipAmount()) : that.getTipAmount() != null) {
            return false;
        }
        return true;
    }

    /**
     * Uses only the getter values, not key presence; for example, a card hashing to h with no tip
     * gives 31 * (31 * 1 + h) + 0 = 961 + 31h.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getCustomerCreditCard() != null ? getCustomerCreditCard().hashCode() : 0);
        result = 31 * result + (getTipAmount() != null ? getTipAmount().hashCode() : 0);
        return result;
    }

    /**
     * Prints both values through their toString, with a null shown as "null".
     */
    @Override
    public String toString() {
        return "CardOnFilePaymentFragmentArgs{" +
                "customerCreditCard=" + getCustomerCreditCard() +
                ", tipAmount=" + getTipAmount() +
                "}";
    }

    /**
     * Collects arguments in its own map and copies them into a new instance on build, so one
     * Builder can produce several independent instances.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Copies the original's entries, including whether tipAmount is present; the value objects
         * themselves are shared, not copied.
         */
        public Builder(@NonNull CardOnFilePaymentFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        /**
         * Rejects a null card with IllegalArgumentException and leaves tipAmount unset until
         * setTipAmount is called.
         */
        public Builder(@NonNull CustomerCreditCard customerCreditCard) {
            if (customerCreditCard == null) {
                throw new IllegalArgumentException("Argument \"customerCreditCard\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("customerCreditCard", customerCreditCard);
        }

        @NonNull
        public CardOnFilePaymentFragmentArgs build() {
            CardOnFilePaymentFragmentArgs result = new CardOnFilePaymentFragmentArgs(arguments);
            return result;
        }

        /**
         * Replaces the card; rejecting null keeps the non-null rule that getCustomerCreditCard
         * relies on.
         */
        @NonNull
        public Builder setCustomerCreditCard(@NonNull CustomerCreditCard customerCreditCard) {
            if (customerCreditCard == null) {
                throw new IllegalArgumentException("Argument \"customerCreditCard\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("customerCreditCard", customerCreditCard);
            return this;
        }

        /**
         * Accepts null and always creates the tipAmount key, which equals takes into account.
         */
        @NonNull
        public Builder setTipAmount(@Nullable Currency tipAmount) {
            this.arguments.put("tipAmount", tipAmount);
            return this;
        }

        /**
         * Reads the builder's own map, so it shows the values set so far, before build.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public CustomerCreditCard getCustomerCreditCard() {
            return (CustomerCreditCard) arguments.get("customerCreditCard");
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public Currency getTipAmount() {
            return (Currency) arguments.get("tipAmount");
        }
    }
}

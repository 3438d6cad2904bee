/*
 * Holds the hand-back screen's required, non-null VantivePaymentParams under the key "args", and
 * moves it between a Bundle, a SavedStateHandle and this object. fromBundle and
 * fromSavedStateHandle read the entry, toBundle and toSavedStateHandle write it back, and the
 * Builder assembles instances directly. Both readers and both Builder setters throw
 * IllegalArgumentException on a null value, and the readers also throw when the key is absent. An
 * instance made through any of them therefore always holds a non-null args.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.elterix.android.api.OrderPriceHelpers;

import java.io.Serializable;
import java.util.HashMap;

public class VantiveHandBackFragmentArgs implements NavArgs {
    private final @NonNull
    HashMap arguments;

    private VantiveHandBackFragmentArgs() {
        arguments = new HashMap();
    }

    @SuppressWarnings("unchecked")
    private VantiveHandBackFragmentArgs(HashMap argumentsMap) {
        // Copies the Builder's map so the built instance is unaffected by later Builder changes;
        // the params object inside is shared, not copied.
        arguments = new HashMap();
        this.arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    public static @NonNull VantiveHandBackFragmentArgs fromBundle(@NonNull Bundle bundle) {
        VantiveHandBackFragmentArgs __result = new VantiveHandBackFragmentArgs();
        if (OrderPriceHelpers.hasBundleKey(VantiveHandBackFragmentArgs.class, bundle, "args")) {
            VantivePaymentParams args;
            // Fails fast with UnsupportedOperationException, before the bundle is read, if the
            // class can be neither parceled nor serialized; the answer is fixed by the class.
            if (!Parcelable.class.isAssignableFrom(VantivePaymentParams.class) && !Serializable.class.isAssignableFrom(VantivePaymentParams.class)) {
                throw new UnsupportedOperationException(VantivePaymentParams.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            args = (VantivePaymentParams) bundle.get("args");
            // The two failures give different messages: a missing key produces the "Required
            // argument" message below, while a key present with a null value produces this one.
            if (args == null) {
                throw new IllegalArgumentException("Argument \"args\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("args", args);
        } else {
            throw new IllegalArgumentException("Required argument \"args\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public static @NonNull
    VantiveHandBackFragmentArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        VantiveHandBackFragmentArgs __result = new VantiveHandBackFragmentArgs();
        if (savedStateHandle.contains("args")) {
            VantivePaymentParams args;
            // The cast happens before the null check, so a stored value of another type fails with
            // ClassCastException rather than IllegalArgumentException.
            args = (VantivePaymentParams) savedStateHandle.get("args");
            if (args == null) {
                throw new IllegalArgumentException("Argument \"args\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("args", args);
        } else {
            throw new IllegalArgumentException("Required argument \"args\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public @NonNull
    VantivePaymentParams getArgs() {
        return (VantivePaymentParams) arguments.get("args");
    }

    @SuppressWarnings("unchecked")
    public @NonNull
    Bundle toBundle() {
        Bundle __result = new Bundle();
        // Always true for instances made through the readers or the Builder, since each stores
        // "args" or throws.
        if (arguments.containsKey("args")) {
            VantivePaymentParams args = (VantivePaymentParams) arguments.get("args");
            // The null test cannot succeed for such instances, so the branch depends only on
            // whether VantivePaymentParams is Parcelable; if it is not, the Serializable path is
            // used.
            if (Parcelable.class.isAssignableFrom(VantivePaymentParams.class) || args == null) {
                __result.putParcelable("args", (Parcelable) Parcelable.class.cast(args));
            } else if (Serializable.class.isAssignableFrom(VantivePaymentParams.class)) {
                __result.putSerializable("args", (Serializable) Serializable.class.cast(args));
            } else {
                throw new UnsupportedOperationException(VantivePaymentParams.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public @NonNull
    SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("args")) {
            VantivePaymentParams args = (VantivePaymentParams) arguments.get("args");
            if (Parcelable.class.isAssignableFrom(VantivePaymentParams.class) || args == null) {
                // Uses the same "args" key that fromSavedStateHandle looks for, so the result can
                // be passed back to it.
                __result.set("args", (Parcelable) Parcelable.class.cast(args));
            } else if (Serializable.class.isAssignableFrom(VantivePaymentParams.class)) {
                __result.set("args", (Serializable) Serializable.class.cast(args));
            } else {
                throw new UnsupportedOperationException(VantivePaymentParams.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        VantiveHandBackFragmentArgs that = (VantiveHandBackFragmentArgs) object;
        // Key presence is compared before values; for instances made by the readers or the Builder
        // both sides have the key, so the args comparison below decides.
        if (arguments.containsKey("args") != that.arguments.containsKey("args")) {
            return false;
        }
        if (getArgs() != null ? !getArgs().equals(that.getArgs()) : that.getArgs() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // With args hashing to h, the result is 31*1+h = 31+h, so two equal args give equal
        // hashes.
        result = 31 * result + (getArgs() != null ? getArgs().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "VantiveHandBackFragmentArgs{"
                + "args=" + getArgs()
                + "}";
    }

    /**
     * Starts from an existing instance's entries or from a non-null value. setArgs replaces the
     * entry and returns the Builder for chaining. build can be called repeatedly, and each call
     * copies the current map.
     */
    public static final class Builder {
        private final @NonNull
        HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public Builder(@NonNull VantiveHandBackFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        @SuppressWarnings("unchecked")
        public Builder(@NonNull VantivePaymentParams args) {
            if (args == null) {
                throw new IllegalArgumentException("Argument \"args\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("args", args);
        }

        public @NonNull VantiveHandBackFragmentArgs build() {
            VantiveHandBackFragmentArgs result = new VantiveHandBackFragmentArgs(arguments);
            return result;
        }

        @SuppressWarnings("unchecked")
        public @NonNull
        Builder setArgs(@NonNull VantivePaymentParams args) {
            if (args == null) {
                throw new IllegalArgumentException("Argument \"args\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("args", args);
            return this;
        }

        @SuppressWarnings("unchecked")
        public @NonNull
        VantivePaymentParams getArgs() {
            return (VantivePaymentParams) arguments.get("args");
        }
    }
}

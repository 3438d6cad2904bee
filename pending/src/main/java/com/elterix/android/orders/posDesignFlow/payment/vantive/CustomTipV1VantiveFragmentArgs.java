/*
 * Holds the custom-tip screen's navigation argument as a single "args" entry of
 * VantivePaymentParams in a string-keyed map, and converts it to and from a Bundle and a
 * SavedStateHandle. Instances come from fromBundle, fromSavedStateHandle or the Builder, and
 * toBundle and toSavedStateHandle write the entry back out. Here the value may be null: neither
 * reader nor the Builder rejects it, so getArgs can return null. A missing key, by contrast, makes
 * both readers throw.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.elterix.android.api.OrderPriceHelpers;

import java.io.Serializable;
import java.util.HashMap;

public class CustomTipV1VantiveFragmentArgs implements NavArgs {
    /**
     * Keyed by argument name; it is either empty or holds only "args", and a present key may map
     * to null.
     */
    private final @NonNull HashMap arguments;

    private CustomTipV1VantiveFragmentArgs() {
        arguments = new HashMap();
    }

    @SuppressWarnings("unchecked")
    private CustomTipV1VantiveFragmentArgs(HashMap argumentsMap) {
        // Copies the entries into a new map, so later changes to the Builder's map do not reach
        // this instance; the params object itself is shared, not copied.
        arguments = new HashMap();
        this.arguments.putAll(argumentsMap);
    }

    public static @NonNull
    CustomTipV1VantiveFragmentArgs fromBundle(@NonNull Bundle bundle) {
        CustomTipV1VantiveFragmentArgs __result = new CustomTipV1VantiveFragmentArgs();
        // The presence test is delegated to OrderPriceHelpers.hasBundleKey; a false result throws
        // below instead of falling back to a default.
        if (OrderPriceHelpers.hasBundleKey(CustomTipV1VantiveFragmentArgs.class,bundle,"args")) {
            VantivePaymentParams args;
            // The check depends only on the class, so it gives the same answer on every call.
            if (!Parcelable.class.isAssignableFrom(VantivePaymentParams.class) && !Serializable.class.isAssignableFrom(VantivePaymentParams.class)) {
                throw new UnsupportedOperationException(VantivePaymentParams.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // No null check follows, so a key present with a null value yields an args of null.
            args = (VantivePaymentParams) bundle.get("args");
            __result.arguments.put("args", args);
        } else {
            throw new IllegalArgumentException("Required argument \"args\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public static @NonNull
    CustomTipV1VantiveFragmentArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        CustomTipV1VantiveFragmentArgs __result = new CustomTipV1VantiveFragmentArgs();
        // Unlike fromBundle, this method has no Parcelable/Serializable type check; the stored
        // value is cast straight to VantivePaymentParams.
        if (savedStateHandle.contains("args")) {
            VantivePaymentParams args;
            args = (VantivePaymentParams) savedStateHandle.get("args");
            __result.arguments.put("args", args);
        } else {
            throw new IllegalArgumentException("Required argument \"args\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public @Nullable
    VantivePaymentParams getArgs() {
        return (VantivePaymentParams) arguments.get("args");
    }

    @SuppressWarnings("unchecked")
    public @NonNull
    Bundle toBundle() {
        Bundle __result = new Bundle();
        // If the map lacks "args", the Bundle is returned empty, and fromBundle on that Bundle
        // would then throw.
        if (arguments.containsKey("args")) {
            VantivePaymentParams args = (VantivePaymentParams) arguments.get("args");
            // A null args takes this branch whatever the class, and Class.cast(null) returns null,
            // so null is stored under "args" rather than the key being dropped.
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
                __result.d((Parcelable) Parcelable.class.cast(args), "args");
            } else if (Serializable.class.isAssignableFrom(VantivePaymentParams.class)) {
                __result.d((Serializable) Serializable.class.cast(args), "args");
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
        CustomTipV1VantiveFragmentArgs that = (CustomTipV1VantiveFragmentArgs) object;
        // Compares key presence first, so an instance whose map holds "args" mapped to null is not
        // equal to one whose map is empty, even though getArgs returns null for both.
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
        // Only args feeds the hash; for a null args the result is 31*1+0 = 31.
        result = 31 * result + (getArgs() != null ? getArgs().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CustomTipV1VantiveFragmentArgs{"
                + "args=" + getArgs()
                + "}";
    }

    /**
     * Builds a fresh instance either from a copy of an existing one or from a given value; build
     * copies the map, so one Builder can produce several independent instances.
     */
    public static final class Builder {
        private final @NonNull
        HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public Builder(@NonNull CustomTipV1VantiveFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        @SuppressWarnings("unchecked")
        public Builder(@Nullable VantivePaymentParams args) {
            this.arguments.put("args", args);
        }

        public @NonNull
        CustomTipV1VantiveFragmentArgs build() {
            CustomTipV1VantiveFragmentArgs result = new CustomTipV1VantiveFragmentArgs(arguments);
            return result;
        }

        @SuppressWarnings("unchecked")
        public @NonNull
        Builder setArgs(@Nullable VantivePaymentParams args) {
            this.arguments.put("args", args);
            return this;
        }

        @SuppressWarnings("unchecked")
        public @Nullable
        VantivePaymentParams getArgs() {
            return (VantivePaymentParams) arguments.get("args");
        }
    }
}

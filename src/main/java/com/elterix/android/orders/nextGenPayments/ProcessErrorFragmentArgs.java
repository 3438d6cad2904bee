/*
 * Holds the navigation arguments of the process-error screen: a single nullable errorMessage
 * string, kept in a HashMap under that key. Instances come from a Bundle or SavedStateHandle
 * through the static factories, or from the nested Builder. They go back out through toBundle and
 * toSavedStateHandle, and equality, hashing and toString all read the same map entry.
 */
package com.elterix.android.orders.nextGenPayments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.elterix.android.api.OrderPriceHelpers;

import java.util.HashMap;

public class ProcessErrorFragmentArgs implements NavArgs {

    /**
     * Keyed by argument name. Only "errorMessage" is ever put, and its value may be null.
     */
    private final HashMap arguments;

    /**
     * Copies the given map, so a Builder that keeps changing its own map after build does not
     * alter this instance.
     */
    private ProcessErrorFragmentArgs(HashMap map) {
        HashMap arguments = new HashMap();
        this.arguments = arguments;
        arguments.putAll(map);
    }

    private ProcessErrorFragmentArgs() {
        this.arguments = new HashMap();
    }

    /**
     * Lets the nested Builder read the private map when it is seeded from an existing instance.
     */
    static /* synthetic */ HashMap getArguments(ProcessErrorFragmentArgs this$0) {
        return this$0.arguments;
    }

    @NonNull
    public static ProcessErrorFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ProcessErrorFragmentArgs __result = new ProcessErrorFragmentArgs();
        // The argument has no default, so a bundle lacking the key fails at once. A key that is
        // present with a null value is accepted and stored as null.
        if (!OrderPriceHelpers.hasBundleKey(ProcessErrorFragmentArgs.class, bundle, "errorMessage")) {
            throw new IllegalArgumentException("Required argument \"errorMessage\" is missing and does not have an android:defaultValue");
        } else {
            String errorMessage = bundle.getString("errorMessage");
            __result.arguments.put("errorMessage", errorMessage);
            return __result;
        }
    }

    @NonNull
    public static ProcessErrorFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        ProcessErrorFragmentArgs __result = new ProcessErrorFragmentArgs();
        // Same rule as fromBundle: the key must be present, though its value may be null.
        if (!savedStateHandle.contains("errorMessage")) {
            throw new IllegalArgumentException("Required argument \"errorMessage\" is missing and does not have an android:defaultValue");
        } else {
            String errorMessage = (String)savedStateHandle.get("errorMessage");
            __result.arguments.put("errorMessage", errorMessage);
            return __result;
        }
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            ProcessErrorFragmentArgs that = (ProcessErrorFragmentArgs)object;
            // Key presence is compared first, so an instance holding a null message differs from
            // one with no entry at all, even though both getters return null.
            if (this.arguments.containsKey("errorMessage") != that.arguments.containsKey("errorMessage")) {
                return false;
            } else {
                if (this.getErrorMessage() != null) {
                    if (!this.getErrorMessage().equals(that.getErrorMessage())) {
                        return false;
                    }
                } else if (that.getErrorMessage() != null) {
                    return false;
                }

                return true;
            }
        } else {
            return false;
        }
    }

    @Nullable
    public String getErrorMessage() {
        return (String)this.arguments.get("errorMessage");
    }

    public int hashCode() {
        int result = 1;
        // Only the message feeds the hash, and a null message counts as 0; with a null message the
        // result is 31*1+0 = 31.
        result = 31 * result + (this.getErrorMessage() != null ? this.getErrorMessage().hashCode() : 0);
        return result;
    }

    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // Nothing is written when the key is absent, so reading this bundle back with fromBundle
        // would then throw.
        if (this.arguments.containsKey("errorMessage")) {
            String errorMessage = (String)this.arguments.get("errorMessage");
            __result.putString("errorMessage", errorMessage);
        }

        return __result;
    }

    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        // Mirrors toBundle and writes only when the key exists.
        if (this.arguments.containsKey("errorMessage")) {
            String errorMessage = (String)this.arguments.get("errorMessage");
            __result.set("errorMessage", errorMessage);
        }

        return __result;
    }

    public String toString() {
        return "ProcessErrorFragmentArgs{errorMessage=" + this.getErrorMessage() + "}";
    }

    public static final class Builder {
        private final HashMap arguments;

        /**
         * Starts from a copy of the original's arguments, so edits through this Builder leave the
         * original unchanged.
         */
        public Builder(@NonNull ProcessErrorFragmentArgs original) {
            this.arguments = new HashMap();
            this.arguments.putAll(ProcessErrorFragmentArgs.getArguments(original));
        }

        /**
         * Puts the key even for a null message, so built instances always pass the presence checks
         * in the factories and equals.
         */
        public Builder(@Nullable String errorMessage) {
            this.arguments = new HashMap();
            this.arguments.put("errorMessage", errorMessage);
        }

        @NonNull
        public ProcessErrorFragmentArgs build() {
            // The constructor copies the Builder's map, so later setErrorMessage calls do not
            // reach instances that were already built.
            ProcessErrorFragmentArgs result = new ProcessErrorFragmentArgs(this.arguments);
            return result;
        }

        @Nullable
        public String getErrorMessage() {
            return (String)this.arguments.get("errorMessage");
        }

        @NonNull
        public Builder setErrorMessage(@Nullable String errorMessage) {
            this.arguments.put("errorMessage", errorMessage);
            return this;
        }
    }
}

/*
 * Creates the navigation action from the custom-tip screen to the Vantive signature screen,
 * carrying one required VantivePaymentParams under "args". The factory method hands the value to
 * the action's private constructor. getArguments packs it into the Bundle the navigator receives,
 * and getActionId supplies the destination action.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

import java.io.Serializable;
import java.util.HashMap;

public class CustomTipV1VantiveFragmentDirections {
    private CustomTipV1VantiveFragmentDirections() {
    }

    @SuppressWarnings("unchecked")
    public static @NonNull
    ActionCustomTipFragmentToVantiveSignatureFragment actionCustomTipFragmentToVantiveSignatureFragment(
            @NonNull VantivePaymentParams args) {
        return new ActionCustomTipFragmentToVantiveSignatureFragment(args);
    }

    /**
     * The map always holds "args" with a non-null value, because the constructor and setArgs both
     * throw IllegalArgumentException on null before storing.
     */
    public static class ActionCustomTipFragmentToVantiveSignatureFragment implements NavDirections {
        private final @NonNull
        HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        private ActionCustomTipFragmentToVantiveSignatureFragment(@NonNull VantivePaymentParams args) {
            // Null is rejected at run time despite the @NonNull annotation, since the annotation
            // alone does not stop a caller from passing null.
            if (args == null) {
                throw new IllegalArgumentException("Argument \"args\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("args", args);
        }

        @SuppressWarnings("unchecked")
        public @NonNull
        ActionCustomTipFragmentToVantiveSignatureFragment setArgs(@NonNull VantivePaymentParams args) {
            if (args == null) {
                throw new IllegalArgumentException("Argument \"args\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("args", args);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public @NonNull
        Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("args")) {
                VantivePaymentParams args = (VantivePaymentParams) arguments.get("args");
                // Given the constructor's null check, args is never null here, so this branch runs
                // only when VantivePaymentParams is Parcelable; otherwise the value goes to
                // putSerializable.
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

        @Override
        public int getActionId() {
            // The id is a fixed resource value, the same for every instance.
            return R.id.action_customTipFragment_to_vantiveSignatureFragment;
        }

        @SuppressWarnings("unchecked")
        public @NonNull
        VantivePaymentParams getArgs() {
            return (VantivePaymentParams) arguments.get("args");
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
            ActionCustomTipFragmentToVantiveSignatureFragment that = (ActionCustomTipFragmentToVantiveSignatureFragment) object;
            if (arguments.containsKey("args") != that.arguments.containsKey("args")) {
                return false;
            }
            if (getArgs() != null ? !getArgs().equals(that.getArgs()) : that.getArgs() != null) {
                return false;
            }
            // Action ids always match between two instances of this class, so equality in practice
            // rests on args.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Mixes in args first, then the action id. With args hashing to h and action id a, the
            // result is 31*(31*1+h)+a = 961+31h+a.
            result = 31 * result + (getArgs() != null ? getArgs().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionCustomTipFragmentToVantiveSignatureFragment(actionId=" + getActionId() + "){"
                    + "args=" + getArgs()
                    + "}";
        }
    }
}

/*
 * Builds the NavDirections for the two navigation actions leaving the card-on-file payment screen.
 * The closed-order action carries no arguments and is returned as an ActionOnlyNavDirections for
 * its resource id. The Vantive signature action wraps a required VantivePaymentParams in a mutable
 * object that exposes it through getArguments as a Bundle entry named "args", along with its
 * action id. The class cannot be instantiated; callers use its static factory methods.
 */
package com.elterix.android.orders.posDesignFlow.payment.cardOnFile;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elterix.android.orders.posDesignFlow.payment.vantive.VantivePaymentParams;
import com.elterix.bookerandroid.R;

import java.io.Serializable;
import java.util.HashMap;

public class CardOnFilePaymentFragmentDirections {
    private CardOnFilePaymentFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionCardOnFilePaymentFragmentToClosedOrderFragment() {
        return new ActionOnlyNavDirections(R.id.action_cardOnFilePaymentFragment_to_closedOrderFragment);
    }

    /**
     * Passes args on to the action constructor, which throws IllegalArgumentException for null.
     */
    @NonNull
    public static ActionCardOnFilePaymentFragmentToVantiveSignatureFragment actionCardOnFilePaymentFragmentToVantiveSignatureFragment(
            @NonNull VantivePaymentParams args) {
        return new ActionCardOnFilePaymentFragmentToVantiveSignatureFragment(args);
    }

    /**
     * Holds the params in a private map under the key "args"; the constructor and setArgs are the
     * only writers and both reject null, so the key holds a non-null value in every instance.
     */
    public static class ActionCardOnFilePaymentFragmentToVantiveSignatureFragment implements NavDirections {
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        private ActionCardOnFilePaymentFragmentToVantiveSignatureFragment(
                @NonNull VantivePaymentParams args) {
            if (args == null) {
                throw new IllegalArgumentException("Argument \"args\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("args", args);
        }

        /**
         * Mutates this instance rather than copying it, and returns it for chaining, so every
         * holder of this reference sees the new params.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public ActionCardOnFilePaymentFragmentToVantiveSignatureFragment setArgs(
                @NonNull VantivePaymentParams args) {
            if (args == null) {
                throw new IllegalArgumentException("Argument \"args\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("args", args);
            return this;
        }

        /**
         * Builds a new Bundle on each call: the params go in through putParcelable when
         * VantivePaymentParams implements Parcelable, otherwise through putSerializable, otherwise
         * UnsupportedOperationException is thrown.
         */
        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("args")) {
                VantivePaymentParams args = (VantivePaymentParams) arguments.get("args");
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
            return R.id.action_cardOnFilePaymentFragment_to_vantiveSignatureFragment;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public VantivePaymentParams getArgs() {
            return (VantivePaymentParams) arguments.get("args");
        }

        /**
         * Equal only when both objects are this exact class, hold equal params and share the
         * action id; the action id is a fixed resource id, so in practice the params decide.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionCardOnFilePaymentFragmentToVantiveSignatureFragment that = (ActionCardOnFilePaymentFragmentToVantiveSignatureFragment) object;
            if (arguments.containsKey("args") != that.arguments.containsKey("args")) {
                return false;
            }
            if (getArgs() != null ? !getArgs().equals(that.getArgs()) : that.getArgs() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        /**
         * Combines the params hash and the action id; for example, params hashing to p give 31 *
         * (31 * 1 + p) + actionId = 961 + 31p + actionId, with int overflow wrapping around.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getArgs() != null ? getArgs().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionCardOnFilePaymentFragmentToVantiveSignatureFragment(actionId=" + getActionId() + "){" +
                    "args=" + getArgs() +
                    "}";
        }
    }
}

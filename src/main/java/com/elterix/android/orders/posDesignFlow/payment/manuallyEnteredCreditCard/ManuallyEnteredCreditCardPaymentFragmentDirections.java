/*
 * Supplies the navigation actions that leave the manually entered credit card payment fragment.
 * One goes to the closed-order screen with no arguments. The other goes to the Vantive signature
 * screen and carries a VantivePaymentParams under the key "args". The signature action keeps its
 * argument in a map, turns it into a Bundle only when getArguments is called, and compares
 * instances by argument and action id.
 */
package com.elterix.android.orders.posDesignFlow.payment.manuallyEnteredCreditCard;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elterix.android.orders.posDesignFlow.payment.vantive.VantivePaymentParams;
import com.elterix.bookerandroid.R;

import java.io.Serializable;
import java.util.HashMap;

public class ManuallyEnteredCreditCardPaymentFragmentDirections {
    /**
     * Private, so the class is used only through its static factory methods.
     */
    private ManuallyEnteredCreditCardPaymentFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionManuallyEnteredCreditCardPaymentFragmentToClosedOrderFragment() {
        // ActionOnlyNavDirections carries just the action id, so the destination receives an empty
        // argument bundle.
        return new ActionOnlyNavDirections(R.id.action_manuallyEnteredCreditCardPaymentFragment_to_closedOrderFragment);
    }

    @NonNull
    public static ActionManuallyEnteredCreditCardPaymentFragmentToVantiveSignatureFragment actionManuallyEnteredCreditCardPaymentFragmentToVantiveSignatureFragment(@NonNull VantivePaymentParams args) {
        // The 0 is ignored by the receiving constructor, which rejects a null args with
        // IllegalArgumentException.
        return new ActionManuallyEnteredCreditCardPaymentFragmentToVantiveSignatureFragment(args, 0);
    }

    public static class ActionManuallyEnteredCreditCardPaymentFragmentToVantiveSignatureFragment implements NavDirections {
        private final HashMap arguments = new HashMap();

        public ActionManuallyEnteredCreditCardPaymentFragmentToVantiveSignatureFragment(VantivePaymentParams args, int i) {
            this(args);
        }

        private ActionManuallyEnteredCreditCardPaymentFragmentToVantiveSignatureFragment(@NonNull VantivePaymentParams args) {
            // The null check runs even though the parameter is annotated NonNull, because that
            // annotation is not enforced at run time.
            if (args == null) {
                throw new IllegalArgumentException("Argument \"args\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("args", args);
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ActionManuallyEnteredCreditCardPaymentFragmentToVantiveSignatureFragment setArgs(@NonNull VantivePaymentParams args) {
            if (args == null) {
                throw new IllegalArgumentException("Argument \"args\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("args", args);
            return this;
        }

        @SuppressWarnings("unchecked")
        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // The constructor and setArgs are the only writers of this private map and both store
            // a non-null value, so here the key is always present.
            if (arguments.containsKey("args")) {
                VantivePaymentParams args = (VantivePaymentParams) arguments.get("args");
                // Parcelable is preferred, and Serializable is used only if VantivePaymentParams
                // is not Parcelable. A type that is neither makes this call throw
                // UnsupportedOperationException, not the construction.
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
            return R.id.action_manuallyEnteredCreditCardPaymentFragment_to_vantiveSignatureFragment;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public VantivePaymentParams getArgs() {
            return (VantivePaymentParams) arguments.get("args");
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
            ActionManuallyEnteredCreditCardPaymentFragmentToVantiveSignatureFragment that = (ActionManuallyEnteredCreditCardPaymentFragmentToVantiveSignatureFragment) object;
            if (arguments.containsKey("args") != that.arguments.containsKey("args")) {
                return false;
            }
            // Equality needs both equal args, compared with equals, and the same action id.
            if (getArgs() != null ? !getArgs().equals(that.getArgs()) : that.getArgs() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // For example, args with hash h give 31*(31*1+h)+actionId, that is 961+31*h+actionId
            // in int arithmetic, which may overflow and wrap.
            result = 31 * result + (getArgs() != null ? getArgs().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionManuallyEnteredCreditCardPaymentFragmentToVantiveSignatureFragment(actionId=" + getActionId() + "){"
                    + "args=" + getArgs()
                    + "}";
        }
    }
}

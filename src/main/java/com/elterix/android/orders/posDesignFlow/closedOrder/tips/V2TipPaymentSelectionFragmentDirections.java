/*
 * Builds the navigation actions that leave the tip payment selection screen, one per payment
 * method. Six of the seven are argument-free ActionOnlyNavDirections; the card-on-file route needs
 * a CustomerCreditCard and uses its own NavDirections class that stores it and writes it into a
 * Bundle. That class rejects null cards on entry, so the stored card is present from construction
 * on. The class itself only holds static factories and cannot be instantiated.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.elterix.android.bookerobject.CustomerCreditCard;
import com.elterix.bookerandroid.R;

import java.io.Serializable;
import java.util.HashMap;

public class V2TipPaymentSelectionFragmentDirections {
    private V2TipPaymentSelectionFragmentDirections() {
    }

    /**
     * Each argument-free factory returns a fresh ActionOnlyNavDirections holding only the resource
     * id of its action.
     */
    @NonNull
    public static NavDirections actionV2TipPaymentSelectionFragmentToV2TipCashPaymentFragment() {
        return new androidx.navigation.ActionOnlyNavDirections(R.id.action_v2TipPaymentSelectionFragment_to_v2TipCashPaymentFragment);
    }

    @NonNull
    public static NavDirections actionV2TipPaymentSelectionFragmentToV2TipCustomPaymentFragment() {
        return new androidx.navigation.ActionOnlyNavDirections(R.id.action_v2TipPaymentSelectionFragment_to_v2TipCustomPaymentFragment);
    }

    @NonNull
    public static NavDirections actionV2TipPaymentSelectionFragmentToV2TipGCPaymentFragment() {
        return new androidx.navigation.ActionOnlyNavDirections(R.id.action_v2TipPaymentSelectionFragment_to_V2TipGCPaymentFragment);
    }

    @NonNull
    public static NavDirections actionV2TipPaymentSelectionFragmentToV2TipManualCCPaymentFragment() {
        return new androidx.navigation.ActionOnlyNavDirections(R.id.action_v2TipPaymentSelectionFragment_to_v2TipManualCCPaymentFragment);
    }

    @NonNull
    public static NavDirections actionV2TipPaymentSelectionFragmentToV2TipNonIntCCPaymentFragment() {
        return new androidx.navigation.ActionOnlyNavDirections(R.id.action_v2TipPaymentSelectionFragment_to_v2TipNonIntCCPaymentFragment);
    }

    @NonNull
    public static NavDirections actionV2TipPaymentSelectionFragmentToV2TipVantiveSwipeCardFragment() {
        return new androidx.navigation.ActionOnlyNavDirections(R.id.action_v2TipPaymentSelectionFragment_to_v2TipVantiveSwipeCardFragment);
    }

    /**
     * Only route that takes an argument; a null card throws IllegalArgumentException in the
     * constructor.
     */
    @NonNull
    public static ActionV2TipPaymentSelectionFragmentToV2TipcardOnFilePaymentFragment actionV2TipPaymentSelectionFragmentToV2TipcardOnFilePaymentFragment(
            @NonNull CustomerCreditCard customerCreditCard) {
        return new ActionV2TipPaymentSelectionFragmentToV2TipcardOnFilePaymentFragment(customerCreditCard);
    }

    /**
     * Carries the chosen card to the card-on-file tip payment destination and supplies the action
     * id and argument bundle that NavController reads.
     */
    public static class ActionV2TipPaymentSelectionFragmentToV2TipcardOnFilePaymentFragment implements NavDirections {
        /**
         * Keyed by argument name; "customerCreditCard" is the only key and must match what
         * V2TipCardOnFilePaymentFragmentArgs reads on the other side.
         */
        private final HashMap arguments = new HashMap();

        private ActionV2TipPaymentSelectionFragmentToV2TipcardOnFilePaymentFragment(
                @NonNull CustomerCreditCard customerCreditCard) {
            if (customerCreditCard == null) {
                throw new IllegalArgumentException("Argument \"customerCreditCard\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("customerCreditCard", customerCreditCard);
        }

        /**
         * Replaces the stored card and returns this so calls can be chained; null is rejected just
         * as in the constructor.
         */
        @NonNull
        public ActionV2TipPaymentSelectionFragmentToV2TipcardOnFilePaymentFragment setCustomerCreditCard(
                @NonNull CustomerCreditCard customerCreditCard) {
            if (customerCreditCard == null) {
                throw new IllegalArgumentException("Argument \"customerCreditCard\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("customerCreditCard", customerCreditCard);
            return this;
        }

        @Override // androidx.navigation.NavDirections
        @NonNull
        public Bundle getArguments() {
            // A new Bundle is built on every call, so edits to the returned bundle do not reach
            // the stored argument.
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("customerCreditCard")) {
                CustomerCreditCard customerCreditCard = (CustomerCreditCard) this.arguments.get("customerCreditCard");
                // The branch is decided by the CustomerCreditCard class, not the instance; a null
                // value also takes the Parcelable path, where Class.cast passes null through and
                // putParcelable stores null.
                if (Parcelable.class.isAssignableFrom(CustomerCreditCard.class) || customerCreditCard == null) {
                    bundle.putParcelable("customerCreditCard", (Parcelable) Parcelable.class.cast(customerCreditCard));
                } else if (Serializable.class.isAssignableFrom(CustomerCreditCard.class)) {
                    bundle.putSerializable("customerCreditCard", (Serializable) Serializable.class.cast(customerCreditCard));
                } else {
                    // Reached only if CustomerCreditCard implements neither interface, so every
                    // call would fail the same way.
                    throw new UnsupportedOperationException(CustomerCreditCard.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return bundle;
        }

        @Override // androidx.navigation.NavDirections
        public int getActionId() {
            // Fixed per class, so two instances differ only by their card.
            return R.id.action_v2TipPaymentSelectionFragment_to_V2TipcardOnFilePaymentFragment;
        }

        @NonNull
        public CustomerCreditCard getCustomerCreditCard() {
            return (CustomerCreditCard) this.arguments.get("customerCreditCard");
        }

        @Override // java.lang.Object
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionV2TipPaymentSelectionFragmentToV2TipcardOnFilePaymentFragment actionV2TipPaymentSelectionFragmentToV2TipcardOnFilePaymentFragment = (ActionV2TipPaymentSelectionFragmentToV2TipcardOnFilePaymentFragment) obj;
            // Presence of the key is compared first, so an instance with no card never equals one
            // holding a card, even if that card is null.
            if (this.arguments.containsKey("customerCreditCard") != actionV2TipPaymentSelectionFragmentToV2TipcardOnFilePaymentFragment.arguments.containsKey("customerCreditCard")) {
                return false;
            }
            // Cards are compared with equals, null-safe; the action id check that follows always
            // matches for two instances of this class.
            if (getCustomerCreditCard() == null ? actionV2TipPaymentSelectionFragmentToV2TipcardOnFilePaymentFragment.getCustomerCreditCard() == null : getCustomerCreditCard().equals(actionV2TipPaymentSelectionFragmentToV2TipcardOnFilePaymentFragment.getCustomerCreditCard())) {
                return getActionId() == actionV2TipPaymentSelectionFragmentToV2TipcardOnFilePaymentFragment.getActionId();
            }
            return false;
        }

        @Override // java.lang.Object
        public int hashCode() {
            // For a card with hash 5 and action id A the result is (5 + 31) * 31 + A = 1116 + A; a
            // null card gives 961 + A.
            return ((getCustomerCreditCard() != null ? getCustomerCreditCard().hashCode() : 0) + 31) * 31 + getActionId();
        }

        public String toString() {
            // Includes the card's own toString, so its contents show up wherever this string is
            // logged.
            return "ActionV2TipPaymentSelectionFragmentToV2TipcardOnFilePaymentFragment(actionId=" + getActionId() + "){customerCreditCard=" + getCustomerCreditCard() + "}";
        }
    }
}

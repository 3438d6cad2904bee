/*
 * Builds the navigation actions that leave the cart screen. Most destinations need no data and
 * come back as ActionOnlyNavDirections wrapping an action id. The edit-order-item, edit-tip and
 * offers actions each carry one required object, so they have their own NavDirections classes.
 * Each of those keeps its argument in a HashMap and rejects null in both constructor and setter.
 * getArguments turns the argument into a Bundle, choosing putParcelable or putSerializable from
 * the argument's declared class at run time, and equality and hashing combine the argument with
 * the action id.
 */
package com.elterix.android.orders.posDesignFlow.cart;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elterix.android.bookerobject.Order;
import com.elterix.android.orders.posDesignFlow.offers.Offers;
import com.elterix.bookerandroid.R;

import java.io.Serializable;
import java.util.HashMap;

public class CartFragmentDirections {
    /**
     * Has no instances; every action comes from one of the static methods.
     */
    private CartFragmentDirections() {
    }

    @NonNull
    public static ActionCartFragmentToEditOrderItemFragment actionCartFragmentToEditOrderItemFragment(@NonNull Order.ItemBlock orderItem) {
        // @NonNull is not enforced at run time, so the action's constructor checks for null itself
        // and throws IllegalArgumentException.
        return new ActionCartFragmentToEditOrderItemFragment(orderItem);
    }

    @NonNull
    public static ActionCartFragmentToEditTipFragment actionCartFragmentToEditTipFragment(@NonNull Order.ItemBlock tipOrderItem) {
        // The item travels under the key tipOrderItem, separate from the orderItem key that the
        // edit-item action uses for the same type.
        return new ActionCartFragmentToEditTipFragment(tipOrderItem);
    }

    @NonNull
    public static ActionCartFragmentToOffersFragment actionCartFragmentToOffersFragment(@NonNull Offers offers) {
        // The Offers object travels under the key offers and must be Parcelable or Serializable by
        // the time the Bundle is built.
        return new ActionCartFragmentToOffersFragment(offers);
    }

    @NonNull
    public static NavDirections actionCartFragmentToSeriesragment() {
        // This and each argument-free action below differ only in the action resource id they
        // wrap.
        return new ActionOnlyNavDirections(R.id.action_cartFragment_to_seriesragment);
    }

    @NonNull
    public static NavDirections actionCartFragmentToCartMembershipsListFragment() {
        return new ActionOnlyNavDirections(R.id.action_cartFragment_to_cartMembershipsListFragment);
    }

    @NonNull
    public static NavDirections actionCartFragmentToOrderPayments() {
        return new ActionOnlyNavDirections(R.id.action_cartFragment_to_order_payments);
    }

    @NonNull
    public static NavDirections actionCartFragmentToTipFragmentPos2() {
        return new ActionOnlyNavDirections(R.id.action_cartFragment_to_tipFragment_pos2);
    }

    @NonNull
    public static NavDirections actionCartFragmentToTipFragment() {
        return new ActionOnlyNavDirections(R.id.action_cartFragment_to_tipFragment);
    }

    @NonNull
    public static NavDirections actionCartFragmentToGiftsFragment() {
        return new ActionOnlyNavDirections(R.id.action_cartFragment_to_giftsFragment);
    }

    @NonNull
    public static NavDirections actionCartFragmentToClosedOrderFragment() {
        return new ActionOnlyNavDirections(R.id.action_cartFragment_to_closedOrderFragment);
    }

    @NonNull
    public static NavDirections actionCartFragmentToMembershipDetailsFragment() {
        return new ActionOnlyNavDirections(R.id.action_cartFragment_to_membershipDetailsFragment);
    }

    @NonNull
    public static NavDirections actionCartFragmentToCustomersFragment() {
        return new ActionOnlyNavDirections(R.id.action_cartFragment_to_customersFragment);
    }

    @NonNull
    public static NavDirections actionCartFragmentToSpecialsFragment() {
        return new ActionOnlyNavDirections(R.id.action_cartFragment_to_specialsFragment);
    }

    @NonNull
    public static NavDirections actionCartFragmentToProductsFragment() {
        return new ActionOnlyNavDirections(R.id.action_cartFragment_to_productsFragment);
    }

    @NonNull
    public static NavDirections actionCartFragmentToMembershipNavigation() {
        return new ActionOnlyNavDirections(R.id.action_cartFragment_to_membership_navigation);
    }

    @NonNull
    public static NavDirections actionCartFragmentToServiceFragment() {
        return new ActionOnlyNavDirections(R.id.action_cartFragment_to_serviceFragment);
    }

    @NonNull
    public static NavDirections actionCartFragmentToEditCustomersFragment() {
        return new ActionOnlyNavDirections(R.id.action_cartFragment_to_editCustomersFragment);
    }

    /**
     * Direction to the offers screen carrying one Offers object.
     */
    public static class ActionCartFragmentToOffersFragment implements NavDirections {
        private final HashMap arguments;

        private ActionCartFragmentToOffersFragment(@NonNull Offers offers) {
            this.arguments = new HashMap();
            // Checked here and in setOffers, so the map always holds a non-null Offers.
            if (offers == null) {
                throw new IllegalArgumentException("Argument \"offers\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("offers", offers);
            }
        }

        @NonNull
        public ActionCartFragmentToOffersFragment setOffers(@NonNull Offers offers) {
            if (offers == null) {
                throw new IllegalArgumentException("Argument \"offers\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("offers", offers);
                return this;
            }
        }

        @NonNull
        public Bundle getArguments() {
            // A new Bundle is built on each call, so changes to a returned Bundle do not affect
            // the action.
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("offers")) {
                Offers offers = (Offers)this.arguments.get("offers");
                // The test is on the class, not the instance: if Offers implements Parcelable it
                // is put as a Parcelable, otherwise Serializable is tried. Because null is refused
                // earlier, the instance reaching here is never null.
                if (Parcelable.class.isAssignableFrom(Offers.class) || offers == null) {
                    __result.putParcelable("offers", (Parcelable)Parcelable.class.cast(offers));
                } else {
                    // A type that is neither Parcelable nor Serializable fails here, when the
                    // Bundle is built, not when the action is created.
                    if (!Serializable.class.isAssignableFrom(Offers.class)) {
                        throw new UnsupportedOperationException(Offers.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    __result.putSerializable("offers", (Serializable)Serializable.class.cast(offers));
                }
            }

            return __result;
        }

        public int getActionId() {
            return R.id.action_cartFragment_to_offersFragment;
        }

        @NonNull
        public Offers getOffers() {
            // Returns the stored object itself; given the null guards it is never null.
            return (Offers)this.arguments.get("offers");
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                ActionCartFragmentToOffersFragment that = (ActionCartFragmentToOffersFragment)object;
                if (this.arguments.containsKey("offers") != that.arguments.containsKey("offers")) {
                    return false;
                } else {
                    if (this.getOffers() != null) {
                        if (!this.getOffers().equals(that.getOffers())) {
                            return false;
                        }
                    } else if (that.getOffers() != null) {
                        return false;
                    }

                    // The action id is fixed per class and the class was already matched, so
                    // equality comes down to the offers.
                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        public int hashCode() {
            int result = 1;
            // Combines the offers hash h with the action id as 31*(31*1+h)+id, which is 961+31h+id
            // in int arithmetic, so it may wrap.
            result = 31 * result + (this.getOffers() != null ? this.getOffers().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionCartFragmentToOffersFragment(actionId=" + this.getActionId() + "){offers=" + this.getOffers() + "}";
        }
    }

    /**
     * Direction to the tip-editing screen carrying the tip's Order.ItemBlock. It works the same
     * way as the offers action, under the key tipOrderItem.
     */
    public static class ActionCartFragmentToEditTipFragment implements NavDirections {
        private final HashMap arguments;

        private ActionCartFragmentToEditTipFragment(@NonNull Order.ItemBlock tipOrderItem) {
            this.arguments = new HashMap();
            if (tipOrderItem == null) {
                throw new IllegalArgumentException("Argument \"tipOrderItem\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("tipOrderItem", tipOrderItem);
            }
        }

        @NonNull
        public ActionCartFragmentToEditTipFragment setTipOrderItem(@NonNull Order.ItemBlock tipOrderItem) {
            if (tipOrderItem == null) {
                throw new IllegalArgumentException("Argument \"tipOrderItem\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("tipOrderItem", tipOrderItem);
                return this;
            }
        }

        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("tipOrderItem")) {
                Order.ItemBlock tipOrderItem = (Order.ItemBlock)this.arguments.get("tipOrderItem");
                // Order.ItemBlock is sent as a Parcelable if its class implements Parcelable,
                // otherwise as a Serializable. The receiving side must read it back with the
                // matching Bundle getter.
                if (Parcelable.class.isAssignableFrom(Order.ItemBlock.class) || tipOrderItem == null) {
                    __result.putParcelable("tipOrderItem", (Parcelable)Parcelable.class.cast(tipOrderItem));
                } else {
                    if (!Serializable.class.isAssignableFrom(Order.ItemBlock.class)) {
                        throw new UnsupportedOperationException(Order.ItemBlock.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    __result.putSerializable("tipOrderItem", (Serializable)Serializable.class.cast(tipOrderItem));
                }
            }

            return __result;
        }

        public int getActionId() {
            // Fixed per class, so it names the destination and also feeds equals and hashCode.
            return R.id.action_cartFragment_to_editTipFragment;
        }

        @NonNull
        public Order.ItemBlock getTipOrderItem() {
            return (Order.ItemBlock)this.arguments.get("tipOrderItem");
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                ActionCartFragmentToEditTipFragment that = (ActionCartFragmentToEditTipFragment)object;
                if (this.arguments.containsKey("tipOrderItem") != that.arguments.containsKey("tipOrderItem")) {
                    return false;
                } else {
                    if (this.getTipOrderItem() != null) {
                        // Uses the item's own equals, so two actions holding equal but distinct
                        // items compare equal.
                        if (!this.getTipOrderItem().equals(that.getTipOrderItem())) {
                            return false;
                        }
                    } else if (that.getTipOrderItem() != null) {
                        return false;
                    }

                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.getTipOrderItem() != null ? this.getTipOrderItem().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionCartFragmentToEditTipFragment(actionId=" + this.getActionId() + "){tipOrderItem=" + this.getTipOrderItem() + "}";
        }
    }

    /**
     * Direction to the order-item editing screen. It has the same shape as the tip action but uses
     * the key orderItem.
     */
    public static class ActionCartFragmentToEditOrderItemFragment implements NavDirections {
        private final HashMap arguments;

        private ActionCartFragmentToEditOrderItemFragment(@NonNull Order.ItemBlock orderItem) {
            this.arguments = new HashMap();
            // Same null guard as the other typed actions: a null item throws
            // IllegalArgumentException when the action is created.
            if (orderItem == null) {
                throw new IllegalArgumentException("Argument \"orderItem\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("orderItem", orderItem);
            }
        }

        @NonNull
        public ActionCartFragmentToEditOrderItemFragment setOrderItem(@NonNull Order.ItemBlock orderItem) {
            if (orderItem == null) {
                throw new IllegalArgumentException("Argument \"orderItem\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("orderItem", orderItem);
                return this;
            }
        }

        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("orderItem")) {
                Order.ItemBlock orderItem = (Order.ItemBlock)this.arguments.get("orderItem");
                // Makes the same Parcelable-first choice as the tip action, based on
                // Order.ItemBlock's declared class.
                if (Parcelable.class.isAssignableFrom(Order.ItemBlock.class) || orderItem == null) {
                    __result.putParcelable("orderItem", (Parcelable)Parcelable.class.cast(orderItem));
                } else {
                    if (!Serializable.class.isAssignableFrom(Order.ItemBlock.class)) {
                        throw new UnsupportedOperationException(Order.ItemBlock.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    __result.putSerializable("orderItem", (Serializable)Serializable.class.cast(orderItem));
                }
            }

            return __result;
        }

        public int getActionId() {
            return R.id.action_cartFragment_to_editOrderItemFragment;
        }

        @NonNull
        public Order.ItemBlock getOrderItem() {
            return (Order.ItemBlock)this.arguments.get("orderItem");
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                ActionCartFragmentToEditOrderItemFragment that = (ActionCartFragmentToEditOrderItemFragment)object;
                if (this.arguments.containsKey("orderItem") != that.arguments.containsKey("orderItem")) {
                    return false;
                } else {
                    if (this.getOrderItem() != null) {
                        if (!this.getOrderItem().equals(that.getOrderItem())) {
                            return false;
                        }
                    } else if (that.getOrderItem() != null) {
                        return false;
                    }

                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        public int hashCode() {
            int result = 1;
            // Same hash shape as the other typed actions: 31*(31+h)+id, with h the item's
            // hashCode.
            result = 31 * result + (this.getOrderItem() != null ? this.getOrderItem().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionCartFragmentToEditOrderItemFragment(actionId=" + this.getActionId() + "){orderItem=" + this.getOrderItem() + "}";
        }
    }
}

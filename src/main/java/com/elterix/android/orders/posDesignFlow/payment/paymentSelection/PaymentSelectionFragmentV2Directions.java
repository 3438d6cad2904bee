/*
 * Builds the navigation requests that leave the payment selection screen for each of its
 * destinations, on top of AndroidX Navigation's NavDirections. Destinations with no arguments get
 * a plain ActionOnlyNavDirections that holds only the action id. Destinations that take arguments
 * get one of the nested classes, which keep their values in a private map keyed by argument name.
 * The static factories take the required arguments, and optional ones are added through chained
 * setters. The navigation library then calls getActionId and getArguments on the returned object
 * to choose the action and fill the destination's Bundle.
 */
package com.elterix.android.orders.posDesignFlow.payment.paymentSelection;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.bookerobject.CustomerCreditCard;
import com.elterix.android.orders.posDesignFlow.payment.ngp.CreditCardEntryType;
import com.elterix.bookerandroid.R;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Only holds static factories; the private constructor below keeps callers from creating an
 * instance of the holder itself.
 */
public class PaymentSelectionFragmentV2Directions {
  private PaymentSelectionFragmentV2Directions() {
  }

  /**
   * Each no-argument factory returns a new ActionOnlyNavDirections, whose getArguments is an empty
   * Bundle, so the destination receives no values from this screen.
   */
  @NonNull
  public static NavDirections actionDefaultPaymentFragmentToCartFragment() {
    return new ActionOnlyNavDirections(R.id.action_defaultPaymentFragment_to_cartFragment);
  }

  @NonNull
  public static NavDirections actionDefaultPaymentFragmentToCashPayment() {
    return new ActionOnlyNavDirections(R.id.action_defaultPaymentFragment_to_cashPayment);
  }

  /**
   * Takes no required arguments, so the returned builder starts with an empty map; chain
   * setTipAmount before navigating to pass a tip.
   */
  @NonNull
  public static ActionDefaultPaymentFragmentToVantiveSwipeCreditCardPaymentFragment actionDefaultPaymentFragmentToVantiveSwipeCreditCardPaymentFragment() {
    return new ActionDefaultPaymentFragmentToVantiveSwipeCreditCardPaymentFragment();
  }

  @NonNull
  public static ActionDefaultPaymentFragmentToManuallyEnteredCreditCardPaymentFragment actionDefaultPaymentFragmentToManuallyEnteredCreditCardPaymentFragment(
      ) {
    return new ActionDefaultPaymentFragmentToManuallyEnteredCreditCardPaymentFragment();
  }

  @NonNull
  public static NavDirections actionDefaultPaymentFragmentToGiftCertificatePaymentFragment() {
    return new ActionOnlyNavDirections(R.id.action_defaultPaymentFragment_to_giftCertificatePaymentFragment);
  }

  @NonNull
  public static NavDirections actionDefaultPaymentFragmentToCustomerCreditSelectionFragmentV2() {
    return new ActionOnlyNavDirections(R.id.action_defaultPaymentFragment_to_customerCreditSelectionFragmentV2);
  }

  @NonNull
  public static NavDirections actionDefaultPaymentFragmentToStoreCreditPaymentFragment() {
    return new ActionOnlyNavDirections(R.id.action_defaultPaymentFragment_to_storeCreditPaymentFragment);
  }

  @NonNull
  public static NavDirections actionDefaultPaymentFragmentToCheckPaymentFragment() {
    return new ActionOnlyNavDirections(R.id.action_defaultPaymentFragment_to_checkPaymentFragment);
  }

  /**
   * The entry type is required; passing null makes the private constructor throw
   * IllegalArgumentException before any object is returned.
   */
  @NonNull
  public static ActionDefaultPaymentFragmentToVantiveSelectTipFragment actionDefaultPaymentFragmentToVantiveSelectTipFragment(
      @NonNull CreditCardEntryType entyType) {
    return new ActionDefaultPaymentFragmentToVantiveSelectTipFragment(entyType);
  }

  @NonNull
  public static NavDirections actionDefaultPaymentFragmentToCustomerCreditSelectionFragment() {
    return new ActionOnlyNavDirections(R.id.action_defaultPaymentFragment_to_customerCreditSelectionFragment);
  }

  /**
   * The card is required and checked for null in the constructor; a tip can be added afterwards
   * with setTipAmount.
   */
  @NonNull
  public static ActionDefaultPaymentFragmentToCardOnFilePaymentFragment actionDefaultPaymentFragmentToCardOnFilePaymentFragment(
      @NonNull CustomerCreditCard customerCreditCard) {
    return new ActionDefaultPaymentFragmentToCardOnFilePaymentFragment(customerCreditCard);
  }

  /**
   * orderId is a primitive long, so only orderTotal needs the null check the constructor performs.
   */
  @NonNull
  public static ActionDefaultPaymentFragmentToCustomerTipSelectionFragment actionDefaultPaymentFragmentToCustomerTipSelectionFragment(
      long orderId, @NonNull Currency orderTotal) {
    return new ActionDefaultPaymentFragmentToCustomerTipSelectionFragment(orderId, orderTotal);
  }

  @NonNull
  public static NavDirections actionDefaultPaymentFragmentToClosedOrderFragment() {
    return new ActionOnlyNavDirections(R.id.action_defaultPaymentFragment_to_closedOrderFragment);
  }

  @NonNull
  public static NavDirections actionDefaultPaymentFragmentToNonIntegratedCreditCardPaymentFragment() {
    return new ActionOnlyNavDirections(R.id.action_defaultPaymentFragment_to_nonIntegratedCreditCardPaymentFragment);
  }

  @NonNull
  public static NavDirections actionDefaultPaymentFragmentToNgpNavigation() {
    return new ActionOnlyNavDirections(R.id.action_defaultPaymentFragment_to_ngp_navigation);
  }

  @NonNull
  public static NavDirections actionDefaultPaymentFragmentToCustomPaymentFragment() {
    return new ActionOnlyNavDirections(R.id.action_defaultPaymentFragment_to_customPaymentFragment);
  }

  /**
   * Carries one optional argument, tipAmount, for the swipe card payment action; every instance is
   * a mutable builder, so reusing one after calling setTipAmount changes what later navigations
   * send.
   */
  public static class ActionDefaultPaymentFragmentToVantiveSwipeCreditCardPaymentFragment implements NavDirections {
    /**
     * Keys are argument names and values are the raw argument objects; whether a key is present,
     * not only its value, decides the output of getArguments and equals.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionDefaultPaymentFragmentToVantiveSwipeCreditCardPaymentFragment() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionDefaultPaymentFragmentToVantiveSwipeCreditCardPaymentFragment setTipAmount(
        @Nullable Currency tipAmount) {
      // Storing null still creates the key, so an explicit null tip is remembered as set.
      this.arguments.put("tipAmount", tipAmount);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Builds a new Bundle on each call, so changes made through setters after an earlier
      // navigation show up in the next Bundle.
      Bundle __outArguments = new Bundle();
      if (arguments.containsKey("tipAmount")) {
        Currency tipAmount = (Currency) arguments.get("tipAmount");
        // The storage form depends on which interface Currency implements: Parcelable is tried
        // first, Serializable second, and a null value always takes the Parcelable path because
        // the cast of null succeeds.
        if (Parcelable.class.isAssignableFrom(Currency.class) || tipAmount == null) {
          __outArguments.putParcelable("tipAmount", (Parcelable) Parcelable.class.cast(tipAmount));
        } else if (Serializable.class.isAssignableFrom(Currency.class)) {
          __outArguments.putSerializable("tipAmount", (Serializable) Serializable.class.cast(tipAmount));
        } else {
          // Reached only when Currency implements neither interface; the failure then happens at
          // navigation time, not when the setter is called.
          throw new UnsupportedOperationException(Currency.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // When no tip was ever set, the key is still written with a null value, so the destination
        // finds tipAmount present and null, the same as an explicit null.
        __outArguments.putSerializable("tipAmount",  null);
      }
      return __outArguments;
    }

    @Override
    public int getActionId() {
      // The destination and the transition come from this id in the navigation graph resources.
      return R.id.action_defaultPaymentFragment_to_vantiveSwipeCreditCardPaymentFragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Currency getTipAmount() {
      // Returns null both when no tip was set and when null was set explicitly; use the map's
      // keys, as equals does, to tell these apart.
      return (Currency) arguments.get("tipAmount");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionDefaultPaymentFragmentToVantiveSwipeCreditCardPaymentFragment that = (ActionDefaultPaymentFragmentToVantiveSwipeCreditCardPaymentFragment) object;
      // An instance whose tip was explicitly set to null is not equal to one whose tip was never
      // set, even though getTipAmount returns null for both.
      if (arguments.containsKey("tipAmount") != that.arguments.containsKey("tipAmount")) {
        return false;
      }
      // Null-safe value comparison: two nulls match, and a null never matches a non-null.
      if (getTipAmount() != null ? !getTipAmount().equals(that.getTipAmount()) : that.getTipAmount() != null) {
        return false;
      }
      // Both objects are the same class here, so the ids always match; the check keeps the
      // comparison complete.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example: with no tip the first step gives 31 * 1 + 0 = 31, and the next gives 31 * 31 +
      // actionId = 961 + actionId; the set-versus-unset difference that equals checks does not
      // change the hash.
      result = 31 * result + (getTipAmount() != null ? getTipAmount().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the numeric action id and the tip as Currency's own toString renders it, or "null"
      // when unset.
      return "ActionDefaultPaymentFragmentToVantiveSwipeCreditCardPaymentFragment(actionId=" + getActionId() + "){"
          + "tipAmount=" + getTipAmount()
          + "}";
    }
  }

  /**
   * Same layout and rules as the swipe action above, with one optional tipAmount argument, but it
   * targets the manually entered card payment destination.
   */
  public static class ActionDefaultPaymentFragmentToManuallyEnteredCreditCardPaymentFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionDefaultPaymentFragmentToManuallyEnteredCreditCardPaymentFragment() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionDefaultPaymentFragmentToManuallyEnteredCreditCardPaymentFragment setTipAmount(
        @Nullable Currency tipAmount) {
      this.arguments.put("tipAmount", tipAmount);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      if (arguments.containsKey("tipAmount")) {
        Currency tipAmount = (Currency) arguments.get("tipAmount");
        // Same storage choice as above: Parcelable first, Serializable second, and null goes
        // through putParcelable.
        if (Parcelable.class.isAssignableFrom(Currency.class) || tipAmount == null) {
          __outArguments.putParcelable("tipAmount", (Parcelable) Parcelable.class.cast(tipAmount));
        } else if (Serializable.class.isAssignableFrom(Currency.class)) {
          __outArguments.putSerializable("tipAmount", (Serializable) Serializable.class.cast(tipAmount));
        } else {
          throw new UnsupportedOperationException(Currency.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // An unset tip is still written as a present key with a null value.
        __outArguments.putSerializable("tipAmount",  null);
      }
      return __outArguments;
    }

    @Override
    public int getActionId() {
      // This action id is the only behavioral difference from the swipe action's builder.
      return R.id.action_defaultPaymentFragment_to_manuallyEnteredCreditCardPaymentFragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Currency getTipAmount() {
      return (Currency) arguments.get("tipAmount");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionDefaultPaymentFragmentToManuallyEnteredCreditCardPaymentFragment that = (ActionDefaultPaymentFragmentToManuallyEnteredCreditCardPaymentFragment) object;
      // As above, an explicit null tip and a never-set tip compare as unequal.
      if (arguments.containsKey("tipAmount") != that.arguments.containsKey("tipAmount")) {
        return false;
      }
      if (getTipAmount() != null ? !getTipAmount().equals(that.getTipAmount()) : that.getTipAmount() != null) {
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
      result = 31 * result + (getTipAmount() != null ? getTipAmount().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionDefaultPaymentFragmentToManuallyEnteredCreditCardPaymentFragment(actionId=" + getActionId() + "){"
          + "tipAmount=" + getTipAmount()
          + "}";
    }
  }

  /**
   * Carries a required entyType and an optional customerCreditCard for the tip selection action.
   */
  public static class ActionDefaultPaymentFragmentToVantiveSelectTipFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionDefaultPaymentFragmentToVantiveSelectTipFragment(@NonNull CreditCardEntryType entyType) {
      // Rejects null at construction, so the entyType key is always present with a non-null value
      // from the moment the builder exists.
      if (entyType == null) {
        throw new IllegalArgumentException("Argument \"entyType\" is marked as non-null but was passed a null value.");
      }
      // Stored under the key "entyType", the name getArguments uses for the Bundle.
      this.arguments.put("entyType", entyType);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionDefaultPaymentFragmentToVantiveSelectTipFragment setEntyType(
        @NonNull CreditCardEntryType entyType) {
      // The setter repeats the constructor's check, so the non-null rule on entyType holds for the
      // whole life of the builder.
      if (entyType == null) {
        throw new IllegalArgumentException("Argument \"entyType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("entyType", entyType);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionDefaultPaymentFragmentToVantiveSelectTipFragment setCustomerCreditCard(
        @Nullable CustomerCreditCard customerCreditCard) {
      // Accepts null and, like the tip setters, records the key as set.
      this.arguments.put("customerCreditCard", customerCreditCard);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      // This test always passes because the constructor puts entyType; that is why there is no
      // else branch writing a null.
      if (arguments.containsKey("entyType")) {
        CreditCardEntryType entyType = (CreditCardEntryType) arguments.get("entyType");
        // Same Parcelable-then-Serializable choice as for Currency, applied here to
        // CreditCardEntryType.
        if (Parcelable.class.isAssignableFrom(CreditCardEntryType.class) || entyType == null) {
          __outArguments.putParcelable("entyType", (Parcelable) Parcelable.class.cast(entyType));
        } else if (Serializable.class.isAssignableFrom(CreditCardEntryType.class)) {
          __outArguments.putSerializable("entyType", (Serializable) Serializable.class.cast(entyType));
        } else {
          throw new UnsupportedOperationException(CreditCardEntryType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      // The card is optional: if it was never set, the else branch below still writes the key with
      // a null value.
      if (arguments.containsKey("customerCreditCard")) {
        CustomerCreditCard customerCreditCard = (CustomerCreditCard) arguments.get("customerCreditCard");
        if (Parcelable.class.isAssignableFrom(CustomerCreditCard.class) || customerCreditCard == null) {
          __outArguments.putParcelable("customerCreditCard", (Parcelable) Parcelable.class.cast(customerCreditCard));
        } else if (Serializable.class.isAssignableFrom(CustomerCreditCard.class)) {
          __outArguments.putSerializable("customerCreditCard", (Serializable) Serializable.class.cast(customerCreditCard));
        } else {
          throw new UnsupportedOperationException(CustomerCreditCard.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        __outArguments.putSerializable("customerCreditCard",  null);
      }
      return __outArguments;
    }

    @Override
    public int getActionId() {
      return R.id.action_defaultPaymentFragment_to_vantiveSelectTipFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public CreditCardEntryType getEntyType() {
      // Never null, since both the constructor and setEntyType reject null.
      return (CreditCardEntryType) arguments.get("entyType");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public CustomerCreditCard getCustomerCreditCard() {
      // Returns null when no card was set or when null was set explicitly.
      return (CustomerCreditCard) arguments.get("customerCreditCard");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionDefaultPaymentFragmentToVantiveSelectTipFragment that = (ActionDefaultPaymentFragmentToVantiveSelectTipFragment) object;
      // Both instances always hold entyType, so in practice only the value comparison below can
      // differ.
      if (arguments.containsKey("entyType") != that.arguments.containsKey("entyType")) {
        return false;
      }
      if (getEntyType() != null ? !getEntyType().equals(that.getEntyType()) : that.getEntyType() != null) {
        return false;
      }
      // An explicitly null card and a never-set card make two otherwise equal actions unequal.
      if (arguments.containsKey("customerCreditCard") != that.arguments.containsKey("customerCreditCard")) {
        return false;
      }
      if (getCustomerCreditCard() != null ? !getCustomerCreditCard().equals(that.getCustomerCreditCard()) : that.getCustomerCreditCard() != null) {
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
      // Fields are mixed in a fixed order, entyType then card then action id; each step multiplies
      // the running result by 31 before adding the next hash.
      result = 31 * result + (getEntyType() != null ? getEntyType().hashCode() : 0);
      result = 31 * result + (getCustomerCreditCard() != null ? getCustomerCreditCard().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionDefaultPaymentFragmentToVantiveSelectTipFragment(actionId=" + getActionId() + "){"
          + "entyType=" + getEntyType()
          + ", customerCreditCard=" + getCustomerCreditCard()
          + "}";
    }
  }

  /**
   * Carries a required customerCreditCard and an optional tipAmount for the card on file payment
   * action.
   */
  public static class ActionDefaultPaymentFragmentToCardOnFilePaymentFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionDefaultPaymentFragmentToCardOnFilePaymentFragment(
        @NonNull CustomerCreditCard customerCreditCard) {
      // The card is required, so a null fails here with IllegalArgumentException and no builder is
      // returned.
      if (customerCreditCard == null) {
        throw new IllegalArgumentException("Argument \"customerCreditCard\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("customerCreditCard", customerCreditCard);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionDefaultPaymentFragmentToCardOnFilePaymentFragment setCustomerCreditCard(
        @NonNull CustomerCreditCard customerCreditCard) {
      // Keeps the same non-null rule when the card is replaced later.
      if (customerCreditCard == null) {
        throw new IllegalArgumentException("Argument \"customerCreditCard\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("customerCreditCard", customerCreditCard);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionDefaultPaymentFragmentToCardOnFilePaymentFragment setTipAmount(
        @Nullable Currency tipAmount) {
      // Optional and nullable; storing null still marks the tip as set.
      this.arguments.put("tipAmount", tipAmount);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      // Always true because the constructor stores the card, so this argument has no else branch.
      if (arguments.containsKey("customerCreditCard")) {
        CustomerCreditCard customerCreditCard = (CustomerCreditCard) arguments.get("customerCreditCard");
        if (Parcelable.class.isAssignableFrom(CustomerCreditCard.class) || customerCreditCard == null) {
          __outArguments.putParcelable("customerCreditCard", (Parcelable) Parcelable.class.cast(customerCreditCard));
        } else if (Serializable.class.isAssignableFrom(CustomerCreditCard.class)) {
          __outArguments.putSerializable("customerCreditCard", (Serializable) Serializable.class.cast(customerCreditCard));
        } else {
          throw new UnsupportedOperationException(CustomerCreditCard.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      // Unlike the card, the tip may be absent; the else branch still writes tipAmount as a
      // present key with a null value.
      if (arguments.containsKey("tipAmount")) {
        Currency tipAmount = (Currency) arguments.get("tipAmount");
        if (Parcelable.class.isAssignableFrom(Currency.class) || tipAmount == null) {
          __outArguments.putParcelable("tipAmount", (Parcelable) Parcelable.class.cast(tipAmount));
        } else if (Serializable.class.isAssignableFrom(Currency.class)) {
          __outArguments.putSerializable("tipAmount", (Serializable) Serializable.class.cast(tipAmount));
        } else {
          throw new UnsupportedOperationException(Currency.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        __outArguments.putSerializable("tipAmount",  null);
      }
      return __outArguments;
    }

    @Override
    public int getActionId() {
      return R.id.action_defaultPaymentFragment_to_cardOnFilePaymentFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public CustomerCreditCard getCustomerCreditCard() {
      // Never null, since the constructor and setCustomerCreditCard both reject null.
      return (CustomerCreditCard) arguments.get("customerCreditCard");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Currency getTipAmount() {
      return (Currency) arguments.get("tipAmount");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionDefaultPaymentFragmentToCardOnFilePaymentFragment that = (ActionDefaultPaymentFragmentToCardOnFilePaymentFragment) object;
      // Both sides always hold the card key, so this test cannot fail; the tip's key test below
      // can.
      if (arguments.containsKey("customerCreditCard") != that.arguments.containsKey("customerCreditCard")) {
        return false;
      }
      if (getCustomerCreditCard() != null ? !getCustomerCreditCard().equals(that.getCustomerCreditCard()) : that.getCustomerCreditCard() != null) {
        return false;
      }
      if (arguments.containsKey("tipAmount") != that.arguments.containsKey("tipAmount")) {
        return false;
      }
      if (getTipAmount() != null ? !getTipAmount().equals(that.getTipAmount()) : that.getTipAmount() != null) {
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
      // Card hash first, then tip hash, with 0 for an absent or null tip; for example, card hash
      // 7, no tip, gives 31 + 7 = 38 and then 31 * 38 + 0 = 1178 before the action id step.
      result = 31 * result + (getCustomerCreditCard() != null ? getCustomerCreditCard().hashCode() : 0);
      result = 31 * result + (getTipAmount() != null ? getTipAmount().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionDefaultPaymentFragmentToCardOnFilePaymentFragment(actionId=" + getActionId() + "){"
          + "customerCreditCard=" + getCustomerCreditCard()
          + ", tipAmount=" + getTipAmount()
          + "}";
    }
  }

  /**
   * Carries a required orderId and orderTotal for the customer tip selection action; neither
   * argument is optional.
   */
  public static class ActionDefaultPaymentFragmentToCustomerTipSelectionFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionDefaultPaymentFragmentToCustomerTipSelectionFragment(long orderId,
        @NonNull Currency orderTotal) {
      // The long is boxed to a Long in the map, so getOrderId can unbox it later.
      this.arguments.put("orderId", orderId);
      // orderId is stored before this check; if orderTotal is null the constructor throws and the
      // partly filled builder is never returned.
      if (orderTotal == null) {
        throw new IllegalArgumentException("Argument \"orderTotal\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("orderTotal", orderTotal);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionDefaultPaymentFragmentToCustomerTipSelectionFragment setOrderId(long orderId) {
      // Any long is accepted, including zero and negatives; no range is enforced here.
      this.arguments.put("orderId", orderId);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionDefaultPaymentFragmentToCustomerTipSelectionFragment setOrderTotal(
        @NonNull Currency orderTotal) {
      if (orderTotal == null) {
        throw new IllegalArgumentException("Argument \"orderTotal\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("orderTotal", orderTotal);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      // Always true, since the constructor always stores orderId; the value is written with
      // putLong, not as a Parcelable or Serializable.
      if (arguments.containsKey("orderId")) {
        // Unboxes the stored Long back to a primitive before writing it to the Bundle.
        long orderId = (long) arguments.get("orderId");
        __outArguments.putLong("orderId", orderId);
      }
      // orderTotal is also always present and non-null, so there is no else branch writing a null.
      if (arguments.containsKey("orderTotal")) {
        Currency orderTotal = (Currency) arguments.get("orderTotal");
        // Same Parcelable-then-Serializable choice as the other Currency arguments.
        if (Parcelable.class.isAssignableFrom(Currency.class) || orderTotal == null) {
          __outArguments.putParcelable("orderTotal", (Parcelable) Parcelable.class.cast(orderTotal));
        } else if (Serializable.class.isAssignableFrom(Currency.class)) {
          __outArguments.putSerializable("orderTotal", (Serializable) Serializable.class.cast(orderTotal));
        } else {
          throw new UnsupportedOperationException(Currency.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outArguments;
    }

    @Override
    public int getActionId() {
      return R.id.action_defaultPaymentFragment_to_customerTipSelectionFragment;
    }

    @SuppressWarnings("unchecked")
    public long getOrderId() {
      // Unboxes the stored Long; the key is always present, so this does not meet a null.
      return (long) arguments.get("orderId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Currency getOrderTotal() {
      return (Currency) arguments.get("orderTotal");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionDefaultPaymentFragmentToCustomerTipSelectionFragment that = (ActionDefaultPaymentFragmentToCustomerTipSelectionFragment) object;
      if (arguments.containsKey("orderId") != that.arguments.containsKey("orderId")) {
        return false;
      }
      // Primitive comparison, so two equal order ids always match without a null check.
      if (getOrderId() != that.getOrderId()) {
        return false;
      }
      if (arguments.containsKey("orderTotal") != that.arguments.containsKey("orderTotal")) {
        return false;
      }
      if (getOrderTotal() != null ? !getOrderTotal().equals(that.getOrderTotal()) : that.getOrderTotal() != null) {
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
      // Folds the 64-bit id into 32 bits by XOR-ing its high half into its low half; for example
      // orderId 4294967297 has high half 1 and low half 1, and 4294967297 ^ 1 = 4294967296, which
      // the int cast turns into 0.
      result = 31 * result + (int) (getOrderId() ^ (getOrderId() >>> 32));
      result = 31 * result + (getOrderTotal() != null ? getOrderTotal().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the order id as a plain number and the total through Currency's toString.
      return "ActionDefaultPaymentFragmentToCustomerTipSelectionFragment(actionId=" + getActionId() + "){"
          + "orderId=" + getOrderId()
          + ", orderTotal=" + getOrderTotal()
          + "}";
    }
  }
}

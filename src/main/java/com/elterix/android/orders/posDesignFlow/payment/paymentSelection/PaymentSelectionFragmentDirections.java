/*
 * Builds the navigation directions that lead out of the payment selection screen. Targets that
 * take no data get a plain ActionOnlyNavDirections holding only the action id, while four targets
 * get an instance of a nested class that keeps its arguments in a map. Required arguments pass
 * through the static factory into a constructor that rejects null, and optional ones are added
 * afterwards through chainable setters that return the same instance. Calling getArguments turns
 * the map into a fresh Bundle, and equals and hashCode cover both the stored arguments and the
 * action id.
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

public class PaymentSelectionFragmentDirections {
  /**
   * Only static members are used, and the private constructor keeps the class from being
   * instantiated.
   */
  private PaymentSelectionFragmentDirections() {
  }

  /**
   * Returns a direction with no arguments yet. A tip amount can be chained on with setTipAmount,
   * and if it never is, getArguments still writes a null tip into the bundle.
   */
  @NonNull
  public static ActionDefaultPaymentFragmentToVantiveSwipeCreditCardPaymentFragment actionDefaultPaymentFragmentToVantiveSwipeCreditCardPaymentFragment(
      ) {
    return new ActionDefaultPaymentFragmentToVantiveSwipeCreditCardPaymentFragment();
  }

  /**
   * The entry type is required: passing null makes the nested constructor throw
   * IllegalArgumentException before any direction exists. The customer card stays optional and is
   * added by setCustomerCreditCard.
   */
  @NonNull
  public static ActionDefaultPaymentFragmentToVantiveSelectTipFragment actionDefaultPaymentFragmentToVantiveSelectTipFragment(
      @NonNull CreditCardEntryType entyType) {
    return new ActionDefaultPaymentFragmentToVantiveSelectTipFragment(entyType);
  }

  /**
   * Has the same shape as the swipe direction: no required arguments and an optional tip through
   * setTipAmount.
   */
  @NonNull
  public static ActionDefaultPaymentFragmentToManuallyEnteredCreditCardPaymentFragment actionDefaultPaymentFragmentToManuallyEnteredCreditCardPaymentFragment(
      ) {
    return new ActionDefaultPaymentFragmentToManuallyEnteredCreditCardPaymentFragment();
  }

  /**
   * The card is required and is rejected with IllegalArgumentException when null; a tip amount can
   * be chained on afterwards.
   */
  @NonNull
  public static ActionDefaultPaymentFragmentToCardOnFilePaymentFragment actionDefaultPaymentFragmentToCardOnFilePaymentFragment(
      @NonNull CustomerCreditCard customerCreditCard) {
    return new ActionDefaultPaymentFragmentToCardOnFilePaymentFragment(customerCreditCard);
  }

  /**
   * This factory and each one below target a screen that takes no arguments, so each wraps just
   * its action id and returns a new object per call.
   */
  @NonNull
  public static NavDirections actionDefaultPaymentFragmentToCustomerCreditSelectionFragment() {
    return new ActionOnlyNavDirections(R.id.action_defaultPaymentFragment_to_customerCreditSelectionFragment);
  }

  @NonNull
  public static NavDirections actionDefaultPaymentFragmentToNonIntegratedCreditCardPaymentFragment(
      ) {
    return new ActionOnlyNavDirections(R.id.action_defaultPaymentFragment_to_nonIntegratedCreditCardPaymentFragment);
  }

  @NonNull
  public static NavDirections actionDefaultPaymentFragmentToCheckPaymentFragment() {
    return new ActionOnlyNavDirections(R.id.action_defaultPaymentFragment_to_checkPaymentFragment);
  }

  @NonNull
  public static NavDirections actionDefaultPaymentFragmentToNgpNavigation() {
    return new ActionOnlyNavDirections(R.id.action_defaultPaymentFragment_to_ngp_navigation);
  }

  @NonNull
  public static NavDirections actionDefaultPaymentFragmentToGiftCertificatePaymentFragment() {
    return new ActionOnlyNavDirections(R.id.action_defaultPaymentFragment_to_giftCertificatePaymentFragment);
  }

  @NonNull
  public static NavDirections actionDefaultPaymentFragmentToStoreCreditPaymentFragment() {
    return new ActionOnlyNavDirections(R.id.action_defaultPaymentFragment_to_storeCreditPaymentFragment);
  }

  @NonNull
  public static NavDirections actionDefaultPaymentFragmentToCashPayment() {
    return new ActionOnlyNavDirections(R.id.action_defaultPaymentFragment_to_cashPayment);
  }

  @NonNull
  public static NavDirections actionDefaultPaymentFragmentToCartFragment() {
    return new ActionOnlyNavDirections(R.id.action_defaultPaymentFragment_to_cartFragment);
  }

  @NonNull
  public static NavDirections actionDefaultPaymentFragmentToCustomPaymentFragment() {
    return new ActionOnlyNavDirections(R.id.action_defaultPaymentFragment_to_customPaymentFragment);
  }
  /**
   * Direction to the swipe credit card payment screen, carrying one optional, nullable tip amount.
   */
  public static class ActionDefaultPaymentFragmentToVantiveSwipeCreditCardPaymentFragment implements NavDirections {
    /**
     * Raw map from argument name to value. Whether a key is present records whether its setter
     * ran, even with null, and equals relies on that difference.
     */
    private final HashMap arguments = new HashMap();

    private ActionDefaultPaymentFragmentToVantiveSwipeCreditCardPaymentFragment() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionDefaultPaymentFragmentToVantiveSwipeCreditCardPaymentFragment setTipAmount(
        @Nullable Currency tipAmount) {
      // Null is stored as a real entry, so after this call containsKey is true even though
      // getTipAmount still returns null.
      this.arguments.put("tipAmount", tipAmount);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A new Bundle is built on each call, so adding or removing entries in the returned bundle
      // does not change this direction's map.
      Bundle __result = new Bundle();
      if (arguments.containsKey("tipAmount")) {
        Currency tipAmount = (Currency) arguments.get("tipAmount");
        // The branch is picked from the declared class, not the runtime value. If Currency
        // implements Parcelable, the value goes in with putParcelable, and a null value also lands
        // here because casting null to Parcelable succeeds. Otherwise a Serializable Currency is
        // stored with putSerializable, and a type that is neither makes this method throw
        // UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(Currency.class) || tipAmount == null) {
          __result.putParcelable("tipAmount", Parcelable.class.cast(tipAmount));
        } else if (Serializable.class.isAssignableFrom(Currency.class)) {
          __result.putSerializable("tipAmount", Serializable.class.cast(tipAmount));
        } else {
          throw new UnsupportedOperationException(Currency.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // With no tip set, the key is still written with a null value, so the bundle contains
        // tipAmount in every case.
        __result.putSerializable("tipAmount", null);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_defaultPaymentFragment_to_vantiveSwipeCreditCardPaymentFragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Currency getTipAmount() {
      // Returns null both when no tip was set and when null was set; only the map's key presence
      // tells the two apart.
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
      // Example: one direction given setTipAmount(null) and one never given a tip both return null
      // from getTipAmount, yet this check makes them unequal. Their hash codes still match, which
      // the equals and hashCode contract allows.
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
      // Worked example with no tip: 31 * 1 + 0 gives 31, then the next line gives 31 * 31 +
      // actionId, that is 961 plus the action id, wrapping on int overflow.
      result = 31 * result + (getTipAmount() != null ? getTipAmount().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // A missing or null tip prints as null through string concatenation.
      return "ActionDefaultPaymentFragmentToVantiveSwipeCreditCardPaymentFragment(actionId=" + getActionId() + "){"
          + "tipAmount=" + getTipAmount()
          + "}";
    }
  }

  /**
   * Direction to the tip selection screen, with a required card entry type and an optional,
   * nullable customer credit card.
   */
  public static class ActionDefaultPaymentFragmentToVantiveSelectTipFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionDefaultPaymentFragmentToVantiveSelectTipFragment(
        @NonNull CreditCardEntryType entyType) {
      // The @NonNull annotation is not checked at runtime, so this test is what rejects a null
      // entry type.
      if (entyType == null) {
          throw new IllegalArgumentException("Argument \"entyType\" is marked as non-null but was passed a null value.");
      }
      // Storing the type here means the entyType key is present from construction on, and no
      // method removes it.
      this.arguments.put("entyType", entyType);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionDefaultPaymentFragmentToVantiveSelectTipFragment setEntyType(
        @NonNull CreditCardEntryType entyType) {
      // Applies the same null rule as the constructor, so the stored entry type stays non-null for
      // the object's whole life.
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
      // Null is accepted and stored as a present key, like setTipAmount on the other directions.
      this.arguments.put("customerCreditCard", customerCreditCard);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Because the constructor always stores the type, this condition holds on every call, and no
      // else branch writes a null for it, unlike the optional card below.
      if (arguments.containsKey("entyType")) {
        CreditCardEntryType entyType = (CreditCardEntryType) arguments.get("entyType");
        // Chooses Parcelable or Serializable from the declared class, as for the tip amount. A
        // Java enum is Serializable, so an enum that does not implement Parcelable would be stored
        // by putSerializable.
        if (Parcelable.class.isAssignableFrom(CreditCardEntryType.class) || entyType == null) {
          __result.putParcelable("entyType", Parcelable.class.cast(entyType));
        } else if (Serializable.class.isAssignableFrom(CreditCardEntryType.class)) {
          __result.putSerializable("entyType", Serializable.class.cast(entyType));
        } else {
          throw new UnsupportedOperationException(CreditCardEntryType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      // An unset card ends up as a null entry under customerCreditCard through the else branch,
      // while a card set to null goes through putParcelable with a null value.
      if (arguments.containsKey("customerCreditCard")) {
        CustomerCreditCard customerCreditCard = (CustomerCreditCard) arguments.get("customerCreditCard");
        if (Parcelable.class.isAssignableFrom(CustomerCreditCard.class) || customerCreditCard == null) {
          __result.putParcelable("customerCreditCard", Parcelable.class.cast(customerCreditCard));
        } else if (Serializable.class.isAssignableFrom(CustomerCreditCard.class)) {
          __result.putSerializable("customerCreditCard", Serializable.class.cast(customerCreditCard));
        } else {
          throw new UnsupportedOperationException(CustomerCreditCard.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        __result.putSerializable("customerCreditCard", null);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_defaultPaymentFragment_to_vantiveSelectTipFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public CreditCardEntryType getEntyType() {
      // Never returns null on this class, because both paths that store the key reject null.
      return (CreditCardEntryType) arguments.get("entyType");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public CustomerCreditCard getCustomerCreditCard() {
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
      if (arguments.containsKey("entyType") != that.arguments.containsKey("entyType")) {
        return false;
      }
      if (getEntyType() != null ? !getEntyType().equals(that.getEntyType()) : that.getEntyType() != null) {
        return false;
      }
      // As with the tip, a card explicitly set to null and a card never set compare unequal here,
      // even though both getters return null.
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
      // Example with entry type hash h and no card: 1 becomes 31 + h, then 31 * (31 + h), then 961
      // * (31 + h) + actionId.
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
   * Direction to the manual card entry screen; it holds only the optional tip amount and handles
   * it exactly as the swipe direction does.
   */
  public static class ActionDefaultPaymentFragmentToManuallyEnteredCreditCardPaymentFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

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
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The tip goes in with putParcelable when Currency is Parcelable or the tip is null, and
      // with putSerializable otherwise; an explicit null entry is written when no tip was ever
      // set.
      if (arguments.containsKey("tipAmount")) {
        Currency tipAmount = (Currency) arguments.get("tipAmount");
        if (Parcelable.class.isAssignableFrom(Currency.class) || tipAmount == null) {
          __result.putParcelable("tipAmount", Parcelable.class.cast(tipAmount));
        } else if (Serializable.class.isAssignableFrom(Currency.class)) {
          __result.putSerializable("tipAmount", Serializable.class.cast(tipAmount));
        } else {
          throw new UnsupportedOperationException(Currency.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        __result.putSerializable("tipAmount", null);
      }
      return __result;
    }

    @Override
    public int getActionId() {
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
      // A tip set to null and a tip never set are unequal here, while their hash codes match.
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
      // A null tip adds 0, so the result is 961 plus the action id, as in the swipe direction.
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
   * Direction to the card on file payment screen, with a required, non-null customer credit card
   * and an optional, nullable tip amount.
   */
  public static class ActionDefaultPaymentFragmentToCardOnFilePaymentFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionDefaultPaymentFragmentToCardOnFilePaymentFragment(
        @NonNull CustomerCreditCard customerCreditCard) {
      // Rejecting null here means the customerCreditCard key holds a card from construction on.
      if (customerCreditCard == null) {
          throw new IllegalArgumentException("Argument \"customerCreditCard\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("customerCreditCard", customerCreditCard);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionDefaultPaymentFragmentToCardOnFilePaymentFragment setCustomerCreditCard(
        @NonNull CustomerCreditCard customerCreditCard) {
      // Applies the same rule on replacement, so getCustomerCreditCard never returns null.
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
      this.arguments.put("tipAmount", tipAmount);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The card is always stored by then, so this branch always runs and has no null fallback;
      // the tip below does have one.
      if (arguments.containsKey("customerCreditCard")) {
        CustomerCreditCard customerCreditCard = (CustomerCreditCard) arguments.get("customerCreditCard");
        // Uses the same declared-class choice: Parcelable first, then Serializable, then an
        // exception.
        if (Parcelable.class.isAssignableFrom(CustomerCreditCard.class) || customerCreditCard == null) {
          __result.putParcelable("customerCreditCard", Parcelable.class.cast(customerCreditCard));
        } else if (Serializable.class.isAssignableFrom(CustomerCreditCard.class)) {
          __result.putSerializable("customerCreditCard", Serializable.class.cast(customerCreditCard));
        } else {
          throw new UnsupportedOperationException(CustomerCreditCard.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("tipAmount")) {
        Currency tipAmount = (Currency) arguments.get("tipAmount");
        if (Parcelable.class.isAssignableFrom(Currency.class) || tipAmount == null) {
          __result.putParcelable("tipAmount", Parcelable.class.cast(tipAmount));
        } else if (Serializable.class.isAssignableFrom(Currency.class)) {
          __result.putSerializable("tipAmount", Serializable.class.cast(tipAmount));
        } else {
          throw new UnsupportedOperationException(Currency.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // When no tip is set, the bundle still gets a tipAmount key with a null value.
        __result.putSerializable("tipAmount", null);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_defaultPaymentFragment_to_cardOnFilePaymentFragment;
    }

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

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionDefaultPaymentFragmentToCardOnFilePaymentFragment that = (ActionDefaultPaymentFragmentToCardOnFilePaymentFragment) object;
      // The card key is present in both objects, so this check passes and the real comparison is
      // the card's equals on the next line.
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
      // A card hash c and no tip give 31 + c, then 31 * (31 + c), then 961 * (31 + c) + actionId.
      result = 31 * result + (getCustomerCreditCard() != null ? getCustomerCreditCard().hashCode() : 0);
      result = 31 * result + (getTipAmount() != null ? getTipAmount().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Lists the card first and the tip second, matching the order used by equals and hashCode.
      return "ActionDefaultPaymentFragmentToCardOnFilePaymentFragment(actionId=" + getActionId() + "){"
          + "customerCreditCard=" + getCustomerCreditCard()
          + ", tipAmount=" + getTipAmount()
          + "}";
    }
  }
}

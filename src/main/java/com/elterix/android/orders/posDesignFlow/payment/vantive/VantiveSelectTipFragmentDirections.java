/*
 * Provides the four navigation actions that lead away from the Vantive select-tip destination.
 * Static factories create an action, optional setters can be chained on it, and the navigation
 * component reads getActionId and getArguments. Each action keeps its arguments in a private
 * HashMap keyed by argument name. getArguments turns that map into a new Bundle, writing each
 * value as Parcelable or Serializable according to its declared type and filling defaults for keys
 * never set. Equality and hashing cover the stored arguments plus the action id, so two actions
 * with the same target and equal values compare equal.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.bookerobject.CustomerCreditCard;
import com.elterix.android.orders.posDesignFlow.payment.ngp.CreditCardEntryType;
import com.elterix.bookerandroid.R;

import java.io.Serializable;
import java.util.HashMap;

public class VantiveSelectTipFragmentDirections {
  /**
   * Private, so this class only serves as the holder of the static factory methods below.
   */
  private VantiveSelectTipFragmentDirections() {
  }

  /**
   * Only this factory takes the payment params. entryType and customerCreditCard stay unset here
   * and get defaults in getArguments unless set afterward.
   */
  @NonNull
  public static ActionVantiveSelectTipFragmentToCustomTipFragment actionVantiveSelectTipFragmentToCustomTipFragment(
        @Nullable VantivePaymentParams args) {
    return new ActionVantiveSelectTipFragmentToCustomTipFragment(args);
  }

  /**
   * Starts with an empty argument map. tipAmount stays unset, so the bundle carries a null
   * tipAmount unless setTipAmount is called.
   */
  @NonNull
  public static ActionVantiveSelectTipFragmentToVantiveSwipeCreditCardPaymentFragment actionVantiveSelectTipFragmentToVantiveSwipeCreditCardPaymentFragment( ) {
    return new ActionVantiveSelectTipFragmentToVantiveSwipeCreditCardPaymentFragment();
  }

  /**
   * Same shape as the swipe factory, but the returned action carries the manual-entry action id.
   */
  @NonNull
  public static ActionVantiveSelectTipFragmentToManuallyEnteredCreditCardPaymentFragment actionVantiveSelectTipFragmentToManuallyEnteredCreditCardPaymentFragment( ) {
    return new ActionVantiveSelectTipFragmentToManuallyEnteredCreditCardPaymentFragment();
  }

  /**
   * The card is required here. A null card reaches the private constructor and raises
   * IllegalArgumentException before any action exists.
   */
  @NonNull
  public static ActionVantiveSelectTipFragmentToCardOnFilePaymentFragment actionVantiveSelectTipFragmentToCardOnFilePaymentFragment(
        @NonNull CustomerCreditCard customerCreditCard) {
    return new ActionVantiveSelectTipFragmentToCardOnFilePaymentFragment(customerCreditCard);
  }

  /**
   * Action to the custom-tip screen with up to three arguments. The args key is always present
   * from construction, though its value may be null.
   */
  public static class ActionVantiveSelectTipFragmentToCustomTipFragment implements NavDirections {
    /**
     * Keys are argument names and values are the objects as passed. A key that holds null counts
     * as set, and getArguments and equals both treat it differently from a missing key.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Stores args even when it is null, so the args key is always present for this action.
     */
    private ActionVantiveSelectTipFragmentToCustomTipFragment(@Nullable VantivePaymentParams args) {
      this.arguments.put("args", args);
    }

    /**
     * Overwrites the stored params and returns this, so setters can be chained, e.g.
     * factory(params).setEntryType(type).setCustomerCreditCard(card).
     */
    @NonNull
    public ActionVantiveSelectTipFragmentToCustomTipFragment setArgs(@Nullable VantivePaymentParams args) {
      this.arguments.put("args", args);
      return this;
    }

    @NonNull
    public ActionVantiveSelectTipFragmentToCustomTipFragment setEntryType(@NonNull CreditCardEntryType entryType) {
      // Rejects null at call time, because the annotation alone does not stop a Java caller. The
      // map is left unchanged when this throws.
      if (entryType == null) {
        throw new IllegalArgumentException("Argument \"entryType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("entryType", entryType);
      return this;
    }

    /**
     * Null is allowed and stored as a set key; getArguments then writes a null entry through
     * putParcelable.
     */
    @NonNull
    public ActionVantiveSelectTipFragmentToCustomTipFragment setCustomerCreditCard(
          @Nullable CustomerCreditCard customerCreditCard) {
      this.arguments.put("customerCreditCard", customerCreditCard);
      return this;
    }

    /**
     * Builds a new Bundle from the map on every call, so setter calls made earlier are reflected
     * in the next call.
     */
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (this.arguments.containsKey("args")) {
        VantivePaymentParams args = (VantivePaymentParams) this.arguments.get("args");
        // The test on the declared class picks the Bundle writer. A null value always goes through
        // putParcelable. If the class were neither Parcelable nor Serializable, a non-null value
        // would throw UnsupportedOperationException here.
        if (Parcelable.class.isAssignableFrom(VantivePaymentParams.class) || args == null) {
          __outBundle.putParcelable("args", (Parcelable) Parcelable.class.cast(args));
        } else if (Serializable.class.isAssignableFrom(VantivePaymentParams.class)) {
          __outBundle.putSerializable("args", (Serializable) Serializable.class.cast(args));
        } else {
          throw new UnsupportedOperationException(VantivePaymentParams.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      // Same writer choice for the entry type when it was set explicitly.
      if (this.arguments.containsKey("entryType")) {
        CreditCardEntryType entryType = (CreditCardEntryType) this.arguments.get("entryType");
        if (Parcelable.class.isAssignableFrom(CreditCardEntryType.class) || entryType == null) {
          __outBundle.putParcelable("entryType", (Parcelable) Parcelable.class.cast(entryType));
        } else if (Serializable.class.isAssignableFrom(CreditCardEntryType.class)) {
          __outBundle.putSerializable("entryType", (Serializable) Serializable.class.cast(entryType));
        } else {
          throw new UnsupportedOperationException(CreditCardEntryType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // When setEntryType was never called, the destination still receives an entry type,
        // MANUAL, written with putSerializable.
        __outBundle.putSerializable("entryType", CreditCardEntryType.MANUAL);
      }
      // The card follows the same Parcelable-or-Serializable choice as args when it was set,
      // including when it was set to null.
      if (this.arguments.containsKey("customerCreditCard")) {
        CustomerCreditCard customerCreditCard = (CustomerCreditCard) this.arguments.get("customerCreditCard");
        if (Parcelable.class.isAssignableFrom(CustomerCreditCard.class) || customerCreditCard == null) {
          __outBundle.putParcelable("customerCreditCard", (Parcelable) Parcelable.class.cast(customerCreditCard));
        } else if (Serializable.class.isAssignableFrom(CustomerCreditCard.class)) {
          __outBundle.putSerializable("customerCreditCard", (Serializable) Serializable.class.cast(customerCreditCard));
        } else {
          throw new UnsupportedOperationException(CustomerCreditCard.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // An unset card still yields a customerCreditCard key holding null, so the receiver always
        // finds the key.
        __outBundle.putSerializable("customerCreditCard", null);
      }
      return __outBundle;
    }

    /**
     * The id ties these arguments to one action in the navigation graph resource; equals and
     * hashCode both include it.
     */
    @Override
    public int getActionId() {
      return R.id.action_vantiveSelectTipFragment_to_customTipFragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public VantivePaymentParams getArgs() {
      return (VantivePaymentParams) arguments.get("args");
    }

    /**
     * Reads the map only. Before setEntryType is called this returns null, while the MANUAL
     * default exists only in the Bundle from getArguments.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public CreditCardEntryType getEntryType() {
      return (CreditCardEntryType) arguments.get("entryType");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public CustomerCreditCard getCustomerCreditCard() {
      return (CustomerCreditCard) arguments.get("customerCreditCard");
    }

    /**
     * Two actions are equal when each argument is present in both or absent in both, the present
     * values are equal by their own equals, and the action ids match.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionVantiveSelectTipFragmentToCustomTipFragment that = (ActionVantiveSelectTipFragmentToCustomTipFragment) object;
      // Checks presence first, so an absent key and a key set to null are not treated alike, even
      // though getArgs returns null for both.
      if (arguments.containsKey("args") != that.arguments.containsKey("args")) {
        return false;
      }
      if (getArgs() != null ? !getArgs().equals(that.getArgs()) : that.getArgs() != null) {
        return false;
      }
      if (arguments.containsKey("entryType") != that.arguments.containsKey("entryType")) {
        return false;
      }
      if (getEntryType() != null ? !getEntryType().equals(that.getEntryType()) : that.getEntryType() != null) {
        return false;
      }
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

    /**
     * Folds each argument in with multiplier 31, using 0 for null, then adds the action id. With
     * all three arguments null the result is 923521 plus the id: 1 becomes 31, then 961, then
     * 29791, and 29791 times 31 is 923521.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getArgs() != null ? getArgs().hashCode() : 0);
      result = 31 * result + (getEntryType() != null ? getEntryType().hashCode() : 0);
      result = 31 * result + (getCustomerCreditCard() != null ? getCustomerCreditCard().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Shows the action id and all three values, with absent or null values printed as the text
     * null.
     */
    @Override
    public String toString() {
      return "ActionVantiveSelectTipFragmentToCustomTipFragment(actionId=" + getActionId() + "){"
          + "args=" + getArgs()
          + ", entryType=" + getEntryType()
          + ", customerCreditCard=" + getCustomerCreditCard()
          + "}";
    }
  }

  /**
   * Action to the swipe payment screen. Its only argument is an optional tip amount.
   */
  public static class ActionVantiveSelectTipFragmentToVantiveSwipeCreditCardPaymentFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionVantiveSelectTipFragmentToVantiveSwipeCreditCardPaymentFragment() {
    }

    /**
     * Null is accepted and stored as a set key, which getArguments writes as a null Parcelable
     * entry.
     */
    @NonNull
    public ActionVantiveSelectTipFragmentToVantiveSwipeCreditCardPaymentFragment setTipAmount(
          @Nullable Currency tipAmount) {
      this.arguments.put("tipAmount", tipAmount);
      return this;
    }

    /**
     * Builds a new Bundle on every call from whatever the map holds at that moment.
     */
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // A present tip goes through the same Parcelable-or-Serializable choice as above; a missing
      // key becomes a null tipAmount entry instead.
      if (this.arguments.containsKey("tipAmount")) {
        Currency tipAmount = (Currency) this.arguments.get("tipAmount");
        if (Parcelable.class.isAssignableFrom(Currency.class) || tipAmount == null) {
          __outBundle.putParcelable("tipAmount", (Parcelable) Parcelable.class.cast(tipAmount));
        } else if (Serializable.class.isAssignableFrom(Currency.class)) {
          __outBundle.putSerializable("tipAmount", (Serializable) Serializable.class.cast(tipAmount));
        } else {
          throw new UnsupportedOperationException(Currency.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        __outBundle.putSerializable("tipAmount", null);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_vantiveSelectTipFragment_to_vantiveSwipeCreditCardPaymentFragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Currency getTipAmount() {
      return (Currency) arguments.get("tipAmount");
    }

    /**
     * The presence check before the value check keeps an unset tip distinct from a tip explicitly
     * set to null.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionVantiveSelectTipFragmentToVantiveSwipeCreditCardPaymentFragment that = (ActionVantiveSelectTipFragmentToVantiveSwipeCreditCardPaymentFragment) object;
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

    /**
     * With no tip the result is 961 plus the action id: 31 times 1 plus 0 gives 31, then 31 times
     * 31 plus the id.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getTipAmount() != null ? getTipAmount().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionVantiveSelectTipFragmentToVantiveSwipeCreditCardPaymentFragment(actionId=" + getActionId() + "){"
          + "tipAmount=" + getTipAmount()
          + "}";
    }
  }

  /**
   * Same argument and rules as the swipe action; only getActionId differs, and the getClass check
   * in equals keeps the two action types from ever comparing equal.
   */
  public static class ActionVantiveSelectTipFragmentToManuallyEnteredCreditCardPaymentFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionVantiveSelectTipFragmentToManuallyEnteredCreditCardPaymentFragment() {
    }

    @NonNull
    public ActionVantiveSelectTipFragmentToManuallyEnteredCreditCardPaymentFragment setTipAmount(
          @Nullable Currency tipAmount) {
      this.arguments.put("tipAmount", tipAmount);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (this.arguments.containsKey("tipAmount")) {
        Currency tipAmount = (Currency) this.arguments.get("tipAmount");
        if (Parcelable.class.isAssignableFrom(Currency.class) || tipAmount == null) {
          __outBundle.putParcelable("tipAmount", (Parcelable) Parcelable.class.cast(tipAmount));
        } else if (Serializable.class.isAssignableFrom(Currency.class)) {
          __outBundle.putSerializable("tipAmount", (Serializable) Serializable.class.cast(tipAmount));
        } else {
          throw new UnsupportedOperationException(Currency.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        __outBundle.putSerializable("tipAmount", null);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_vantiveSelectTipFragment_to_manuallyEnteredCreditCardPaymentFragment;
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
      ActionVantiveSelectTipFragmentToManuallyEnteredCreditCardPaymentFragment that = (ActionVantiveSelectTipFragmentToManuallyEnteredCreditCardPaymentFragment) object;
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
      return "ActionVantiveSelectTipFragmentToManuallyEnteredCreditCardPaymentFragment(actionId=" + getActionId() + "){"
          + "tipAmount=" + getTipAmount()
          + "}";
    }
  }

  /**
   * Action to the card-on-file payment screen. The constructor and the setter both keep the card
   * non-null, while the tip is optional.
   */
  public static class ActionVantiveSelectTipFragmentToCardOnFilePaymentFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionVantiveSelectTipFragmentToCardOnFilePaymentFragment(
          @NonNull CustomerCreditCard customerCreditCard) {
      // Enforces the non-null card at construction, so getCustomerCreditCard never returns null
      // for an action built here.
      if (customerCreditCard == null) {
        throw new IllegalArgumentException("Argument \"customerCreditCard\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("customerCreditCard", customerCreditCard);
    }

    /**
     * Replacing the card follows the same non-null rule as construction.
     */
    @NonNull
    public ActionVantiveSelectTipFragmentToCardOnFilePaymentFragment setCustomerCreditCard(
          @NonNull CustomerCreditCard customerCreditCard) {
      if (customerCreditCard == null) {
        throw new IllegalArgumentException("Argument \"customerCreditCard\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("customerCreditCard", customerCreditCard);
      return this;
    }

    /**
     * Null is accepted and stored as a set key, just like the tip setters of the other actions.
     */
    @NonNull
    public ActionVantiveSelectTipFragmentToCardOnFilePaymentFragment setTipAmount(
          @Nullable Currency tipAmount) {
      this.arguments.put("tipAmount", tipAmount);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // The constructor always sets the card key, so this branch always writes the card, and
      // unlike the custom-tip action there is no default branch for it.
      if (this.arguments.containsKey("customerCreditCard")) {
        CustomerCreditCard customerCreditCard = (CustomerCreditCard) this.arguments.get("customerCreditCard");
        if (Parcelable.class.isAssignableFrom(CustomerCreditCard.class) || customerCreditCard == null) {
          __outBundle.putParcelable("customerCreditCard", (Parcelable) Parcelable.class.cast(customerCreditCard));
        } else if (Serializable.class.isAssignableFrom(CustomerCreditCard.class)) {
          __outBundle.putSerializable("customerCreditCard", (Serializable) Serializable.class.cast(customerCreditCard));
        } else {
          throw new UnsupportedOperationException(CustomerCreditCard.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (this.arguments.containsKey("tipAmount")) {
        Currency tipAmount = (Currency) this.arguments.get("tipAmount");
        if (Parcelable.class.isAssignableFrom(Currency.class) || tipAmount == null) {
          __outBundle.putParcelable("tipAmount", (Parcelable) Parcelable.class.cast(tipAmount));
        } else if (Serializable.class.isAssignableFrom(Currency.class)) {
          __outBundle.putSerializable("tipAmount", (Serializable) Serializable.class.cast(tipAmount));
        } else {
          throw new UnsupportedOperationException(Currency.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // An unset tip becomes a null tipAmount entry, as in the other actions.
        __outBundle.putSerializable("tipAmount", null);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_vantiveSelectTipFragment_to_cardOnFilePaymentFragment;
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

    /**
     * Compares card presence and value, then tip presence and value, then the action id.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionVantiveSelectTipFragmentToCardOnFilePaymentFragment that = (ActionVantiveSelectTipFragmentToCardOnFilePaymentFragment) object;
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

    /**
     * Folds in the card first, then the tip, then the action id. With a null tip this works out to
     * 961 times (31 plus the card hash) plus the action id, with int overflow wrapping.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getCustomerCreditCard() != null ? getCustomerCreditCard().hashCode() : 0);
      result = 31 * result + (getTipAmount() != null ? getTipAmount().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionVantiveSelectTipFragmentToCardOnFilePaymentFragment(actionId=" + getActionId() + "){"
          + "customerCreditCard=" + getCustomerCreditCard()
          + ", tipAmount=" + getTipAmount()
          + "}";
    }
  }
}

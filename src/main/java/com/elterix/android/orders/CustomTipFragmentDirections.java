/*
 * Builds the NavDirections objects for the four navigation actions that lead from the custom-tip
 * screen to payment screens. Each action pairs a fixed action id with a Bundle of its arguments.
 * Static factories create each action with its required argument, if it has one, and an optional
 * tip amount can then be added through a chained setter. Each action keeps its arguments in a
 * private HashMap keyed by argument name. getArguments copies them into a Bundle as Parcelable or
 * Serializable, depending on the declared type. equals and hashCode compare those stored values
 * plus the action id.
 */
package com.elterix.android.orders;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.bookerobject.CustomerCreditCard;
import com.elterix.android.orders.posDesignFlow.payment.vantive.VantivePaymentParams;
import com.elterix.bookerandroid.R;

import java.io.Serializable;
import java.util.HashMap;

public class CustomTipFragmentDirections {
  /**
   * The private constructor means the class is only used through its static factories.
   */
  private CustomTipFragmentDirections() {
  }

  /**
   * A null card is rejected with IllegalArgumentException by the private constructor, so a
   * returned action always holds a card.
   */
  @NonNull
  public static ActionCustomTipFragmentToCardOnFilePaymentFragment actionCustomTipFragmentToCardOnFilePaymentFragment(
      @NonNull CustomerCreditCard customerCreditCard) {
    return new ActionCustomTipFragmentToCardOnFilePaymentFragment(customerCreditCard);
  }

  /**
   * No argument is required, and the tip stays unset until setTipAmount is called on the result.
   */
  @NonNull
  public static ActionCustomTipFragmentToVantiveSwipeCreditCardPaymentFragment actionCustomTipFragmentToVantiveSwipeCreditCardPaymentFragment(
      ) {
    return new ActionCustomTipFragmentToVantiveSwipeCreditCardPaymentFragment();
  }

  @NonNull
  public static ActionCustomTipFragmentToVantiveSignatureFragment actionCustomTipFragmentToVantiveSignatureFragment(
      @NonNull VantivePaymentParams args) {
    return new ActionCustomTipFragmentToVantiveSignatureFragment(args);
  }

  @NonNull
  public static ActionCustomTipFragmentToManuallyEnteredCreditCardPaymentFragment actionCustomTipFragmentToManuallyEnteredCreditCardPaymentFragment(
      ) {
    return new ActionCustomTipFragmentToManuallyEnteredCreditCardPaymentFragment();
  }

  /**
   * Carries a required customer card and an optional tip amount.
   */
  public static class ActionCustomTipFragmentToCardOnFilePaymentFragment implements NavDirections {
    /**
     * Whether a key is present matters, not just its value: getArguments and equals treat "never
     * set" differently from "set to null".
     */
    private final HashMap arguments = new HashMap();

    // The int parameter is ignored; delegates to the private constructor.
    public ActionCustomTipFragmentToCardOnFilePaymentFragment(CustomerCreditCard customerCreditCard, int ignored) {
      this(customerCreditCard);
    }

    @SuppressWarnings("unchecked")
    private ActionCustomTipFragmentToCardOnFilePaymentFragment(
        @NonNull CustomerCreditCard customerCreditCard) {
      // The @NonNull annotation is not enforced at runtime, so the null check is what actually
      // guards the required argument.
      if (customerCreditCard == null) {
        throw new IllegalArgumentException("Argument \"customerCreditCard\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("customerCreditCard", customerCreditCard);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCustomTipFragmentToCardOnFilePaymentFragment setCustomerCreditCard(
        @NonNull CustomerCreditCard customerCreditCard) {
      if (customerCreditCard == null) {
        throw new IllegalArgumentException("Argument \"customerCreditCard\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("customerCreditCard", customerCreditCard);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCustomTipFragmentToCardOnFilePaymentFragment setTipAmount(
        @Nullable Currency tipAmount) {
      // Null is accepted and stored, which still marks the key as present; equals later tells this
      // apart from never calling the setter.
      this.arguments.put("tipAmount", tipAmount);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // The constructor always stores the card, so in practice this branch always runs.
      if (arguments.containsKey("customerCreditCard")) {
        CustomerCreditCard customerCreditCard = (CustomerCreditCard) arguments.get("customerCreditCard");
        // Parcelable is chosen when the type implements it, or when the value is null, since null
        // fits either put method. If Currency-like types were only Serializable, a non-null value
        // would go to putSerializable while null would still go to putParcelable.
        if (Parcelable.class.isAssignableFrom(CustomerCreditCard.class) || customerCreditCard == null) {
          __outBundle.putParcelable("customerCreditCard", (Parcelable) Parcelable.class.cast(customerCreditCard));
        } else if (Serializable.class.isAssignableFrom(CustomerCreditCard.class)) {
          __outBundle.putSerializable("customerCreditCard", (Serializable) Serializable.class.cast(customerCreditCard));
        } else {
          // A type that is neither Parcelable nor Serializable fails only here, at navigation
          // time, and not when the action is built.
          throw new UnsupportedOperationException(CustomerCreditCard.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("tipAmount")) {
        Currency tipAmount = (Currency) arguments.get("tipAmount");
        if (Parcelable.class.isAssignableFrom(Currency.class) || tipAmount == null) {
          __outBundle.putParcelable("tipAmount", (Parcelable) Parcelable.class.cast(tipAmount));
        } else if (Serializable.class.isAssignableFrom(Currency.class)) {
          __outBundle.putSerializable("tipAmount", (Serializable) Serializable.class.cast(tipAmount));
        } else {
          throw new UnsupportedOperationException(Currency.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // When the tip was never set, the Bundle still gets a "tipAmount" key mapped to null, so
        // the key is always present in the output.
        __outBundle.putSerializable("tipAmount", null);
      }
      return __outBundle;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_customTipFragment_to_cardOnFilePaymentFragment;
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
      ActionCustomTipFragmentToCardOnFilePaymentFragment that = (ActionCustomTipFragmentToCardOnFilePaymentFragment) object;
      // Key presence is checked before values because the getters return null both for an unset
      // key and for an explicit null.
      if (arguments.containsKey("customerCreditCard") != that.arguments.containsKey("customerCreditCard")) {
        return false;
      }
      if (getCustomerCreditCard() != null ? !getCustomerCreditCard().equals(that.getCustomerCreditCard()) : that.getCustomerCreditCard() != null) {
        return false;
      }
      // For example, an action built with setTipAmount(null) and one that never called it both
      // have a null getTipAmount(), but they are unequal here.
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
      // Hash key presence is not hashed, so an unset tip and a null tip hash the same; this still
      // fits equals, because equal objects hash equally. With card hash h, a null tip and action
      // id a, the result is 31*(31*(31+h)+0)+a = 29791 + 961*h + a.
      int result = 1;
      result = 31 * result + (getCustomerCreditCard() != null ? getCustomerCreditCard().hashCode() : 0);
      result = 31 * result + (getTipAmount() != null ? getTipAmount().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCustomTipFragmentToCardOnFilePaymentFragment(actionId=" + getActionId() + "){"
          + "customerCreditCard=" + getCustomerCreditCard()
          + ", tipAmount=" + getTipAmount()
          + "}";
    }
  }

  /**
   * Has no required argument and carries only the optional tip amount.
   */
  public static class ActionCustomTipFragmentToVantiveSwipeCreditCardPaymentFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    // The int parameter is ignored; delegates to the private constructor.
    public ActionCustomTipFragmentToVantiveSwipeCreditCardPaymentFragment(int ignored) {
      this();
    }

    @SuppressWarnings("unchecked")
    private ActionCustomTipFragmentToVantiveSwipeCreditCardPaymentFragment() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCustomTipFragmentToVantiveSwipeCreditCardPaymentFragment setTipAmount(
        @Nullable Currency tipAmount) {
      // Storing null marks the key present, the same as for the card-on-file action.
      this.arguments.put("tipAmount", tipAmount);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // The same Parcelable-or-Serializable choice as the card-on-file action applies here, with
      // null taking the Parcelable path.
      if (arguments.containsKey("tipAmount")) {
        Currency tipAmount = (Currency) arguments.get("tipAmount");
        if (Parcelable.class.isAssignableFrom(Currency.class) || tipAmount == null) {
          __outBundle.putParcelable("tipAmount", (Parcelable) Parcelable.class.cast(tipAmount));
        } else if (Serializable.class.isAssignableFrom(Currency.class)) {
          __outBundle.putSerializable("tipAmount", (Serializable) Serializable.class.cast(tipAmount));
        } else {
          throw new UnsupportedOperationException(Currency.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // An explicit null placeholder keeps "tipAmount" in the Bundle even when it was never set.
        __outBundle.putSerializable("tipAmount", null);
      }
      return __outBundle;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_customTipFragment_to_vantiveSwipeCreditCardPaymentFragment;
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
      ActionCustomTipFragmentToVantiveSwipeCreditCardPaymentFragment that = (ActionCustomTipFragmentToVantiveSwipeCreditCardPaymentFragment) object;
      // Key presence separates an explicit null tip from an unset one, which the getter alone
      // cannot do.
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
      // With a null tip and action id a, the result is 31*(31*1+0)+a = 961 + a.
      int result = 1;
      result = 31 * result + (getTipAmount() != null ? getTipAmount().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCustomTipFragmentToVantiveSwipeCreditCardPaymentFragment(actionId=" + getActionId() + "){"
          + "tipAmount=" + getTipAmount()
          + "}";
    }
  }

  /**
   * Has the same shape as the swipe action: no required argument and an optional tip amount, sent
   * under its own action id.
   */
  public static class ActionCustomTipFragmentToManuallyEnteredCreditCardPaymentFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    // The int parameter is ignored; delegates to the private constructor.
    public ActionCustomTipFragmentToManuallyEnteredCreditCardPaymentFragment(int ignored) {
      this();
    }

    @SuppressWarnings("unchecked")
    private ActionCustomTipFragmentToManuallyEnteredCreditCardPaymentFragment() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCustomTipFragmentToManuallyEnteredCreditCardPaymentFragment setTipAmount(
        @Nullable Currency tipAmount) {
      this.arguments.put("tipAmount", tipAmount);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // The tip is written as Parcelable when its type or null value allows it, otherwise as
      // Serializable, and otherwise an exception is thrown.
      if (arguments.containsKey("tipAmount")) {
        Currency tipAmount = (Currency) arguments.get("tipAmount");
        if (Parcelable.class.isAssignableFrom(Currency.class) || tipAmount == null) {
          __outBundle.putParcelable("tipAmount", (Parcelable) Parcelable.class.cast(tipAmount));
        } else if (Serializable.class.isAssignableFrom(Currency.class)) {
          __outBundle.putSerializable("tipAmount", (Serializable) Serializable.class.cast(tipAmount));
        } else {
          throw new UnsupportedOperationException(Currency.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // An unset tip still yields a "tipAmount" key with a null value.
        __outBundle.putSerializable("tipAmount", null);
      }
      return __outBundle;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_customTipFragment_to_manuallyEnteredCreditCardPaymentFragment;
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
      ActionCustomTipFragmentToManuallyEnteredCreditCardPaymentFragment that = (ActionCustomTipFragmentToManuallyEnteredCreditCardPaymentFragment) object;
      // An explicit setTipAmount(null) and an unset tip compare unequal here, though both hash the
      // same.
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
      // With a null tip this gives 961 plus the action id.
      result = 31 * result + (getTipAmount() != null ? getTipAmount().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCustomTipFragmentToManuallyEnteredCreditCardPaymentFragment(actionId=" + getActionId() + "){"
          + "tipAmount=" + getTipAmount()
          + "}";
    }
  }

  /**
   * Carries a single required VantivePaymentParams under the key "args" and has no tip argument.
   */
  public static class ActionCustomTipFragmentToVantiveSignatureFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    // The int parameter is ignored; delegates to the private constructor.
    public ActionCustomTipFragmentToVantiveSignatureFragment(VantivePaymentParams args, int ignored) {
      this(args);
    }

    @SuppressWarnings("unchecked")
    private ActionCustomTipFragmentToVantiveSignatureFragment(@NonNull VantivePaymentParams args) {
      // This runtime check is the only thing stopping a null parameter object, since the
      // annotation is not enforced.
      if (args == null) {
        throw new IllegalArgumentException("Argument \"args\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("args", args);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCustomTipFragmentToVantiveSignatureFragment setArgs(@NonNull VantivePaymentParams args) {
      // Replacing the args keeps the same non-null rule as construction, so "args" can never hold
      // null.
      if (args == null) {
        throw new IllegalArgumentException("Argument \"args\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("args", args);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // "args" is always present after construction, so there is no else branch and no null
      // placeholder, unlike the tip key in the other actions.
      if (arguments.containsKey("args")) {
        VantivePaymentParams args = (VantivePaymentParams) arguments.get("args");
        // A Parcelable type is written with putParcelable, a Serializable-only type with
        // putSerializable, and any other type throws here, at navigation time.
        if (Parcelable.class.isAssignableFrom(VantivePaymentParams.class) || args == null) {
          __outBundle.putParcelable("args", (Parcelable) Parcelable.class.cast(args));
        } else if (Serializable.class.isAssignableFrom(VantivePaymentParams.class)) {
          __outBundle.putSerializable("args", (Serializable) Serializable.class.cast(args));
        } else {
          throw new UnsupportedOperationException(VantivePaymentParams.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_customTipFragment_to_vantiveSignatureFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public VantivePaymentParams getArgs() {
      // This is non-null in practice, because the constructor and setArgs both reject null.
      return (VantivePaymentParams) arguments.get("args");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCustomTipFragmentToVantiveSignatureFragment that = (ActionCustomTipFragmentToVantiveSignatureFragment) object;
      // The constructor always stores "args", so this presence check only differs if both objects
      // were built differently.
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

    @Override
    public int hashCode() {
      int result = 1;
      // With args hash h and action id a, the result is 31*(31+h)+a = 961 + 31*h + a.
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

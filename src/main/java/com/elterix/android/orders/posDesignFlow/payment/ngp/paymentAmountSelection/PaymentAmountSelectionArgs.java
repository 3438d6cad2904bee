/*
 * Carries the navigation arguments of PaymentAmountSelection in one HashMap: a required, non-null
 * paymentType and an optional customerCreditCard. Instances come from fromBundle,
 * fromSavedStateHandle or the Builder, and go back out through toBundle or toSavedStateHandle, so
 * a Bundle written by toBundle can be read again by fromBundle. Every path that creates an
 * instance either stores a non-null paymentType or throws IllegalArgumentException, while
 * customerCreditCard may be null and may even be absent as a key when the Builder never set it.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.paymentAmountSelection;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.elterix.android.api.OrderPriceHelpers;
import com.elterix.android.bookerobject.CustomerCreditCard;
import com.elterix.android.orders.posDesignFlow.payment.ngp.CreditCardEntryType;

import java.io.Serializable;
import java.util.HashMap;

public class PaymentAmountSelectionArgs implements NavArgs {
  /**
   * Key presence matters as well as value: equals compares whether each key exists, and toBundle
   * writes paymentType only when its key is present, while for customerCreditCard it writes an
   * explicit null when the key is absent.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private PaymentAmountSelectionArgs() {
  }

  /**
   * Used only by Builder.build; putAll gives the new instance its own map, so later setter calls
   * on the same Builder do not change an already built instance.
   */
  private PaymentAmountSelectionArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static PaymentAmountSelectionArgs fromBundle(@NonNull Bundle bundle) {
    // A paymentType that is missing, or present but null, fails with IllegalArgumentException
    // instead of producing an instance without one.
    PaymentAmountSelectionArgs __result = new PaymentAmountSelectionArgs();
    // Presence of paymentType is checked through OrderPriceHelpers.hasBundleKey, whereas
    // customerCreditCard below uses Bundle.containsKey directly.
    if (OrderPriceHelpers.hasBundleKey(PaymentAmountSelectionArgs.class, bundle, "paymentType")) {
      // Enums pass this check because every Java enum is Serializable, which is why the message
      // names enums; a type that is neither would make every call with this key throw
      // UnsupportedOperationException.
      if (!Parcelable.class.isAssignableFrom(CreditCardEntryType.class)
          && !Serializable.class.isAssignableFrom(CreditCardEntryType.class)) {
        throw new UnsupportedOperationException(CreditCardEntryType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      CreditCardEntryType paymentType = (CreditCardEntryType) bundle.get("paymentType");
      if (paymentType == null) {
        throw new IllegalArgumentException("Argument \"paymentType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("paymentType", paymentType);
    } else {
      throw new IllegalArgumentException("Required argument \"paymentType\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("customerCreditCard")) {
      if (!Parcelable.class.isAssignableFrom(CustomerCreditCard.class)
          && !Serializable.class.isAssignableFrom(CustomerCreditCard.class)) {
        throw new UnsupportedOperationException(CustomerCreditCard.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      CustomerCreditCard customerCreditCard = (CustomerCreditCard) bundle.get("customerCreditCard");
      __result.arguments.put("customerCreditCard", customerCreditCard);
    } else {
      // An absent card is stored as an explicit null, so the key exists afterwards and
      // getCustomerCreditCard returns null.
      __result.arguments.put("customerCreditCard", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static PaymentAmountSelectionArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // Mirrors fromBundle but skips the Parcelable or Serializable check; a stored value of the
    // wrong type surfaces as ClassCastException from the cast.
    PaymentAmountSelectionArgs __result = new PaymentAmountSelectionArgs();
    if (savedStateHandle.contains("paymentType")) {
      CreditCardEntryType paymentType = (CreditCardEntryType) savedStateHandle.get("paymentType");
      if (paymentType == null) {
        throw new IllegalArgumentException("Argument \"paymentType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("paymentType", paymentType);
    } else {
      throw new IllegalArgumentException("Required argument \"paymentType\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("customerCreditCard")) {
      CustomerCreditCard customerCreditCard = (CustomerCreditCard) savedStateHandle.get("customerCreditCard");
      __result.arguments.put("customerCreditCard", customerCreditCard);
    } else {
      __result.arguments.put("customerCreditCard", null);
    }
    return __result;
  }

  @SuppressWarnings("unused")
  @Nullable
  public CustomerCreditCard getCustomerCreditCard() {
    return (CustomerCreditCard) arguments.get("customerCreditCard");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public CreditCardEntryType getPaymentType() {
    return (CreditCardEntryType) arguments.get("paymentType");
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
    PaymentAmountSelectionArgs that = (PaymentAmountSelectionArgs) object;
    // Two instances with the same values can still differ here: one built by Builder(paymentType)
    // without setCustomerCreditCard lacks the card key, while one from fromBundle holds it with a
    // null value, so equals returns false.
    if (arguments.containsKey("paymentType") != that.arguments.containsKey("paymentType")) {
      return false;
    }
    if (getPaymentType() != null ? !getPaymentType().equals(that.getPaymentType()) : that.getPaymentType() != null) {
      return false;
    }
    if (arguments.containsKey("customerCreditCard") != that.arguments.containsKey("customerCreditCard")) {
      return false;
    }
    if (getCustomerCreditCard() != null ? !getCustomerCreditCard().equals(that.getCustomerCreditCard()) : that.getCustomerCreditCard() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Hashes values only, not key presence, so equal instances always get equal hashes. A
    // paymentType with hash h and a null card give 31 * (31 * 1 + h) + 0 = 961 + 31h.
    result = 31 * result + (getPaymentType() != null ? getPaymentType().hashCode() : 0);
    result = 31 * result + (getCustomerCreditCard() != null ? getCustomerCreditCard().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("paymentType")) {
      CreditCardEntryType paymentType = (CreditCardEntryType) arguments.get("paymentType");
      // The null check sends a null value into putParcelable, where Parcelable.class.cast(null)
      // succeeds; otherwise the declared class, not the runtime value, decides between Parcelable
      // and Serializable storage.
      if (Parcelable.class.isAssignableFrom(CreditCardEntryType.class) || paymentType == null) {
        __result.putParcelable("paymentType", (Parcelable) Parcelable.class.cast(paymentType));
      } else if (Serializable.class.isAssignableFrom(CreditCardEntryType.class)) {
        __result.putSerializable("paymentType", (Serializable) Serializable.class.cast(paymentType));
      } else {
        throw new UnsupportedOperationException(CreditCardEntryType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("customerCreditCard")) {
      CustomerCreditCard customerCreditCard = (CustomerCreditCard) arguments.get("customerCreditCard");
      if (Parcelable.class.isAssignableFrom(CustomerCreditCard.class) || customerCreditCard == null) {
        __result.putParcelable("customerCreditCard", (Parcelable) Parcelable.class.cast(customerCreditCard));
      } else if (Serializable.class.isAssignableFrom(CustomerCreditCard.class)) {
        __result.putSerializable("customerCreditCard", (Serializable) Serializable.class.cast(customerCreditCard));
      } else {
        throw new UnsupportedOperationException(CustomerCreditCard.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // With no card key an explicit null is still written, so the key is always present in the
      // returned Bundle.
      __result.putSerializable("customerCreditCard", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Follows the same rules as toBundle but stores each value with SavedStateHandle.set, so
    // fromSavedStateHandle can read the result back.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("paymentType")) {
      CreditCardEntryType paymentType = (CreditCardEntryType) arguments.get("paymentType");
      if (Parcelable.class.isAssignableFrom(CreditCardEntryType.class) || paymentType == null) {
        __result.set("paymentType", (Parcelable) Parcelable.class.cast(paymentType));
      } else if (Serializable.class.isAssignableFrom(CreditCardEntryType.class)) {
        __result.set("paymentType", (Serializable) Serializable.class.cast(paymentType));
      } else {
        throw new UnsupportedOperationException(CreditCardEntryType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("customerCreditCard")) {
      CustomerCreditCard customerCreditCard = (CustomerCreditCard) arguments.get("customerCreditCard");
      if (Parcelable.class.isAssignableFrom(CustomerCreditCard.class) || customerCreditCard == null) {
        __result.set("customerCreditCard", (Parcelable) Parcelable.class.cast(customerCreditCard));
      } else if (Serializable.class.isAssignableFrom(CustomerCreditCard.class)) {
        __result.set("customerCreditCard", (Serializable) Serializable.class.cast(customerCreditCard));
      } else {
        throw new UnsupportedOperationException(CustomerCreditCard.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.set("customerCreditCard", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "PaymentAmountSelectionArgs{"
        + "paymentType=" + getPaymentType()
        + ", customerCreditCard=" + getCustomerCreditCard()
        + "}";
  }

  /**
   * Either constructor leaves a non-null paymentType in the map, so build never yields an instance
   * without one.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull PaymentAmountSelectionArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull CreditCardEntryType paymentType) {
      if (paymentType == null) {
        throw new IllegalArgumentException("Argument \"paymentType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("paymentType", paymentType);
    }

    @NonNull
    public PaymentAmountSelectionArgs build() {
      PaymentAmountSelectionArgs result = new PaymentAmountSelectionArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setCustomerCreditCard(@Nullable CustomerCreditCard customerCreditCard) {
      this.arguments.put("customerCreditCard", customerCreditCard);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setPaymentType(@NonNull CreditCardEntryType paymentType) {
      // Rejects null at runtime too, since @NonNull is only an annotation and does not stop a null
      // argument.
      if (paymentType == null) {
        throw new IllegalArgumentException("Argument \"paymentType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("paymentType", paymentType);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @Nullable
    public CustomerCreditCard getCustomerCreditCard() {
      return (CustomerCreditCard) arguments.get("customerCreditCard");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public CreditCardEntryType getPaymentType() {
      return (CreditCardEntryType) arguments.get("paymentType");
    }
  }
}

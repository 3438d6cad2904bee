/*
 * Builds navigation actions that lead out of the closed order screen. Targets that need no data
 * come back as ActionOnlyNavDirections, which wrap only a resource action id. The signature review
 * and edit item targets get nested classes that also carry one required argument. That argument is
 * stored in a map and written to a Bundle when the navigation library asks for it.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elterix.android.bookerobject.Order;
import com.elterix.android.bookerobject.PaymentItem;
import com.elterix.bookerandroid.R;

import java.io.Serializable;
import java.util.HashMap;

public class ClosedOrderFragmentDirections {
  /**
   * Private, so the class only holds static factories.
   */
  private ClosedOrderFragmentDirections() {}
  
  @NonNull
  public static NavDirections actionClosedOrderFragmentToClosedOrderTipsNavigation() {
    return new ActionOnlyNavDirections(R.id.action_closedOrderFragment_to_closed_order_tips_navigation);
  }
  
  /**
   * A null paymentItem is rejected with IllegalArgumentException by the nested constructor, so the
   * returned action always holds its argument.
   */
  @NonNull
  public static ActionClosedOrderFragmentToCreditCardSignatureReviewFragment actionClosedOrderFragmentToCreditCardSignatureReviewFragment(@NonNull PaymentItem paymentItem) {
    return new ActionClosedOrderFragmentToCreditCardSignatureReviewFragment(paymentItem);
  }
  
  @NonNull
  public static ActionClosedOrderFragmentToEditOrderItemFragment actionClosedOrderFragmentToEditOrderItemFragment(@NonNull Order.ItemBlock itemBlock) {
    return new ActionClosedOrderFragmentToEditOrderItemFragment(itemBlock);
  }
  
  @NonNull
  public static NavDirections actionClosedOrderFragmentToMembershipNavigation() {
    return new ActionOnlyNavDirections(R.id.action_closedOrderFragment_to_membership_navigation);
  }
  
  @NonNull
  public static NavDirections actionClosedOrderFragmentToReceiptFragment() {
    return new ActionOnlyNavDirections(R.id.action_closedOrderFragment_to_receiptFragment);
  }
  
  @NonNull
  public static NavDirections actionClosedOrderFragmentToRefundOrderFragment() {
    return new ActionOnlyNavDirections(R.id.action_closedOrderFragment_to_refundOrderFragment);
  }
  
  @NonNull
  public static NavDirections actionClosedOrderFragmentToRefundOrderFragmentV1() {
    return new ActionOnlyNavDirections(R.id.action_closedOrderFragment_to_refundOrderFragmentV1);
  }
  
  @NonNull
  public static NavDirections actionClosedOrderFragmentToV2ManageTipsFragment() {
    return new ActionOnlyNavDirections(R.id.action_closedOrderFragment_to_v2ManageTipsFragment);
  }
  
  /**
   * Carries the paymentItem argument to the signature review destination. Instances come only from
   * the factory above and can be changed in place through the setter.
   */
  public static class ActionClosedOrderFragmentToCreditCardSignatureReviewFragment implements NavDirections {
    /**
     * Keyed by the argument name the destination reads. The key is present from construction on,
     * because null is refused.
     */
    private final HashMap arguments = new HashMap();
    
    private ActionClosedOrderFragmentToCreditCardSignatureReviewFragment(@NonNull PaymentItem paymentItem) {
      if (paymentItem != null) {
        this.arguments.put("paymentItem", paymentItem);
        return;
      } 
      throw new IllegalArgumentException("Argument \"paymentItem\" is marked as non-null but was passed a null value.");
    }
    
    @Override
    public boolean equals(Object o) {
      if (this == o)
        return true; 
      if (o != null) {
        if (getClass() != o.getClass())
          return false; 
        ActionClosedOrderFragmentToCreditCardSignatureReviewFragment that = (ActionClosedOrderFragmentToCreditCardSignatureReviewFragment)o;
        // Two actions are equal only when both hold the argument or both lack it, the stored items
        // are equal, and the action ids match.
        if (this.arguments.containsKey("paymentItem") != that.arguments.containsKey("paymentItem"))
          return false; 
        if ((getPaymentItem() != null) ? !getPaymentItem().equals(that.getPaymentItem()) : (that.getPaymentItem() != null))
          return false; 
        return getActionId() == that.getActionId();
      } 
      return false;
    }
    
    @Override
    public int getActionId() {
      return R.id.action_closedOrderFragment_to_creditCardSignatureReviewFragment;
    }
    
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle bundle = new Bundle();
      if (this.arguments.containsKey("paymentItem")) {
        PaymentItem paymentItem = (PaymentItem)this.arguments.get("paymentItem");
        // The Parcelable test checks the declared class, not the value, so it gives the same
        // result on every call. A Parcelable type, or a null value, is written with putParcelable.
        if (Parcelable.class.isAssignableFrom(PaymentItem.class) || paymentItem == null) {
          bundle.putParcelable("paymentItem", (Parcelable)Parcelable.class.cast(paymentItem));
        } else {
          // Falls back to putSerializable for a Serializable type. A type that is neither makes
          // getArguments throw UnsupportedOperationException instead of returning a partial
          // Bundle.
          if (Serializable.class.isAssignableFrom(PaymentItem.class)) {
            bundle.putSerializable("paymentItem", (Serializable)Serializable.class.cast(paymentItem));
            return bundle;
          } 
          throw new UnsupportedOperationException(PaymentItem.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        } 
      } 
      return bundle;
    }
    
    @NonNull
    public PaymentItem getPaymentItem() {
      // Returns the stored item cast back from the untyped map. After construction it is never
      // null, because both writers refuse null.
      return (PaymentItem)this.arguments.get("paymentItem");
    }
    
    @Override
    public int hashCode() {
      int i;
      if (getPaymentItem() != null) {
        i = getPaymentItem().hashCode();
      } else {
        i = 0;
      } 
      // Combines the item hash with the action id. For example, an item hash of 5 and an action id
      // of 100 give (5 + 31) * 31 + 100 = 1216. A null item counts as 0, giving 1061, and overflow
      // wraps as int arithmetic.
      return (i + 31) * 31 + getActionId();
    }
    
    @NonNull
    public ActionClosedOrderFragmentToCreditCardSignatureReviewFragment setPaymentItem(@NonNull PaymentItem paymentItem) {
      if (paymentItem != null) {
        this.arguments.put("paymentItem", paymentItem);
        return this;
      } 
      throw new IllegalArgumentException("Argument \"paymentItem\" is marked as non-null but was passed a null value.");
    }
    
    @Override
    public String toString() {
      return "ActionClosedOrderFragmentToCreditCardSignatureReviewFragment(actionId=" + getActionId() + "){paymentItem=" + getPaymentItem() + "}";
    }
  }
  
  /**
   * Follows the same pattern for the edit item destination. The Order.ItemBlock parameter is
   * stored and written under the key orderItem, which is the name the receiving side must read.
   */
  public static class ActionClosedOrderFragmentToEditOrderItemFragment implements NavDirections {
    private final HashMap arguments = new HashMap();
    
    private ActionClosedOrderFragmentToEditOrderItemFragment(@NonNull Order.ItemBlock itemBlock) {
      if (itemBlock != null) {
        this.arguments.put("orderItem", itemBlock);
        return;
      } 
      throw new IllegalArgumentException("Argument \"orderItem\" is marked as non-null but was passed a null value.");
    }
    
    @Override
    public boolean equals(Object o) {
      if (this == o)
        return true; 
      if (o != null) {
        if (getClass() != o.getClass())
          return false; 
        ActionClosedOrderFragmentToEditOrderItemFragment that = (ActionClosedOrderFragmentToEditOrderItemFragment)o;
        // Same equality rule as the signature action: key presence first, then item equality, then
        // the action id.
        if (this.arguments.containsKey("orderItem") != that.arguments.containsKey("orderItem"))
          return false; 
        if ((getOrderItem() != null) ? !getOrderItem().equals(that.getOrderItem()) : (that.getOrderItem() != null))
          return false; 
        return getActionId() == that.getActionId();
      } 
      return false;
    }
    
    @Override
    public int getActionId() {
      return R.id.action_closedOrderFragment_to_editOrderItemFragment;
    }
    
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle bundle = new Bundle();
      if (this.arguments.containsKey("orderItem")) {
        Order.ItemBlock itemBlock = (Order.ItemBlock)this.arguments.get("orderItem");
        // As above, whether putParcelable or putSerializable is used depends only on whether
        // Order.ItemBlock declares Parcelable or Serializable.
        if (Parcelable.class.isAssignableFrom(Order.ItemBlock.class) || itemBlock == null) {
          bundle.putParcelable("orderItem", (Parcelable)Parcelable.class.cast(itemBlock));
        } else {
          if (Serializable.class.isAssignableFrom(Order.ItemBlock.class)) {
            bundle.putSerializable("orderItem", (Serializable)Serializable.class.cast(itemBlock));
            return bundle;
          } 
          throw new UnsupportedOperationException(Order.ItemBlock.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        } 
      } 
      return bundle;
    }
    
    @NonNull
    public Order.ItemBlock getOrderItem() {
      return (Order.ItemBlock)this.arguments.get("orderItem");
    }
    
    @Override
    public int hashCode() {
      int i;
      if (getOrderItem() != null) {
        i = getOrderItem().hashCode();
      } else {
        i = 0;
      } 
      // Same hash formula as the payment action, using the hash of the Order.ItemBlock.
      return (i + 31) * 31 + getActionId();
    }
    
    @NonNull
    public ActionClosedOrderFragmentToEditOrderItemFragment setOrderItem(@NonNull Order.ItemBlock itemBlock) {
      if (itemBlock != null) {
        this.arguments.put("orderItem", itemBlock);
        return this;
      } 
      throw new IllegalArgumentException("Argument \"orderItem\" is marked as non-null but was passed a null value.");
    }
    
    @Override
    public String toString() {
      return "ActionClosedOrderFragmentToEditOrderItemFragment(actionId=" + getActionId() + "){orderItem=" + getOrderItem() + "}";
    }
  }
}

/*
 * Keeps the payment-type picker's views in typed fields so callers can reach them directly instead
 * of looking them up by ID. It does no lookup, inflation or checking of its own. It only stores
 * what its constructor receives, and getRoot returns the top LinearLayout as the ViewBinding
 * contract requires.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the payment type picker (cart_payment_selection) that PaymentSelectionFragment looks
 * up in onCreateView and hands over in this order.
 */
public final class PaymentSelectionBinding implements ViewBinding {
  /**
   * Returned by getRoot and kept private, so the root is reached only through that method.
   */
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView balanceDue;
  @NonNull
  public final TextView balanceDueLabel;
  @NonNull
  public final TextView payWith;
  @NonNull
  public final LinearLayout creditCardLayout;
  @NonNull
  public final LinearLayout creditCardsContainer;
  @NonNull
  public final LinearLayout customerCreditCardsContainer;
  @NonNull
  public final LinearLayout manualPaymentsContainer;
  @NonNull
  public final LinearLayout manualPaymentsLayout;
  @NonNull
  public final View storeCreditDivider;
  @NonNull
  public final LinearLayout storeCreditPaymentsContainer;
  @NonNull
  public final LinearLayout storeCreditPaymentsLayout;

  public PaymentSelectionBinding(@NonNull LinearLayout rootView, @NonNull TextView balanceDue,
      @NonNull TextView balanceDueLabel, @NonNull TextView payWith,
      @NonNull LinearLayout creditCardLayout, @NonNull LinearLayout creditCardsContainer,
      @NonNull LinearLayout customerCreditCardsContainer,
      @NonNull LinearLayout manualPaymentsContainer, @NonNull LinearLayout manualPaymentsLayout,
      @NonNull View storeCreditDivider, @NonNull LinearLayout storeCreditPaymentsContainer,
      @NonNull LinearLayout storeCreditPaymentsLayout) {
    this.rootView = rootView;
    this.balanceDue = balanceDue;
    this.balanceDueLabel = balanceDueLabel;
    this.payWith = payWith;
    this.creditCardLayout = creditCardLayout;
    this.creditCardsContainer = creditCardsContainer;
    this.customerCreditCardsContainer = customerCreditCardsContainer;
    this.manualPaymentsContainer = manualPaymentsContainer;
    this.manualPaymentsLayout = manualPaymentsLayout;
    this.storeCreditDivider = storeCreditDivider;
    this.storeCreditPaymentsContainer = storeCreditPaymentsContainer;
    this.storeCreditPaymentsLayout = storeCreditPaymentsLayout;
  }

  /**
   * Returns the same object as the constructor's first argument, so the caller's root view and
   * this binding's root are one instance.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

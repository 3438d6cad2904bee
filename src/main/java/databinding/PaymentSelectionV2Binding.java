/*
 * Gathers the v2 picker's views into fields, and many of those fields are aliases. The constructor
 * takes each view once and stores it under two or more names, so a change made through one alias
 * (visibility, text, children) shows through every other. Nothing is looked up or checked here,
 * and getRoot returns the same LinearLayout that rootLayout holds. The nested
 * ProceedPaymentBinding arrives already bound and is shared by four fields.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elterix.android.views.FontTextInputEditText;

/**
 * Views of the v2 payment-method picker (cart_payment_selection_v2) that PaymentSelectionFragmentV2
 * looks up in onCreateView and hands over in this order; the fragment also reads several of them
 * under their section names (the card tiles, the manual and store-credit sections, the payments
 * and tips added, the balance, the order totals).
 */
public final class PaymentSelectionV2Binding implements ViewBinding {
  /**
   * Private copy of the root; rootLayout holds the same object publicly.
   */
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final LinearLayout rootLayout;
  @NonNull
  public final TextView askTipFromCustomerLabel;
  /**
   * Same TextView as askTipFromCustomerLabel.
   */
  @NonNull
  public final TextView customerTipButton;
  @NonNull
  public final LinearLayout cartDepositPaidDetailList;
  @NonNull
  public final LinearLayout cartDepositTipsDetailList;
  @NonNull
  public final ConstraintLayout paymentAddedCartContainer;
  /**
   * Same ConstraintLayout as paymentAddedCartContainer.
   */
  @NonNull
  public final ConstraintLayout paymentsAddedLayout;
  @NonNull
  public final TextView paymentHeaderBalanceDue;
  /**
   * Same TextView as paymentHeaderBalanceDue. In the same way, balanceLabel below is the
   * paymentHeaderBalanceDueLabel view.
   */
  @NonNull
  public final TextView balanceAmount;
  @NonNull
  public final TextView paymentHeaderBalanceDueLabel;
  @NonNull
  public final TextView balanceLabel;
  @NonNull
  public final TextView paymentHeaderPayWith;
  /**
   * Holds the paymentHeaderPayWith TextView, so text set through this name replaces what that
   * header shows.
   */
  @NonNull
  public final TextView paymentAddedLabel;
  @NonNull
  public final ConstraintLayout paymentTipsCartContainer;
  /**
   * Same ConstraintLayout as paymentTipsCartContainer.
   */
  @NonNull
  public final ConstraintLayout tipsAddedLayout;
  @NonNull
  public final LinearLayout paymentTypesCreditCardLayout;
  /**
   * paymentTypesSection and creditCardLayout both hold paymentTypesCreditCardLayout, so hiding the
   * view under any of the three names hides it under all of them.
   */
  @NonNull
  public final LinearLayout paymentTypesSection;
  @NonNull
  public final LinearLayout creditCardLayout;
  @NonNull
  public final LinearLayout paymentTypesCreditCardsContainer;
  /**
   * Same LinearLayout as paymentTypesCreditCardsContainer, so children added through either name
   * land in one container.
   */
  @NonNull
  public final LinearLayout cardTilesContainer;
  @NonNull
  public final LinearLayout paymentTypesCustomerCreditCardsContainer;
  @NonNull
  public final LinearLayout paymentTypesManualPaymentsContainer;
  /**
   * paymentTypesContainer and manualPaymentsContainer both hold the
   * paymentTypesManualPaymentsContainer argument.
   */
  @NonNull
  public final LinearLayout paymentTypesContainer;
  @NonNull
  public final LinearLayout manualPaymentsContainer;
  @NonNull
  public final LinearLayout paymentTypesManualPaymentsLayout;
  /**
   * Same LinearLayout as paymentTypesManualPaymentsLayout.
   */
  @NonNull
  public final LinearLayout manualPaymentsSection;
  @NonNull
  public final LinearLayout paymentTypesStoreCreditPaymentsContainer;
  /**
   * paymentTypesLayout and storeCreditPaymentsLayout hold the
   * paymentTypesStoreCreditPaymentsContainer argument, so they are the store-credit container
   * view, not the paymentTypesStoreCreditPaymentsLayout view.
   */
  @NonNull
  public final LinearLayout paymentTypesLayout;
  @NonNull
  public final LinearLayout storeCreditPaymentsLayout;
  @NonNull
  public final LinearLayout paymentTypesStoreCreditPaymentsLayout;
  /**
   * Same LinearLayout as paymentTypesStoreCreditPaymentsLayout.
   */
  @NonNull
  public final LinearLayout storeCreditPaymentsSection;
  /**
   * proceedPaymentLayout, proceedToPaymentLayout, orderTotals and cartPricesLayout are one
   * ProceedPaymentBinding instance, so its balance, change and button views can be reached through
   * any of the four.
   */
  @NonNull
  public final ProceedPaymentBinding proceedPaymentLayout;
  @NonNull
  public final ProceedPaymentBinding proceedToPaymentLayout;
  @NonNull
  public final ProceedPaymentBinding orderTotals;
  @NonNull
  public final ProceedPaymentBinding cartPricesLayout;
  @NonNull
  public final FontTextInputEditText tipAmountEditText;

  /**
   * Takes each distinct view once. Most parameters are LinearLayout or TextView, so swapping two
   * arguments of the same type still compiles and binds the wrong view under every one of its
   * aliases; the caller must keep this exact order.
   */
  public PaymentSelectionV2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView askTipFromCustomerLabel, @NonNull LinearLayout cartDepositPaidDetailList,
      @NonNull LinearLayout cartDepositTipsDetailList,
      @NonNull ConstraintLayout paymentAddedCartContainer,
      @NonNull TextView paymentHeaderBalanceDue, @NonNull TextView paymentHeaderBalanceDueLabel,
      @NonNull TextView paymentHeaderPayWith, @NonNull ConstraintLayout paymentTipsCartContainer,
      @NonNull LinearLayout paymentTypesCreditCardLayout,
      @NonNull LinearLayout paymentTypesCreditCardsContainer,
      @NonNull LinearLayout paymentTypesCustomerCreditCardsContainer,
      @NonNull LinearLayout paymentTypesManualPaymentsContainer,
      @NonNull LinearLayout paymentTypesManualPaymentsLayout,
      @NonNull LinearLayout paymentTypesStoreCreditPaymentsContainer,
      @NonNull LinearLayout paymentTypesStoreCreditPaymentsLayout,
      @NonNull ProceedPaymentBinding proceedPaymentLayout,
      @NonNull FontTextInputEditText tipAmountEditText) {
    // rootView and rootLayout come from the same argument, which keeps getRoot and rootLayout
    // pointing at one view.
    this.rootView = rootView;
    this.rootLayout = rootView;
    this.askTipFromCustomerLabel = askTipFromCustomerLabel;
    this.customerTipButton = askTipFromCustomerLabel;
    this.cartDepositPaidDetailList = cartDepositPaidDetailList;
    this.cartDepositTipsDetailList = cartDepositTipsDetailList;
    this.paymentAddedCartContainer = paymentAddedCartContainer;
    this.paymentsAddedLayout = paymentAddedCartContainer;
    this.paymentHeaderBalanceDue = paymentHeaderBalanceDue;
    this.balanceAmount = paymentHeaderBalanceDue;
    this.paymentHeaderBalanceDueLabel = paymentHeaderBalanceDueLabel;
    this.balanceLabel = paymentHeaderBalanceDueLabel;
    this.paymentHeaderPayWith = paymentHeaderPayWith;
    this.paymentAddedLabel = paymentHeaderPayWith;
    this.paymentTipsCartContainer = paymentTipsCartContainer;
    this.tipsAddedLayout = paymentTipsCartContainer;
    this.paymentTypesCreditCardLayout = paymentTypesCreditCardLayout;
    this.paymentTypesSection = paymentTypesCreditCardLayout;
    this.creditCardLayout = paymentTypesCreditCardLayout;
    this.paymentTypesCreditCardsContainer = paymentTypesCreditCardsContainer;
    this.cardTilesContainer = paymentTypesCreditCardsContainer;
    this.paymentTypesCustomerCreditCardsContainer = paymentTypesCustomerCreditCardsContainer;
    this.paymentTypesManualPaymentsContainer = paymentTypesManualPaymentsContainer;
    this.paymentTypesContainer = paymentTypesManualPaymentsContainer;
    this.manualPaymentsContainer = paymentTypesManualPaymentsContainer;
    this.paymentTypesManualPaymentsLayout = paymentTypesManualPaymentsLayout;
    this.manualPaymentsSection = paymentTypesManualPaymentsLayout;
    this.paymentTypesStoreCreditPaymentsContainer = paymentTypesStoreCreditPaymentsContainer;
    this.paymentTypesLayout = paymentTypesStoreCreditPaymentsContainer;
    this.storeCreditPaymentsLayout = paymentTypesStoreCreditPaymentsContainer;
    this.paymentTypesStoreCreditPaymentsLayout = paymentTypesStoreCreditPaymentsLayout;
    this.storeCreditPaymentsSection = paymentTypesStoreCreditPaymentsLayout;
    this.proceedPaymentLayout = proceedPaymentLayout;
    this.proceedToPaymentLayout = proceedPaymentLayout;
    this.orderTotals = proceedPaymentLayout;
    this.cartPricesLayout = proceedPaymentLayout;
    this.tipAmountEditText = tipAmountEditText;
  }

  /**
   * Returns the constructor's first argument, the same object as rootLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

/*
 * Carries the review screen's views as typed fields: the summary values and rows, the numbered tip
 * views, noTip, tipLayout and the apply-payment button. It finds nothing itself and keeps each
 * view from its constructor unchanged, while getRoot returns the top LinearLayout.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the NGP review-payment-with-tip screen. ReviewPaymentWithTipFragment looks the views up
 * itself and hands them to the constructor.
 */
public final class ReviewPaymentBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * applyPaymentButton is the only Button field; the tip views are LinearLayouts and TextViews, so
   * Button-specific calls apply to this field alone.
   */
  public final Button applyPaymentButton;

  public final TextView ccTipsAmount1;

  public final TextView ccTipsAmount2;

  public final TextView ccTipsAmount3;

  public final TextView ccTipsLabel1;

  public final TextView ccTipsLabel2;

  public final TextView ccTipsLabel3;

  /**
   * The tip amount and label TextViews are numbered 1 to 3 while the tip layouts run 1 to 4, so
   * ccTipsLayout4 has no amount or label field of its own.
   */
  public final LinearLayout ccTipsLayout1;

  public final LinearLayout ccTipsLayout2;

  public final LinearLayout ccTipsLayout3;

  public final LinearLayout ccTipsLayout4;

  /**
   * Every ngpReview field except ngpReviewCartPaymentAmountValue and ngpReviewOrderItemsContainer
   * has a matching field of the same type in PosCreateAnOrderBinding.
   */
  public final TextView ngpReviewCartBalanceDueValue;

  public final LinearLayout ngpReviewCartDepositPaidDetailList;

  public final LinearLayout ngpReviewCartDepositPaidLayout;

  public final TextView ngpReviewCartDepositPaidValue;

  public final LinearLayout ngpReviewCartDiscountsLayout;

  public final TextView ngpReviewCartDiscountsValue;

  public final LinearLayout ngpReviewCartPaidLayout;

  public final TextView ngpReviewCartPaymentAmountValue;

  public final TextView ngpReviewCartSubtotalValue;

  public final LinearLayout ngpReviewCartTaxesLayout;

  public final LinearLayout ngpReviewCartTaxesList;

  public final TextView ngpReviewCartTaxesValue;

  public final LinearLayout ngpReviewCartTotalTaxLayout;

  public final TextView ngpReviewCartTotalValue;

  public final ImageView ngpReviewDepositPaidIcon;

  public final LinearLayout ngpReviewOrderItemsContainer;

  public final LinearLayout ngpReviewServiceChargeLayout;

  public final TextView ngpReviewServiceChargeValue;

  public final ImageView ngpReviewTaxIcon;

  public final TextView noTip;

  public final LinearLayout tipLayout;

  /**
   * Arguments map to fields by position only. Long runs share a type (three tip amounts, three tip
   * labels, four tip layouts), so a swap within a run still compiles and binds the wrong view; the
   * caller must follow this exact order.
   */
  public ReviewPaymentBinding(LinearLayout rootView, Button applyPaymentButton, TextView ccTipsAmount1, TextView ccTipsAmount2, TextView ccTipsAmount3, TextView ccTipsLabel1, TextView ccTipsLabel2, TextView ccTipsLabel3, LinearLayout ccTipsLayout1, LinearLayout ccTipsLayout2, LinearLayout ccTipsLayout3, LinearLayout ccTipsLayout4, TextView ngpReviewCartBalanceDueValue, LinearLayout ngpReviewCartDepositPaidDetailList, LinearLayout ngpReviewCartDepositPaidLayout, TextView ngpReviewCartDepositPaidValue, LinearLayout ngpReviewCartDiscountsLayout, TextView ngpReviewCartDiscountsValue, LinearLayout ngpReviewCartPaidLayout, TextView ngpReviewCartPaymentAmountValue, TextView ngpReviewCartSubtotalValue, LinearLayout ngpReviewCartTaxesLayout, LinearLayout ngpReviewCartTaxesList, TextView ngpReviewCartTaxesValue, LinearLayout ngpReviewCartTotalTaxLayout, TextView ngpReviewCartTotalValue, ImageView ngpReviewDepositPaidIcon, LinearLayout ngpReviewOrderItemsContainer, LinearLayout ngpReviewServiceChargeLayout, TextView ngpReviewServiceChargeValue, ImageView ngpReviewTaxIcon, TextView noTip, LinearLayout tipLayout) {
    this.rootView = rootView;
    this.applyPaymentButton = applyPaymentButton;
    this.ccTipsAmount1 = ccTipsAmount1;
    this.ccTipsAmount2 = ccTipsAmount2;
    this.ccTipsAmount3 = ccTipsAmount3;
    this.ccTipsLabel1 = ccTipsLabel1;
    this.ccTipsLabel2 = ccTipsLabel2;
    this.ccTipsLabel3 = ccTipsLabel3;
    this.ccTipsLayout1 = ccTipsLayout1;
    this.ccTipsLayout2 = ccTipsLayout2;
    this.ccTipsLayout3 = ccTipsLayout3;
    this.ccTipsLayout4 = ccTipsLayout4;
    this.ngpReviewCartBalanceDueValue = ngpReviewCartBalanceDueValue;
    this.ngpReviewCartDepositPaidDetailList = ngpReviewCartDepositPaidDetailList;
    this.ngpReviewCartDepositPaidLayout = ngpReviewCartDepositPaidLayout;
    this.ngpReviewCartDepositPaidValue = ngpReviewCartDepositPaidValue;
    this.ngpReviewCartDiscountsLayout = ngpReviewCartDiscountsLayout;
    this.ngpReviewCartDiscountsValue = ngpReviewCartDiscountsValue;
    this.ngpReviewCartPaidLayout = ngpReviewCartPaidLayout;
    this.ngpReviewCartPaymentAmountValue = ngpReviewCartPaymentAmountValue;
    this.ngpReviewCartSubtotalValue = ngpReviewCartSubtotalValue;
    this.ngpReviewCartTaxesLayout = ngpReviewCartTaxesLayout;
    this.ngpReviewCartTaxesList = ngpReviewCartTaxesList;
    this.ngpReviewCartTaxesValue = ngpReviewCartTaxesValue;
    this.ngpReviewCartTotalTaxLayout = ngpReviewCartTotalTaxLayout;
    this.ngpReviewCartTotalValue = ngpReviewCartTotalValue;
    this.ngpReviewDepositPaidIcon = ngpReviewDepositPaidIcon;
    this.ngpReviewOrderItemsContainer = ngpReviewOrderItemsContainer;
    this.ngpReviewServiceChargeLayout = ngpReviewServiceChargeLayout;
    this.ngpReviewServiceChargeValue = ngpReviewServiceChargeValue;
    this.ngpReviewTaxIcon = ngpReviewTaxIcon;
    this.noTip = noTip;
    this.tipLayout = tipLayout;
  }

  /**
   * Returns the constructor's first argument as stored, which is the view the caller treats as the
   * screen's root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

/*
 * Holds the views of a closed-order summary as public final fields, filled only through the public
 * constructor because this class has no bind or inflate. The 33 child views and the root are
 * stored exactly as passed. getRoot returns the same ConstraintLayout that the public rootView
 * field exposes. Many entries pair a LinearLayout with a TextView of the same prefix, such as
 * closedCartTaxesLayout and closedCartTaxesValue, so a row's container and its value can be
 * reached separately.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the closed-order screen (closed_order_fragment). ClosedOrderFragment looks them up
 * itself and hands them to the constructor.
 */
public final class ClosedOrderFragmentBinding implements ViewBinding {
  /**
   * Public here, unlike the private roots in the bindings built by bind, so callers can read it
   * directly or through getRoot; both give the same object.
   */
  @NonNull
  public final ConstraintLayout rootView;
  @NonNull
  public final TextView closedCartBalanceDueLabel;
  @NonNull
  public final TextView closedCartBalanceDueValue;
  @NonNull
  public final LinearLayout closedCartChangeDueLayout;
  @NonNull
  public final TextView closedCartChangeDueValue;
  /**
   * The fields ending in List are LinearLayouts rather than TextViews; the holder keeps only the
   * container, so any detail rows a caller adds inside it are not tracked by this class.
   */
  @NonNull
  public final LinearLayout closedCartDepositPaidDetailList;
  @NonNull
  public final LinearLayout closedCartDepositPaidLayout;
  @NonNull
  public final TextView closedCartDepositPaidValue;
  @NonNull
  public final LinearLayout closedCartDiscountsLayout;
  @NonNull
  public final TextView closedCartDiscountsValue;
  @NonNull
  public final LinearLayout closedCartPaidLayout;
  @NonNull
  public final LinearLayout closedCartRefundsIssuedLayout;
  @NonNull
  public final TextView closedCartRefundsIssuedValue;
  @NonNull
  public final TextView closedCartSubtotalValue;
  @NonNull
  public final LinearLayout closedCartTaxesLayout;
  @NonNull
  public final LinearLayout closedCartTaxesList;
  @NonNull
  public final TextView closedCartTaxesValue;
  @NonNull
  public final LinearLayout closedCartTipAmountLayout;
  @NonNull
  public final LinearLayout closedCartTipDetailsList;
  @NonNull
  public final ImageView closedCartTipIcon;
  @NonNull
  public final LinearLayout closedCartTipLayout;
  @NonNull
  public final TextView closedCartTipValue;
  @NonNull
  public final LinearLayout closedCartTotalTaxLayout;
  @NonNull
  public final TextView closedCartTotalValue;
  @NonNull
  public final ImageView closedDepositPaidIcon;
  @NonNull
  public final LinearLayout closedOrderItemsContainer;
  @NonNull
  public final TextView closedOrderRefund;
  @NonNull
  public final TextView closedOrderStatus;
  @NonNull
  public final TextView closedOrderV2Tips;
  @NonNull
  public final TextView closedOrderVoid;
  @NonNull
  public final LinearLayout closedServiceChargeLayout;
  @NonNull
  public final TextView closedServiceChargeValue;
  @NonNull
  public final ImageView closedTaxIcon;
  @NonNull
  public final TextView emailReceiptButton;

  public ClosedOrderFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView closedCartBalanceDueLabel, @NonNull TextView closedCartBalanceDueValue, @NonNull LinearLayout closedCartChangeDueLayout, @NonNull TextView closedCartChangeDueValue, @NonNull LinearLayout closedCartDepositPaidDetailList, @NonNull LinearLayout closedCartDepositPaidLayout, @NonNull TextView closedCartDepositPaidValue, @NonNull LinearLayout closedCartDiscountsLayout, @NonNull TextView closedCartDiscountsValue, @NonNull LinearLayout closedCartPaidLayout, @NonNull LinearLayout closedCartRefundsIssuedLayout, @NonNull TextView closedCartRefundsIssuedValue, @NonNull TextView closedCartSubtotalValue, @NonNull LinearLayout closedCartTaxesLayout, @NonNull LinearLayout closedCartTaxesList, @NonNull TextView closedCartTaxesValue, @NonNull LinearLayout closedCartTipAmountLayout, @NonNull LinearLayout closedCartTipDetailsList, @NonNull ImageView closedCartTipIcon, @NonNull LinearLayout closedCartTipLayout, @NonNull TextView closedCartTipValue, @NonNull LinearLayout closedCartTotalTaxLayout, @NonNull TextView closedCartTotalValue, @NonNull ImageView closedDepositPaidIcon, @NonNull LinearLayout closedOrderItemsContainer, @NonNull TextView closedOrderRefund, @NonNull TextView closedOrderStatus, @NonNull TextView closedOrderV2Tips, @NonNull TextView closedOrderVoid, @NonNull LinearLayout closedServiceChargeLayout, @NonNull TextView closedServiceChargeValue, @NonNull ImageView closedTaxIcon, @NonNull TextView emailReceiptButton) {
    this.rootView = rootView;
    this.closedCartBalanceDueLabel = closedCartBalanceDueLabel;
    this.closedCartBalanceDueValue = closedCartBalanceDueValue;
    this.closedCartChangeDueLayout = closedCartChangeDueLayout;
    this.closedCartChangeDueValue = closedCartChangeDueValue;
    this.closedCartDepositPaidDetailList = closedCartDepositPaidDetailList;
    this.closedCartDepositPaidLayout = closedCartDepositPaidLayout;
    this.closedCartDepositPaidValue = closedCartDepositPaidValue;
    this.closedCartDiscountsLayout = closedCartDiscountsLayout;
    this.closedCartDiscountsValue = closedCartDiscountsValue;
    this.closedCartPaidLayout = closedCartPaidLayout;
    this.closedCartRefundsIssuedLayout = closedCartRefundsIssuedLayout;
    this.closedCartRefundsIssuedValue = closedCartRefundsIssuedValue;
    this.closedCartSubtotalValue = closedCartSubtotalValue;
    this.closedCartTaxesLayout = closedCartTaxesLayout;
    this.closedCartTaxesList = closedCartTaxesList;
    this.closedCartTaxesValue = closedCartTaxesValue;
    this.closedCartTipAmountLayout = closedCartTipAmountLayout;
    this.closedCartTipDetailsList = closedCartTipDetailsList;
    this.closedCartTipIcon = closedCartTipIcon;
    this.closedCartTipLayout = closedCartTipLayout;
    this.closedCartTipValue = closedCartTipValue;
    this.closedCartTotalTaxLayout = closedCartTotalTaxLayout;
    this.closedCartTotalValue = closedCartTotalValue;
    this.closedDepositPaidIcon = closedDepositPaidIcon;
    this.closedOrderItemsContainer = closedOrderItemsContainer;
    this.closedOrderRefund = closedOrderRefund;
    this.closedOrderStatus = closedOrderStatus;
    this.closedOrderV2Tips = closedOrderV2Tips;
    this.closedOrderVoid = closedOrderVoid;
    this.closedServiceChargeLayout = closedServiceChargeLayout;
    this.closedServiceChargeValue = closedServiceChargeValue;
    this.closedTaxIcon = closedTaxIcon;
    this.emailReceiptButton = emailReceiptButton;
  }

  /**
   * Returns the ConstraintLayout given to the constructor, typed as such rather than as plain
   * View, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

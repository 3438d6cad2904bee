/*
 * Binds the cart screen's views to typed fields by ID. inflate builds the layout and passes its
 * root to bind. bind finds each required child, stops at the first absent one and reports it by
 * resource name; when every view is found, it calls the private constructor with all of them in
 * field order. Since the constructor is private, bind is the only way to get an instance, so every
 * instance holds a non-null view in each field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterix.bookerandroid.R;

/**
 * Views of the cart screen (pos_create_an_order) that CartFragment reads: totals, paid amounts,
 * intended payments and the checkout buttons.
 */
public final class PosCreateAnOrderBinding implements ViewBinding {
  /**
   * Cast from the View given to bind and returned by getRoot. If the layout's root is not a
   * LinearLayout, bind throws ClassCastException before this field is ever set.
   */
  @NonNull
  private final LinearLayout rootView;
  /**
   * Each field's declared type must match the widget class in the layout or be a superclass of it.
   * bind assigns findChildViewById's generic result to a local of that type, so a mismatch throws
   * ClassCastException instead of being reported as a missing view.
   */
  @NonNull
  public final TextView cartBalanceDueValue;
  /**
   * cartDepositPaidDetailList and cartTaxesList are LinearLayouts just like the row layouts, so in
   * bind only their IDs tell them apart.
   */
  @NonNull
  public final LinearLayout cartDepositPaidDetailList;
  @NonNull
  public final LinearLayout cartDepositPaidLayout;
  @NonNull
  public final TextView cartDepositPaidValue;
  @NonNull
  public final LinearLayout cartDiscountsLayout;
  @NonNull
  public final TextView cartDiscountsValue;
  @NonNull
  public final LinearLayout cartPaidLayout;
  @NonNull
  public final LinearLayout cartPricesLayout;
  @NonNull
  public final LinearLayout cartServiceChargeLayout;
  @NonNull
  public final TextView cartServiceChargeValue;
  @NonNull
  public final TextView cartSubtotalValue;
  @NonNull
  public final LinearLayout cartTaxesLayout;
  @NonNull
  public final LinearLayout cartTaxesList;
  @NonNull
  public final TextView cartTaxesValue;
  @NonNull
  public final LinearLayout cartTotalTaxLayout;
  @NonNull
  public final TextView cartTotalValue;
  /**
   * Typed as plain EditText, so the layout may use any EditText subclass for this view.
   */
  @NonNull
  public final EditText cashPaymentTipEditText;
  @NonNull
  public final TextView changeTip;
  /**
   * The Button fields accept any Button subclass in the layout for the same reason.
   */
  @NonNull
  public final Button chargeNowButton;
  @NonNull
  public final TextView customerBenefitText;
  @NonNull
  public final LinearLayout customerBenefitsLayout;
  @NonNull
  public final LinearLayout customerPreferredTipLayout;
  /**
   * depositPaidIcon and taxIcon are the only ImageView fields, and a layout that puts a
   * non-ImageView under either ID fails in bind.
   */
  @NonNull
  public final ImageView depositPaidIcon;
  @NonNull
  public final LinearLayout inlineTipLayout;
  @NonNull
  public final TextView intendedBalanceDueValue;
  @NonNull
  public final LinearLayout intendedButtonsLayout;
  @NonNull
  public final LinearLayout paymentTypesCreditCardLayout;
  @NonNull
  public final LinearLayout paymentTypesCustomerCreditCardsContainer;
  @NonNull
  public final Button proceedToPaymentButton;
  @NonNull
  public final ImageView taxIcon;
  @NonNull
  public final TextView tipBasedOnValue;
  @NonNull
  public final TextView tipPercentage;
  @NonNull
  public final Button useOtherPaymentButton;
  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null. The parameter order is the order in which bind passes the views.
   */
  private PosCreateAnOrderBinding(@NonNull LinearLayout rootView, @NonNull TextView cartBalanceDueValue, @NonNull LinearLayout cartDepositPaidDetailList, @NonNull LinearLayout cartDepositPaidLayout, @NonNull TextView cartDepositPaidValue, @NonNull LinearLayout cartDiscountsLayout, @NonNull TextView cartDiscountsValue, @NonNull LinearLayout cartPaidLayout, @NonNull LinearLayout cartPricesLayout, @NonNull LinearLayout cartServiceChargeLayout, @NonNull TextView cartServiceChargeValue, @NonNull TextView cartSubtotalValue, @NonNull LinearLayout cartTaxesLayout, @NonNull LinearLayout cartTaxesList, @NonNull TextView cartTaxesValue, @NonNull LinearLayout cartTotalTaxLayout, @NonNull TextView cartTotalValue, @NonNull EditText cashPaymentTipEditText, @NonNull TextView changeTip, @NonNull Button chargeNowButton, @NonNull TextView customerBenefitText, @NonNull LinearLayout customerBenefitsLayout, @NonNull LinearLayout customerPreferredTipLayout, @NonNull ImageView depositPaidIcon, @NonNull LinearLayout inlineTipLayout, @NonNull TextView intendedBalanceDueValue, @NonNull LinearLayout intendedButtonsLayout, @NonNull LinearLayout paymentTypesCreditCardLayout, @NonNull LinearLayout paymentTypesCustomerCreditCardsContainer, @NonNull Button proceedToPaymentButton, @NonNull ImageView taxIcon, @NonNull TextView tipBasedOnValue, @NonNull TextView tipPercentage, @NonNull Button useOtherPaymentButton) {
    this.rootView = rootView;
    this.cartBalanceDueValue = cartBalanceDueValue;
    this.cartDepositPaidDetailList = cartDepositPaidDetailList;
    this.cartDepositPaidLayout = cartDepositPaidLayout;
    this.cartDepositPaidValue = cartDepositPaidValue;
    this.cartDiscountsLayout = cartDiscountsLayout;
    this.cartDiscountsValue = cartDiscountsValue;
    this.cartPaidLayout = cartPaidLayout;
    this.cartPricesLayout = cartPricesLayout;
    this.cartServiceChargeLayout = cartServiceChargeLayout;
    this.cartServiceChargeValue = cartServiceChargeValue;
    this.cartSubtotalValue = cartSubtotalValue;
    this.cartTaxesLayout = cartTaxesLayout;
    this.cartTaxesList = cartTaxesList;
    this.cartTaxesValue = cartTaxesValue;
    this.cartTotalTaxLayout = cartTotalTaxLayout;
    this.cartTotalValue = cartTotalValue;
    this.cashPaymentTipEditText = cashPaymentTipEditText;
    this.changeTip = changeTip;
    this.chargeNowButton = chargeNowButton;
    this.customerBenefitText = customerBenefitText;
    this.customerBenefitsLayout = customerBenefitsLayout;
    this.customerPreferredTipLayout = customerPreferredTipLayout;
    this.depositPaidIcon = depositPaidIcon;
    this.inlineTipLayout = inlineTipLayout;
    this.intendedBalanceDueValue = intendedBalanceDueValue;
    this.intendedButtonsLayout = intendedButtonsLayout;
    this.paymentTypesCreditCardLayout = paymentTypesCreditCardLayout;
    this.paymentTypesCustomerCreditCardsContainer = paymentTypesCustomerCreditCardsContainer;
    this.proceedToPaymentButton = proceedToPaymentButton;
    this.taxIcon = taxIcon;
    this.tipBasedOnValue = tipBasedOnValue;
    this.tipPercentage = tipPercentage;
    this.useOtherPaymentButton = useOtherPaymentButton;
  }

  /**
   * Returns the root passed to bind. For an instance made by inflate, this is the view the
   * inflater created, attached to parent only when attachToParent was true.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PosCreateAnOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater create LayoutParams that match parent's type
    // while leaving the root detached; with a null parent, the root gets no parent-derived params.
    View root = inflater.inflate(R.layout.pos_create_an_order, parent, false);
    // parent must be non-null whenever this is true, or addView throws NullPointerException.
    // addView places the root after parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root is attached, so if a view is missing the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree carries the required IDs, including a root inflated elsewhere.
   * It neither inflates nor attaches.
   */
  @NonNull
  public static PosCreateAnOrderBinding bind(@NonNull View rootView) {
    // The first view that is missing is named in the exception.
    int id;
    // id is declared outside the labeled block, so it keeps its last value after a break. Because
    // it is set before each lookup, a failed check leaves id holding exactly the ID whose lookup
    // returned null, and the code after the block turns that ID into a name.
    missingId: {
      // Lookups run in alphabetical order of the ID names, so when several views are absent the
      // earliest in that order is reported. For example, with both change_tip and tax_icon absent,
      // the checks stop at change_tip and tax_icon is never looked up.
      id = R.id.cart_balance_due_value;
      // findChildViewById searches rootView's children and their descendants, but not rootView
      // itself. It returns null when no child has the ID or when rootView is not a ViewGroup; if
      // the ID appears more than once, the match in the earliest child subtree wins.
      TextView cartBalanceDueValue = ViewBindings.findChildViewById(rootView, id);
      // Lookup goes by ID only, so a view set to GONE still counts as found; only a view absent
      // from the hierarchy reaches the break.
      if (cartBalanceDueValue == null) {
        break missingId;
      }

      id = R.id.cart_deposit_paid_detail_list;
      LinearLayout cartDepositPaidDetailList = ViewBindings.findChildViewById(rootView, id);
      if (cartDepositPaidDetailList == null) {
        break missingId;
      }

      id = R.id.cart_deposit_paid_layout;
      LinearLayout cartDepositPaidLayout = ViewBindings.findChildViewById(rootView, id);
      if (cartDepositPaidLayout == null) {
        break missingId;
      }

      id = R.id.cart_deposit_paid_value;
      TextView cartDepositPaidValue = ViewBindings.findChildViewById(rootView, id);
      if (cartDepositPaidValue == null) {
        break missingId;
      }

      id = R.id.cart_discounts_layout;
      LinearLayout cartDiscountsLayout = ViewBindings.findChildViewById(rootView, id);
      if (cartDiscountsLayout == null) {
        break missingId;
      }

      id = R.id.cart_discounts_value;
      TextView cartDiscountsValue = ViewBindings.findChildViewById(rootView, id);
      if (cartDiscountsValue == null) {
        break missingId;
      }

      id = R.id.cart_paid_layout;
      LinearLayout cartPaidLayout = ViewBindings.findChildViewById(rootView, id);
      if (cartPaidLayout == null) {
        break missingId;
      }

      id = R.id.cart_prices_layout;
      LinearLayout cartPricesLayout = ViewBindings.findChildViewById(rootView, id);
      if (cartPricesLayout == null) {
        break missingId;
      }

      id = R.id.cart_service_charge_layout;
      LinearLayout cartServiceChargeLayout = ViewBindings.findChildViewById(rootView, id);
      if (cartServiceChargeLayout == null) {
        break missingId;
      }

      id = R.id.cart_service_charge_value;
      TextView cartServiceChargeValue = ViewBindings.findChildViewById(rootView, id);
      if (cartServiceChargeValue == null) {
        break missingId;
      }

      id = R.id.cart_subtotal_value;
      TextView cartSubtotalValue = ViewBindings.findChildViewById(rootView, id);
      if (cartSubtotalValue == null) {
        break missingId;
      }

      id = R.id.cart_taxes_layout;
      LinearLayout cartTaxesLayout = ViewBindings.findChildViewById(rootView, id);
      if (cartTaxesLayout == null) {
        break missingId;
      }

      id = R.id.cart_taxes_list;
      LinearLayout cartTaxesList = ViewBindings.findChildViewById(rootView, id);
      if (cartTaxesList == null) {
        break missingId;
      }

      id = R.id.cart_taxes_value;
      TextView cartTaxesValue = ViewBindings.findChildViewById(rootView, id);
      if (cartTaxesValue == null) {
        break missingId;
      }

      id = R.id.cart_total_tax_layout;
      LinearLayout cartTotalTaxLayout = ViewBindings.findChildViewById(rootView, id);
      if (cartTotalTaxLayout == null) {
        break missingId;
      }

      id = R.id.cart_total_value;
      TextView cartTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (cartTotalValue == null) {
        break missingId;
      }

      // cash_payment_tip_edit_text must be an EditText or a subclass of it. Any other widget with
      // this ID throws ClassCastException here rather than the missing-view exception.
      id = R.id.cash_payment_tip_edit_text;
      EditText cashPaymentTipEditText = ViewBindings.findChildViewById(rootView, id);
      if (cashPaymentTipEditText == null) {
        break missingId;
      }

      id = R.id.change_tip;
      TextView changeTip = ViewBindings.findChildViewById(rootView, id);
      if (changeTip == null) {
        break missingId;
      }

      id = R.id.charge_now_button;
      Button chargeNowButton = ViewBindings.findChildViewById(rootView, id);
      if (chargeNowButton == null) {
        break missingId;
      }

      id = R.id.customer_benefit_text;
      TextView customerBenefitText = ViewBindings.findChildViewById(rootView, id);
      if (customerBenefitText == null) {
        break missingId;
      }

      id = R.id.customer_benefits_layout;
      LinearLayout customerBenefitsLayout = ViewBindings.findChildViewById(rootView, id);
      if (customerBenefitsLayout == null) {
        break missingId;
      }

      id = R.id.customer_preferred_tip_layout;
      LinearLayout customerPreferredTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (customerPreferredTipLayout == null) {
        break missingId;
      }

      id = R.id.deposit_paid_icon;
      ImageView depositPaidIcon = ViewBindings.findChildViewById(rootView, id);
      if (depositPaidIcon == null) {
        break missingId;
      }

      id = R.id.inline_tip_layout;
      LinearLayout inlineTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (inlineTipLayout == null) {
        break missingId;
      }

      id = R.id.intended_balance_due_value;
      TextView intendedBalanceDueValue = ViewBindings.findChildViewById(rootView, id);
      if (intendedBalanceDueValue == null) {
        break missingId;
      }

      id = R.id.intended_buttons_layout;
      LinearLayout intendedButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (intendedButtonsLayout == null) {
        break missingId;
      }

      id = R.id.payment_types_credit_card_layout;
      LinearLayout paymentTypesCreditCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentTypesCreditCardLayout == null) {
        break missingId;
      }

      id = R.id.payment_types_customer_credit_cards_container;
      LinearLayout paymentTypesCustomerCreditCardsContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentTypesCustomerCreditCardsContainer == null) {
        break missingId;
      }

      id = R.id.proceed_to_payment_button;
      Button proceedToPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (proceedToPaymentButton == null) {
        break missingId;
      }

      id = R.id.tax_icon;
      ImageView taxIcon = ViewBindings.findChildViewById(rootView, id);
      if (taxIcon == null) {
        break missingId;
      }

      id = R.id.tip_based_on_value;
      TextView tipBasedOnValue = ViewBindings.findChildViewById(rootView, id);
      if (tipBasedOnValue == null) {
        break missingId;
      }

      id = R.id.tip_percentage;
      TextView tipPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tipPercentage == null) {
        break missingId;
      }

      // Last check; reaching the return below means every lookup found its view.
      id = R.id.use_other_payment_button;
      Button useOtherPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (useOtherPaymentButton == null) {
        break missingId;
      }

      // This cast is the only place the root's own type is checked, so a layout whose root is not
      // a LinearLayout passes every lookup and then throws ClassCastException here. Neighbouring
      // arguments often share a type, so reordering them would still compile.
      return new PosCreateAnOrderBinding((LinearLayout) rootView, cartBalanceDueValue, cartDepositPaidDetailList, cartDepositPaidLayout, cartDepositPaidValue, cartDiscountsLayout, cartDiscountsValue, cartPaidLayout, cartPricesLayout, cartServiceChargeLayout, cartServiceChargeValue, cartSubtotalValue, cartTaxesLayout, cartTaxesList, cartTaxesValue, cartTotalTaxLayout, cartTotalValue, cashPaymentTipEditText, changeTip, chargeNowButton, customerBenefitText, customerBenefitsLayout, customerPreferredTipLayout, depositPaidIcon, inlineTipLayout, intendedBalanceDueValue, intendedButtonsLayout, paymentTypesCreditCardLayout, paymentTypesCustomerCreditCardsContainer, proceedToPaymentButton, taxIcon, tipBasedOnValue, tipPercentage, useOtherPaymentButton);
    }
    // Reached only through a break, with id set to the failed lookup. getResourceName gives the
    // full name in package:type/entry form, so the message ends like package:id/change_tip.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a caller that catches only ClassCastException or
    // Resources.NotFoundException will not see it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

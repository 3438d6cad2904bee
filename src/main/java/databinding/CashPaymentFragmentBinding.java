/*
 * Looks up the views of one cash-payment layout and keeps them as typed fields, wrapping two
 * sub-blocks in their own binding classes. inflate builds the tree and passes its root to bind.
 * bind walks the ids in a fixed order and, as it reaches the views for addPaymentLayout and
 * payment_information_view, hands them to those classes' bind methods. It builds the instance only
 * once every lookup has succeeded. getRoot returns the LinearLayout root, and every field is
 * final.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterix.bookerandroid.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding of cash_payment_fragment, with the add-payment bar and the payment-information block.
 */
public final class CashPaymentFragmentBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Stores the object returned by AddPaymentLayoutBinding.bind, not the raw view found under the
   * id, so that block's children are reached through it.
   */
  public final AddPaymentLayoutBinding addPaymentLayout;

  public final TextView applyPaymentButton;

  public final EditText cashPaymentEditText;

  public final TextInputLayout cashPaymentLayout;

  public final EditText cashPaymentTipEditText;

  /**
   * Several fields are typed as plain View, so callers can use only View methods on them without a
   * cast.
   */
  public final View changeGroup;

  public final TextView paymentBalanceChangeAmount;

  public final TextView paymentBalanceDueAmount;

  public final View paymentBalanceDueLayout;

  public final PaymentInformationBinding paymentInformationView;

  public final View paymentPaymentDueLayout;

  public final View paymentTipTextInputLayout;

  public final TextView totalCashDueAmount;

  public final View totalCashDueLayout;

  /**
   * Private, with no null annotations; bind is its only caller and checks every argument first.
   */
  private CashPaymentFragmentBinding(LinearLayout rootView,
      AddPaymentLayoutBinding addPaymentLayout, TextView applyPaymentButton,
      EditText cashPaymentEditText, TextInputLayout cashPaymentLayout,
      EditText cashPaymentTipEditText, View changeGroup, TextView paymentBalanceChangeAmount,
      TextView paymentBalanceDueAmount, View paymentBalanceDueLayout,
      PaymentInformationBinding paymentInformationView, View paymentPaymentDueLayout,
      View paymentTipTextInputLayout, TextView totalCashDueAmount, View totalCashDueLayout) {
    this.rootView = rootView;
    this.addPaymentLayout = addPaymentLayout;
    this.applyPaymentButton = applyPaymentButton;
    this.cashPaymentEditText = cashPaymentEditText;
    this.cashPaymentLayout = cashPaymentLayout;
    this.cashPaymentTipEditText = cashPaymentTipEditText;
    this.changeGroup = changeGroup;
    this.paymentBalanceChangeAmount = paymentBalanceChangeAmount;
    this.paymentBalanceDueAmount = paymentBalanceDueAmount;
    this.paymentBalanceDueLayout = paymentBalanceDueLayout;
    this.paymentInformationView = paymentInformationView;
    this.paymentPaymentDueLayout = paymentPaymentDueLayout;
    this.paymentTipTextInputLayout = paymentTipTextInputLayout;
    this.totalCashDueAmount = totalCashDueAmount;
    this.totalCashDueLayout = totalCashDueLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no parent-free overload here, so callers pass a parent, or null with attachToParent
   * false.
   */
  public static CashPaymentFragmentBinding inflate(LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that inflate returns the new root rather than the parent; a
    // true attachToParent then requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.cash_payment_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CashPaymentFragmentBinding bind(View rootView) {
    int id;
    // Any failed lookup breaks out of this block with id still set to the missing view, skipping
    // the return and reaching the exception below.
    missingId: {
      id = R.id.addPaymentLayout;
      View addPaymentLayout = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentLayout == null) {
        break missingId;
      }
      // The nested bind runs at this point in the sequence, before apply_payment_button is
      // checked; what happens if its own children are missing is decided in that class.
      AddPaymentLayoutBinding addPaymentLayoutBinding = AddPaymentLayoutBinding.bind(addPaymentLayout);

      id = R.id.apply_payment_button;
      TextView applyPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (applyPaymentButton == null) {
        break missingId;
      }

      id = R.id.cash_payment_edit_text;
      EditText cashPaymentEditText = ViewBindings.findChildViewById(rootView, id);
      if (cashPaymentEditText == null) {
        break missingId;
      }

      id = R.id.cash_payment_layout;
      TextInputLayout cashPaymentLayout = ViewBindings.findChildViewById(rootView, id);
      if (cashPaymentLayout == null) {
        break missingId;
      }

      id = R.id.cash_payment_tip_edit_text;
      EditText cashPaymentTipEditText = ViewBindings.findChildViewById(rootView, id);
      if (cashPaymentTipEditText == null) {
        break missingId;
      }

      id = R.id.change_group;
      View changeGroup = ViewBindings.findChildViewById(rootView, id);
      if (changeGroup == null) {
        break missingId;
      }

      id = R.id.payment_balance_change_amount;
      TextView paymentBalanceChangeAmount = ViewBindings.findChildViewById(rootView, id);
      if (paymentBalanceChangeAmount == null) {
        break missingId;
      }

      id = R.id.payment_balance_due_amount;
      TextView paymentBalanceDueAmount = ViewBindings.findChildViewById(rootView, id);
      if (paymentBalanceDueAmount == null) {
        break missingId;
      }

      id = R.id.payment_balance_due_layout;
      View paymentBalanceDueLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentBalanceDueLayout == null) {
        break missingId;
      }

      id = R.id.payment_information_view;
      View paymentInformationView = ViewBindings.findChildViewById(rootView, id);
      if (paymentInformationView == null) {
        break missingId;
      }
      // Same pattern as above: the found view is wrapped, and the field keeps the wrapper.
      PaymentInformationBinding paymentInformationBinding =
          PaymentInformationBinding.bind(paymentInformationView);

      id = R.id.payment_payment_due_layout;
      View paymentPaymentDueLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentPaymentDueLayout == null) {
        break missingId;
      }

      id = R.id.payment_tip_text_input_layout;
      View paymentTipTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentTipTextInputLayout == null) {
        break missingId;
      }

      id = R.id.total_cash_due_amount;
      TextView totalCashDueAmount = ViewBindings.findChildViewById(rootView, id);
      if (totalCashDueAmount == null) {
        break missingId;
      }

      id = R.id.total_cash_due_layout;
      View totalCashDueLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalCashDueLayout == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so a root of any other class cannot be bound.
      return new CashPaymentFragmentBinding((LinearLayout) rootView, addPaymentLayoutBinding,
          applyPaymentButton, cashPaymentEditText, cashPaymentLayout, cashPaymentTipEditText,
          changeGroup, paymentBalanceChangeAmount, paymentBalanceDueAmount,
          paymentBalanceDueLayout, paymentInformationBinding, paymentPaymentDueLayout,
          paymentTipTextInputLayout, totalCashDueAmount, totalCashDueLayout);
    }
    // Turns the id of the first missing view into its resource name; a missing
    // total_cash_due_layout, for example, yields a message ending in that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or binds the store credit payment layout and resolves its eleven child views: header
 * and amount texts, the store credit group view, the amount input with its text input layout, and
 * the apply button. bind is the single place where views are resolved; inflate only creates the
 * layout and hands its root to bind. Every child is required, so a layout missing any of them
 * fails at bind time instead of leaving a null field.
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
 * Binding of store_credit_payment_fragment: balance, available store credit, amount field and apply button.
 */
public final class StoreCreditPaymentBinding implements ViewBinding {
  /**
   * Not annotated, but bind only builds an instance after every lookup has returned non-null.
   */
  private final LinearLayout rootView;

  public final TextView paymentTypeHeader;

  public final TextView paymentBalanceDueAmount;

  public final View storeCreditGroup;

  public final TextView availableStoreCreditValue;

  public final TextView paymentTenderedLabel;

  public final TextInputLayout storeCreditPaymentAmountLayout;

  public final EditText storeCreditPaymentAmountEditText;

  public final TextView paymentChargeAmount;

  public final TextView paymentBalanceChangeLabel;

  public final TextView paymentBalanceRemainingAmount;

  /**
   * Typed as TextView, so the apply control in the layout must be a TextView or a subclass such as
   * Button; otherwise the assignment after findChildViewById throws a ClassCastException.
   */
  public final TextView applyPaymentButton;

  private StoreCreditPaymentBinding(LinearLayout rootView, TextView paymentTypeHeader, TextView paymentBalanceDueAmount, View storeCreditGroup, TextView availableStoreCreditValue, TextView paymentTenderedLabel, TextInputLayout storeCreditPaymentAmountLayout, EditText storeCreditPaymentAmountEditText, TextView paymentChargeAmount, TextView paymentBalanceChangeLabel, TextView paymentBalanceRemainingAmount, TextView applyPaymentButton) {
    this.rootView = rootView;
    this.paymentTypeHeader = paymentTypeHeader;
    this.paymentBalanceDueAmount = paymentBalanceDueAmount;
    this.storeCreditGroup = storeCreditGroup;
    this.availableStoreCreditValue = availableStoreCreditValue;
    this.paymentTenderedLabel = paymentTenderedLabel;
    this.storeCreditPaymentAmountLayout = storeCreditPaymentAmountLayout;
    this.storeCreditPaymentAmountEditText = storeCreditPaymentAmountEditText;
    this.paymentChargeAmount = paymentChargeAmount;
    this.paymentBalanceChangeLabel = paymentBalanceChangeLabel;
    this.paymentBalanceRemainingAmount = paymentBalanceRemainingAmount;
    this.applyPaymentButton = applyPaymentButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, since attaching calls parent.addView.
   */
  public static StoreCreditPaymentBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false here, so inflate returns the layout's own root rather than the
    // parent. The parent only supplies layout parameters, and the optional attach is done by hand.
    View root = inflater.inflate(R.layout.store_credit_payment_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required child in a fixed order. rootView must be the layout's LinearLayout
   * root, because the cast at the end throws otherwise.
   */
  public static StoreCreditPaymentBinding bind(View rootView) {
    // id always holds the id being checked, so after a break it names the first missing view. For
    // example, if payment_charge_amount is absent, the seven earlier lookups succeed, id is left
    // at that id, and the message names it.
    int id;
    // In this labeled block, any missing view breaks out to the error below, and the only normal
    // exit is the return at its end.
    missingId: {
      id = R.id.payment_type_header;
      TextView paymentTypeHeader = ViewBindings.findChildViewById(rootView, id);
      if (paymentTypeHeader == null) {
        break missingId;
      }

      id = R.id.payment_balance_due_amount;
      TextView paymentBalanceDueAmount = ViewBindings.findChildViewById(rootView, id);
      if (paymentBalanceDueAmount == null) {
        break missingId;
      }

      id = R.id.store_credit_group;
      View storeCreditGroup = ViewBindings.findChildViewById(rootView, id);
      if (storeCreditGroup == null) {
        break missingId;
      }

      id = R.id.available_store_credit_value;
      TextView availableStoreCreditValue = ViewBindings.findChildViewById(rootView, id);
      if (availableStoreCreditValue == null) {
        break missingId;
      }

      id = R.id.payment_tendered_label;
      TextView paymentTenderedLabel = ViewBindings.findChildViewById(rootView, id);
      if (paymentTenderedLabel == null) {
        break missingId;
      }

      id = R.id.store_credit_payment_amount_layout;
      TextInputLayout storeCreditPaymentAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (storeCreditPaymentAmountLayout == null) {
        break missingId;
      }

      id = R.id.store_credit_payment_amount_edit_text;
      EditText storeCreditPaymentAmountEditText = ViewBindings.findChildViewById(rootView, id);
      if (storeCreditPaymentAmountEditText == null) {
        break missingId;
      }

      id = R.id.payment_charge_amount;
      TextView paymentChargeAmount = ViewBindings.findChildViewById(rootView, id);
      if (paymentChargeAmount == null) {
        break missingId;
      }

      id = R.id.payment_balance_change_label;
      TextView paymentBalanceChangeLabel = ViewBindings.findChildViewById(rootView, id);
      if (paymentBalanceChangeLabel == null) {
        break missingId;
      }

      id = R.id.payment_balance_remaining_amount;
      TextView paymentBalanceRemainingAmount = ViewBindings.findChildViewById(rootView, id);
      if (paymentBalanceRemainingAmount == null) {
        break missingId;
      }

      id = R.id.apply_payment_button;
      TextView applyPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (applyPaymentButton == null) {
        break missingId;
      }

      return new StoreCreditPaymentBinding((LinearLayout) rootView, paymentTypeHeader, paymentBalanceDueAmount, storeCreditGroup, availableStoreCreditValue, paymentTenderedLabel, storeCreditPaymentAmountLayout, storeCreditPaymentAmountEditText, paymentChargeAmount, paymentBalanceChangeLabel, paymentBalanceRemainingAmount, applyPaymentButton);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

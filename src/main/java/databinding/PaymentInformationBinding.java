/*
 * Binds an included block of payment fields: balance due, amount and tip inputs, the amount to
 * charge, the remaining balance and a tip label. Only bind is offered. The caller passes the
 * block's root view, and bind looks up the six children below it, returning a complete binding or
 * throwing on the first absent id.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterix.bookerandroid.R;

/**
 * Binding of the included payment-information block (its root is the container) shown when payment and tip are edited
 * separately: balance due, payment and tip inputs, amount to charge, remaining balance and tip.
 */
public final class PaymentInformationBinding implements ViewBinding {
  /**
   * Kept as a plain View, so unlike the bindings with a LinearLayout root, any view class can
   * serve as the root without a cast.
   */
  private final View rootView;

  public final TextView balanceDueAmount;

  public final EditText amountEditText;

  public final EditText tipEditText;

  public final TextView amountToChargeAmount;

  public final TextView balanceRemainingAmount;

  public final TextView remainingTipLabel;

  private PaymentInformationBinding(View rootView, TextView balanceDueAmount, EditText amountEditText, EditText tipEditText,
      TextView amountToChargeAmount, TextView balanceRemainingAmount, TextView remainingTipLabel) {
    this.rootView = rootView;
    this.balanceDueAmount = balanceDueAmount;
    this.amountEditText = amountEditText;
    this.tipEditText = tipEditText;
    this.amountToChargeAmount = amountToChargeAmount;
    this.balanceRemainingAmount = balanceRemainingAmount;
    this.remainingTipLabel = remainingTipLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  public static PaymentInformationBinding bind(View rootView) {
    // Set before each lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.balance_due_amount;
      TextView balanceDueAmount = ViewBindings.findChildViewById(rootView, id);
      if (balanceDueAmount == null) {
        break missingId;
      }

      id = R.id.amount_edit_text;
      EditText amountEditText = ViewBindings.findChildViewById(rootView, id);
      if (amountEditText == null) {
        break missingId;
      }

      id = R.id.tip_edit_text;
      EditText tipEditText = ViewBindings.findChildViewById(rootView, id);
      if (tipEditText == null) {
        break missingId;
      }

      id = R.id.amount_to_charge_amount;
      TextView amountToChargeAmount = ViewBindings.findChildViewById(rootView, id);
      if (amountToChargeAmount == null) {
        break missingId;
      }

      id = R.id.balance_remaining_amount;
      TextView balanceRemainingAmount = ViewBindings.findChildViewById(rootView, id);
      if (balanceRemainingAmount == null) {
        break missingId;
      }

      id = R.id.remaining_tip_label;
      TextView remainingTipLabel = ViewBindings.findChildViewById(rootView, id);
      if (remainingTipLabel == null) {
        break missingId;
      }

      // No cast is applied to rootView, so reaching this line depends only on the six lookups
      // succeeding.
      return new PaymentInformationBinding(rootView, balanceDueAmount,
          amountEditText, tipEditText, amountToChargeAmount, balanceRemainingAmount,
          remainingTipLabel);
    }
    // The resource name of the failing id goes into the NullPointerException message so the absent
    // view can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the card details screen: amounts, the tip input, a save-card check box, a next button and
 * an embedded card form. inflate creates the screen and passes it to bind, which looks up each
 * child below the root by id. For dialog_form it hands the found view to NgpCardFormBinding.bind,
 * so the nested form's ten views are checked in the same call. The result is either fully
 * populated or an exception is thrown.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
 * Binding of ngp_manually_enter_cc_details: amounts, inline tip, card form, save-card box and Next.
 */
public final class NgpManuallyEnterCcDetailsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView amountToCharge;

  public final TextView balRemaining;

  /**
   * Not a view but the nested form's binding; its fields are reached as dialogForm.cardNumber and
   * so on, and its root is the dialog_form view.
   */
  public final NgpCardFormBinding dialogForm;

  public final TextView manualCcBalDueAmount;

  public final TextInputLayout manualCcPaymentLayout;

  public final TextView nextButton;

  public final EditText paymentAmountEditText;

  public final EditText paymentTipEditText;

  public final View paymentTipLayout;

  public final CheckBox rememberCheckBox;

  private NgpManuallyEnterCcDetailsBinding(LinearLayout rootView, TextView amountToCharge, TextView balRemaining, NgpCardFormBinding dialogForm, TextView manualCcBalDueAmount, TextInputLayout manualCcPaymentLayout, TextView nextButton, EditText paymentAmountEditText, EditText paymentTipEditText, View paymentTipLayout, CheckBox rememberCheckBox) {
    this.rootView = rootView;
    this.amountToCharge = amountToCharge;
    this.balRemaining = balRemaining;
    this.dialogForm = dialogForm;
    this.manualCcBalDueAmount = manualCcBalDueAmount;
    this.manualCcPaymentLayout = manualCcPaymentLayout;
    this.nextButton = nextButton;
    this.paymentAmountEditText = paymentAmountEditText;
    this.paymentTipEditText = paymentTipEditText;
    this.paymentTipLayout = paymentTipLayout;
    this.rememberCheckBox = rememberCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static NgpManuallyEnterCcDetailsBinding inflate(LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; addView below attaches the view and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ngp_manually_enter_cc_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NgpManuallyEnterCcDetailsBinding bind(View rootView) {
    // id tracks the view being sought, so after a break it names the absent one for the exception
    // built after the block.
    int id;
    missingId: {
      id = R.id.amount_to_charge;
      TextView amountToCharge = ViewBindings.findChildViewById(rootView, id);
      if (amountToCharge == null) {
        break missingId;
      }

      id = R.id.bal_remaining;
      TextView balRemaining = ViewBindings.findChildViewById(rootView, id);
      if (balRemaining == null) {
        break missingId;
      }

      id = R.id.dialog_form;
      View dialogForm = ViewBindings.findChildViewById(rootView, id);
      if (dialogForm == null) {
        break missingId;
      }
      // The nested bind runs before the remaining outer lookups. An absent card form field is
      // therefore reported, through NgpCardFormBinding's own exception, ahead of any absent view
      // checked later in this method, and that exception is not caught here.
      NgpCardFormBinding dialogFormBinding = NgpCardFormBinding.bind(dialogForm);

      id = R.id.manual_cc_bal_due_amount;
      TextView manualCcBalDueAmount = ViewBindings.findChildViewById(rootView, id);
      if (manualCcBalDueAmount == null) {
        break missingId;
      }

      id = R.id.manual_cc_payment_layout;
      TextInputLayout manualCcPaymentLayout = ViewBindings.findChildViewById(rootView, id);
      if (manualCcPaymentLayout == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.payment_amount_edit_text;
      EditText paymentAmountEditText = ViewBindings.findChildViewById(rootView, id);
      if (paymentAmountEditText == null) {
        break missingId;
      }

      id = R.id.payment_tip_edit_text;
      EditText paymentTipEditText = ViewBindings.findChildViewById(rootView, id);
      if (paymentTipEditText == null) {
        break missingId;
      }

      id = R.id.payment_tip_layout;
      // Only a plain View is required for the tip layout, so any view class carrying this id is
      // accepted.
      View paymentTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentTipLayout == null) {
        break missingId;
      }

      id = R.id.remember_check_box;
      CheckBox rememberCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (rememberCheckBox == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException even after
      // every lookup has succeeded.
      return new NgpManuallyEnterCcDetailsBinding((LinearLayout) rootView, amountToCharge, balRemaining, dialogFormBinding, manualCcBalDueAmount, manualCcPaymentLayout, nextButton, paymentAmountEditText, paymentTipEditText, paymentTipLayout, rememberCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

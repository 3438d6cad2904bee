/*
 * Carries typed references to the custom payment form's views: the amount and tip fields, the
 * payment type container, the due, remaining and change figures, and the apply button. It does no
 * lookup of its own. The fields hold whatever the constructor receives, and getRoot returns the
 * root LinearLayout.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding of custom_payment_fragment. CustomPaymentFragment looks the views up itself and builds
 * this holder with the constructor.
 */
public final class CustomPaymentFragmentBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView applyPaymentButton;

  public final TextView checkNumberLabel;

  public final EditText customPaymentAmountEditText;

  public final TextInputLayout customPaymentAmountLayout;

  public final EditText customPaymentTipEditText;

  public final LinearLayout customPaymentTypeContainer;

  public final TextView paymentBalanceChangeAmount;

  public final TextView paymentBalanceDueAmount;

  public final TextView paymentBalanceRemainingAmount;

  /**
   * Typed only as View, like tipGroup, so callers that need a particular widget class must cast it
   * themselves.
   */
  public final View tipErrorClick;

  public final View tipGroup;

  /**
   * Stores its arguments as given, with no null checks. The three balance TextViews share a type,
   * so only their argument order keeps due, remaining and change apart.
   */
  public CustomPaymentFragmentBinding(LinearLayout rootView, TextView applyPaymentButton, TextView checkNumberLabel, EditText customPaymentAmountEditText, TextInputLayout customPaymentAmountLayout, EditText customPaymentTipEditText, LinearLayout customPaymentTypeContainer, TextView paymentBalanceChangeAmount, TextView paymentBalanceDueAmount, TextView paymentBalanceRemainingAmount, View tipErrorClick, View tipGroup) {
    this.rootView = rootView;
    this.applyPaymentButton = applyPaymentButton;
    this.checkNumberLabel = checkNumberLabel;
    this.customPaymentAmountEditText = customPaymentAmountEditText;
    this.customPaymentAmountLayout = customPaymentAmountLayout;
    this.customPaymentTipEditText = customPaymentTipEditText;
    this.customPaymentTypeContainer = customPaymentTypeContainer;
    this.paymentBalanceChangeAmount = paymentBalanceChangeAmount;
    this.paymentBalanceDueAmount = paymentBalanceDueAmount;
    this.paymentBalanceRemainingAmount = paymentBalanceRemainingAmount;
    this.tipErrorClick = tipErrorClick;
    this.tipGroup = tipGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root passed in, narrowed to LinearLayout.
    return rootView;
  }
}

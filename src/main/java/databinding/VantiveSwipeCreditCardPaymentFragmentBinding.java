/*
 * Holds the views of the swipe card payment screen for a caller that finds them itself. These are
 * the balance amounts, the reader status text, the save card checkbox with its label and error
 * view, the tip group and tip field, and the payment amount field with its input layout. It does
 * no lookups or checks; it only stores what it is given and returns the root.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.elterix.android.views.FontTextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding of vantive_credit_card_swipe_payment_fragment; VantiveSwipeCreditCardPaymentFragment
 * looks the views up itself and hands them to the constructor.
 */
public final class VantiveSwipeCreditCardPaymentFragmentBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView applyPaymentButton;

  public final TextView paymentBalanceChargeAmount;

  public final TextView paymentBalanceDueAmount;

  public final TextView paymentBalanceRemainingAmount;

  public final TextView readerStatus;

  public final TextView saveCard;

  public final AppCompatCheckBox saveCardCheck;

  public final View saveCardError;

  public final View tipErrorClick;

  /**
   * A ConstraintLayout Group, so setting its visibility changes all the views it references
   * together.
   */
  public final Group tipGroup;

  public final FontTextInputEditText vantiveSwipePaymentAmountEditText;

  public final TextInputLayout vantiveSwipePaymentAmountLayout;

  public final FontTextInputEditText vantiveSwipePaymentTipEditText;

  /**
   * Stores fourteen arguments as given, without null checks. Several share the TextView and
   * FontTextInputEditText types, so a swapped pair, such as the amount and tip fields, still
   * compiles and binds the wrong view.
   */
  public VantiveSwipeCreditCardPaymentFragmentBinding(LinearLayout rootView,
      TextView applyPaymentButton, TextView paymentBalanceChargeAmount,
      TextView paymentBalanceDueAmount, TextView paymentBalanceRemainingAmount,
      TextView readerStatus, TextView saveCard, AppCompatCheckBox saveCardCheck,
      View saveCardError, View tipErrorClick, Group tipGroup,
      FontTextInputEditText vantiveSwipePaymentAmountEditText,
      TextInputLayout vantiveSwipePaymentAmountLayout,
      FontTextInputEditText vantiveSwipePaymentTipEditText) {
    this.rootView = rootView;
    this.applyPaymentButton = applyPaymentButton;
    this.paymentBalanceChargeAmount = paymentBalanceChargeAmount;
    this.paymentBalanceDueAmount = paymentBalanceDueAmount;
    this.paymentBalanceRemainingAmount = paymentBalanceRemainingAmount;
    this.readerStatus = readerStatus;
    this.saveCard = saveCard;
    this.saveCardCheck = saveCardCheck;
    this.saveCardError = saveCardError;
    this.tipErrorClick = tipErrorClick;
    this.tipGroup = tipGroup;
    this.vantiveSwipePaymentAmountEditText = vantiveSwipePaymentAmountEditText;
    this.vantiveSwipePaymentAmountLayout = vantiveSwipePaymentAmountLayout;
    this.vantiveSwipePaymentTipEditText = vantiveSwipePaymentTipEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

/*
 * Bundles the views of a check-payment screen into one holder but offers no bind or inflate
 * method. The public constructor is the only way in, so whoever calls it must find every view
 * first and pass them in its parameter order. getRoot hands back the LinearLayout given as the
 * first argument.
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
 * Binding of check_payment_fragment. CheckPaymentFragment looks the views up itself and builds
 * this holder with the constructor.
 */
public final class CheckPaymentFragmentBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Holds the nested binding object itself, not a raw View, so that block's children are reached
   * through it.
   */
  public final AddPaymentLayoutBinding addPaymentLayout;

  public final TextView applyPaymentButton;

  public final EditText checkNumberEditText;

  public final TextInputLayout checkNumberInputLayout;

  public final EditText checkPaymentEditText;

  public final TextInputLayout checkPaymentLayout;

  public final TextView paymentBalanceChangeAmount;

  public final TextView paymentBalanceChangeLabel;

  public final TextView paymentBalanceDueAmount;

  public final TextView paymentBalanceDueLabel;

  public final PaymentInformationBinding paymentInformationView;

  public final TextView paymentTenderedLabel;

  /**
   * Nothing here checks the arguments, so a null passed in stays in its public final field for the
   * holder's whole life; callers must resolve every view, including both nested bindings, before
   * building it.
   */
  public CheckPaymentFragmentBinding(LinearLayout rootView,
      AddPaymentLayoutBinding addPaymentLayout, TextView applyPaymentButton,
      EditText checkNumberEditText, TextInputLayout checkNumberInputLayout,
      EditText checkPaymentEditText, TextInputLayout checkPaymentLayout,
      TextView paymentBalanceChangeAmount, TextView paymentBalanceChangeLabel,
      TextView paymentBalanceDueAmount, TextView paymentBalanceDueLabel,
      PaymentInformationBinding paymentInformationView, TextView paymentTenderedLabel) {
    this.rootView = rootView;
    this.addPaymentLayout = addPaymentLayout;
    this.applyPaymentButton = applyPaymentButton;
    this.checkNumberEditText = checkNumberEditText;
    this.checkNumberInputLayout = checkNumberInputLayout;
    this.checkPaymentEditText = checkPaymentEditText;
    this.checkPaymentLayout = checkPaymentLayout;
    this.paymentBalanceChangeAmount = paymentBalanceChangeAmount;
    this.paymentBalanceChangeLabel = paymentBalanceChangeLabel;
    this.paymentBalanceDueAmount = paymentBalanceDueAmount;
    this.paymentBalanceDueLabel = paymentBalanceDueLabel;
    this.paymentInformationView = paymentInformationView;
    this.paymentTenderedLabel = paymentTenderedLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

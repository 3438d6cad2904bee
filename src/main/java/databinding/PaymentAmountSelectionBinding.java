/*
 * Holds the views of an amount selection screen under a LinearLayout root. The caller has already
 * found each view and builds the holder through the public constructor.
 */
package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding of ngp_amount_selection_fragment. PaymentAmountSelection looks the views up itself and
 * builds this holder with the constructor.
 */
public final class PaymentAmountSelectionBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView amountToCharge;

  public final TextView balanceRemainingAmount;

  public final LinearLayout cardContainer;

  public final EditText ccPaymentTipEditText;

  public final TextView next;

  public final EditText paymentAmount;

  public final TextInputLayout paymentAmountLayout;

  public final TextView paymentBalanceDueAmount;

  public final CheckBox saveCard;

  public final TextView tapOk;

  /**
   * A plain View, so any view class may be passed as the tip group.
   */
  public final View tipGroup;

  /**
   * No lookup or null check happens here: every argument is stored as given, so the binding is
   * only as complete as the views the caller supplies. Swapping two arguments of the same type,
   * such as amountToCharge and balanceRemainingAmount, still compiles and stores them in the
   * swapped fields.
   */
  public PaymentAmountSelectionBinding(LinearLayout rootView, TextView amountToCharge, TextView balanceRemainingAmount, LinearLayout cardContainer, EditText ccPaymentTipEditText, TextView next, EditText paymentAmount, TextInputLayout paymentAmountLayout, TextView paymentBalanceDueAmount, CheckBox saveCard, TextView tapOk, View tipGroup) {
    this.rootView = rootView;
    this.amountToCharge = amountToCharge;
    this.balanceRemainingAmount = balanceRemainingAmount;
    this.cardContainer = cardContainer;
    this.ccPaymentTipEditText = ccPaymentTipEditText;
    this.next = next;
    this.paymentAmount = paymentAmount;
    this.paymentAmountLayout = paymentAmountLayout;
    this.paymentBalanceDueAmount = paymentBalanceDueAmount;
    this.saveCard = saveCard;
    this.tapOk = tapOk;
    this.tipGroup = tipGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

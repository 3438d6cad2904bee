/*
 * Keeps typed references to the signature-and-tip views: three tip amount and label pairs, the tip
 * row layouts, the charge amount, the clear and pay buttons, and the SignatureInputView. No lookup
 * or inflation happens here, so every field holds exactly what the constructor received, and
 * getRoot hands back the root LinearLayout.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elterix.android.orders.posDesignFlow.payment.vantive.signature.SignatureInputView;

/**
 * Binding of credit_card_signature_input; VantiveSignatureFragment looks the views up itself and
 * hands them to the constructor.
 */
public final class CreditCardSignatureInputBinding implements ViewBinding {
  /**
   * Reachable only through getRoot.
   */
  private final LinearLayout rootView;

  public final TextView ccTipsAmount1;

  public final TextView ccTipsAmount2;

  public final TextView ccTipsAmount3;

  public final TextView ccTipsLabel1;

  public final TextView ccTipsLabel2;

  public final TextView ccTipsLabel3;

  public final LinearLayout ccTipsLayout1;

  public final LinearLayout ccTipsLayout2;

  public final LinearLayout ccTipsLayout3;

  public final LinearLayout ccTipsLayout4;

  public final LinearLayout ccTipsNoneLayout;

  public final TextView chargeAmount;

  public final TextView clearSignatureButton;

  public final TextView payTotalButton;

  public final SignatureInputView signatureInputView;

  public final LinearLayout tipLayout1;

  /**
   * Public so the binding can be assembled from views found elsewhere. Arguments are stored as
   * given, with no null or type checks. Parameters of the same type, such as the three amount
   * TextViews or the layout rows, must be passed in the declared order, because nothing here can
   * tell them apart.
   */
  public CreditCardSignatureInputBinding(LinearLayout rootView, TextView ccTipsAmount1,
      TextView ccTipsAmount2, TextView ccTipsAmount3, TextView ccTipsLabel1, TextView ccTipsLabel2,
      TextView ccTipsLabel3, LinearLayout ccTipsLayout1, LinearLayout ccTipsLayout2,
      LinearLayout ccTipsLayout3, LinearLayout ccTipsLayout4, LinearLayout ccTipsNoneLayout,
      TextView chargeAmount, TextView clearSignatureButton, TextView payTotalButton,
      SignatureInputView signatureInputView, LinearLayout tipLayout1) {
    this.rootView = rootView;
    this.ccTipsAmount1 = ccTipsAmount1;
    this.ccTipsAmount2 = ccTipsAmount2;
    this.ccTipsAmount3 = ccTipsAmount3;
    this.ccTipsLabel1 = ccTipsLabel1;
    this.ccTipsLabel2 = ccTipsLabel2;
    this.ccTipsLabel3 = ccTipsLabel3;
    this.ccTipsLayout1 = ccTipsLayout1;
    this.ccTipsLayout2 = ccTipsLayout2;
    this.ccTipsLayout3 = ccTipsLayout3;
    this.ccTipsLayout4 = ccTipsLayout4;
    this.ccTipsNoneLayout = ccTipsNoneLayout;
    this.chargeAmount = chargeAmount;
    this.clearSignatureButton = clearSignatureButton;
    this.payTotalButton = payTotalButton;
    this.signatureInputView = signatureInputView;
    this.tipLayout1 = tipLayout1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The LinearLayout return type narrows ViewBinding's View return, so callers need no cast.
    return rootView;
  }
}

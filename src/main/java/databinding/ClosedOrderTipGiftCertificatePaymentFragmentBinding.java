/*
 * Gives typed access to the views of the closed-order gift certificate tip screen through final
 * fields, so callers do not repeat view lookups. Nothing here finds or inflates views. The public
 * constructor stores exactly the references it is given, and getRoot returns the ConstraintLayout
 * passed first.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.elterix.android.views.FontTextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Views of the closed order's tip paid by gift certificate (closed_order_tip_gift_certificate_payment_fragment):
 * tip field, tippable items, gift certificate lookup and the gift certificates on file.
 * V2TipGCPaymentFragment looks the views up itself and builds this binding from them.
 */
public final class ClosedOrderTipGiftCertificatePaymentFragmentBinding implements ViewBinding {
  /**
   * Private, so the root can only be read through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final LinearLayout addGiftLayout;
  @NonNull
  public final TextView applyPaymentButton;
  @NonNull
  public final FontTextInputEditText closedOrderTipEditText;
  @NonNull
  public final TextView findGiftHeader;
  @NonNull
  public final FontTextInputEditText giftCertificateCodeEditText;
  @NonNull
  public final TextInputLayout giftCertificateCodeLayout;
  @NonNull
  public final LinearLayout giftsOnFileContainer;
  @NonNull
  public final TextView giftsOnFileHeader;
  @NonNull
  public final TextView lookupGiftCertificate;
  @NonNull
  public final TextView packageBeforeDiscountLabel;
  @NonNull
  public final TextView paymentBalanceDueAmount;
  @NonNull
  public final TextInputLayout paymentTipTextInputLayout;
  @NonNull
  public final LinearLayout tippableItemsContainer;

  /**
   * Stores each argument unchanged. The NonNull marks are lint hints with no runtime check, so a
   * null argument becomes a null field that fails only when it is first used. Parameters of the
   * same type, such as the two FontTextInputEditText fields or the two TextInputLayout fields, are
   * told apart only by their position, so callers must pass them in the declared order.
   */
  public ClosedOrderTipGiftCertificatePaymentFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout addGiftLayout,
      @NonNull TextView applyPaymentButton,
      @NonNull FontTextInputEditText closedOrderTipEditText,
      @NonNull TextView findGiftHeader,
      @NonNull FontTextInputEditText giftCertificateCodeEditText,
      @NonNull TextInputLayout giftCertificateCodeLayout,
      @NonNull LinearLayout giftsOnFileContainer,
      @NonNull TextView giftsOnFileHeader,
      @NonNull TextView lookupGiftCertificate,
      @NonNull TextView packageBeforeDiscountLabel,
      @NonNull TextView paymentBalanceDueAmount,
      @NonNull TextInputLayout paymentTipTextInputLayout,
      @NonNull LinearLayout tippableItemsContainer) {
    this.rootView = rootView;
    this.addGiftLayout = addGiftLayout;
    this.applyPaymentButton = applyPaymentButton;
    this.closedOrderTipEditText = closedOrderTipEditText;
    this.findGiftHeader = findGiftHeader;
    this.giftCertificateCodeEditText = giftCertificateCodeEditText;
    this.giftCertificateCodeLayout = giftCertificateCodeLayout;
    this.giftsOnFileContainer = giftsOnFileContainer;
    this.giftsOnFileHeader = giftsOnFileHeader;
    this.lookupGiftCertificate = lookupGiftCertificate;
    this.packageBeforeDiscountLabel = packageBeforeDiscountLabel;
    this.paymentBalanceDueAmount = paymentBalanceDueAmount;
    this.paymentTipTextInputLayout = paymentTipTextInputLayout;
    this.tippableItemsContainer = tippableItemsContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The ConstraintLayout return type narrows ViewBinding's View return, so callers get the
    // layout type without a cast.
    return rootView;
  }
}

/*
 * Gives typed access to the views of the gift certificate payment layout. inflate builds the view
 * tree, optionally adds it to a parent, and passes it to bind. bind looks up fifteen child views
 * by id in a fixed order and either returns a binding holding all of them or throws, naming the
 * first id it could not find. All fields are final and the constructor is private, so every
 * instance comes from bind and does not change once built.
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
 * Binding of gift_certificate_payment_fragment: gift certificates on file, code lookup, amount and tip fields, totals and apply button.
 */
public final class GiftCertificatePaymentBinding implements ViewBinding {
  /**
   * Unlike the child views, the root is private; callers reach it only through getRoot.
   */
  private final LinearLayout rootView;

  public final TextView balanceDueAmount;

  public final View giftsOnFileGroup;

  public final LinearLayout giftsOnFileContainer;

  public final View lookupGiftCertificateGroup;

  public final TextInputLayout giftCodeLayout;

  public final EditText giftCodeEditText;

  public final TextView lookupGiftCertificate;

  public final TextInputLayout paymentAmountLayout;

  public final EditText paymentAmountEditText;

  public final View tipGroup;

  public final EditText tipEditText;

  public final TextView tipErrorClick;

  public final TextView chargeAmount;

  public final TextView balanceRemainingAmount;

  public final TextView applyPaymentButton;

  /**
   * Reached only from bind after every lookup has succeeded, so no field is null in a returned
   * binding.
   */
  private GiftCertificatePaymentBinding(LinearLayout rootView, TextView balanceDueAmount, View giftsOnFileGroup, LinearLayout giftsOnFileContainer, View lookupGiftCertificateGroup, TextInputLayout giftCodeLayout, EditText giftCodeEditText, TextView lookupGiftCertificate, TextInputLayout paymentAmountLayout, EditText paymentAmountEditText, View tipGroup, EditText tipEditText, TextView tipErrorClick, TextView chargeAmount, TextView balanceRemainingAmount, TextView applyPaymentButton) {
    this.rootView = rootView;
    this.balanceDueAmount = balanceDueAmount;
    this.giftsOnFileGroup = giftsOnFileGroup;
    this.giftsOnFileContainer = giftsOnFileContainer;
    this.lookupGiftCertificateGroup = lookupGiftCertificateGroup;
    this.giftCodeLayout = giftCodeLayout;
    this.giftCodeEditText = giftCodeEditText;
    this.lookupGiftCertificate = lookupGiftCertificate;
    this.paymentAmountLayout = paymentAmountLayout;
    this.paymentAmountEditText = paymentAmountEditText;
    this.tipGroup = tipGroup;
    this.tipEditText = tipEditText;
    this.tipErrorClick = tipErrorClick;
    this.chargeAmount = chargeAmount;
    this.balanceRemainingAmount = balanceRemainingAmount;
    this.applyPaymentButton = applyPaymentButton;
  }

  /**
   * The return type narrows View to LinearLayout, so callers get the root's concrete type without
   * a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must not be null, because the root is added to it
   * directly.
   */
  public static GiftCertificatePaymentBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which is the view bind needs; the parent still supplies the layout parameters.
    View root = inflater.inflate(R.layout.gift_certificate_payment_fragment, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if a lookup below fails, the view is already
      // attached to the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  public static GiftCertificatePaymentBinding bind(View rootView) {
    // Holds the id of the lookup in progress. When a lookup fails, it still holds that id, which
    // the error message below names.
    int id;
    // Each failed lookup breaks out of this block, which skips the remaining lookups and the
    // constructor call and falls through to the throw.
    missingId: {
      id = R.id.balance_due_amount;
      // Lookups run in field order, so when several views are missing only the first is reported;
      // for example, if both gift_code_edit_text and tip_edit_text are missing, the message names
      // gift_code_edit_text.
      TextView balanceDueAmount = ViewBindings.findChildViewById(rootView, id);
      if (balanceDueAmount == null) {
        break missingId;
      }

      id = R.id.gifts_on_file_group;
      View giftsOnFileGroup = ViewBindings.findChildViewById(rootView, id);
      if (giftsOnFileGroup == null) {
        break missingId;
      }

      id = R.id.gifts_on_file_container;
      LinearLayout giftsOnFileContainer = ViewBindings.findChildViewById(rootView, id);
      if (giftsOnFileContainer == null) {
        break missingId;
      }

      id = R.id.lookup_gift_certificate_group;
      View lookupGiftCertificateGroup = ViewBindings.findChildViewById(rootView, id);
      if (lookupGiftCertificateGroup == null) {
        break missingId;
      }

      id = R.id.gift_code_layout;
      TextInputLayout giftCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftCodeLayout == null) {
        break missingId;
      }

      id = R.id.gift_code_edit_text;
      EditText giftCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (giftCodeEditText == null) {
        break missingId;
      }

      id = R.id.lookup_gift_certificate;
      TextView lookupGiftCertificate = ViewBindings.findChildViewById(rootView, id);
      if (lookupGiftCertificate == null) {
        break missingId;
      }

      id = R.id.payment_amount_layout;
      TextInputLayout paymentAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentAmountLayout == null) {
        break missingId;
      }

      id = R.id.payment_amount_edit_text;
      EditText paymentAmountEditText = ViewBindings.findChildViewById(rootView, id);
      if (paymentAmountEditText == null) {
        break missingId;
      }

      id = R.id.tip_group;
      View tipGroup = ViewBindings.findChildViewById(rootView, id);
      if (tipGroup == null) {
        break missingId;
      }

      id = R.id.tip_edit_text;
      EditText tipEditText = ViewBindings.findChildViewById(rootView, id);
      if (tipEditText == null) {
        break missingId;
      }

      id = R.id.tip_error_click;
      TextView tipErrorClick = ViewBindings.findChildViewById(rootView, id);
      if (tipErrorClick == null) {
        break missingId;
      }

      id = R.id.charge_amount;
      TextView chargeAmount = ViewBindings.findChildViewById(rootView, id);
      if (chargeAmount == null) {
        break missingId;
      }

      id = R.id.balance_remaining_amount;
      TextView balanceRemainingAmount = ViewBindings.findChildViewById(rootView, id);
      if (balanceRemainingAmount == null) {
        break missingId;
      }

      id = R.id.apply_payment_button;
      TextView applyPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (applyPaymentButton == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view; the cast requires the layout root to
      // be a LinearLayout.
      return new GiftCertificatePaymentBinding((LinearLayout) rootView, balanceDueAmount, giftsOnFileGroup, giftsOnFileContainer, lookupGiftCertificateGroup, giftCodeLayout, giftCodeEditText, lookupGiftCertificate, paymentAmountLayout, paymentAmountEditText, tipGroup, tipEditText, tipErrorClick, chargeAmount, balanceRemainingAmount, applyPaymentButton);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning a partial binding, so callers never
    // receive a binding with a null view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

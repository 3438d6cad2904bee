/*
 * Collects the views of the keyed-card payment screen under one LinearLayout root, with the card
 * form fields grouped into the nested CardEntry holder. inflate is the only way in: it inflates
 * the layout and passes the root to the private constructor, which resolves every field through
 * require. Outer fields are looked up below the screen root, while CardEntry looks up its own
 * fields below the cc_manual_entry_layout view, so those card fields must sit inside that view. A
 * single absent view stops construction with an exception.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterix.bookerandroid.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Views of the keyed-card payment screen (manually_entered_payment_fragment): balance, amount,
 * tip, the card form block and the save-card choice.
 */
public final class ManuallyEnteredPaymentFragmentBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView applyPaymentButton;
  @NonNull public final CardEntry ccManualEntryLayout;
  @NonNull public final EditText ccPaymentAmountEditText;
  @NonNull public final TextInputLayout ccPaymentAmountLayout;
  @NonNull public final EditText ccPaymentTipEditText;
  @NonNull public final TextView paymentBalanceChangeAmount;
  @NonNull public final TextView paymentBalanceDueAmount;
  @NonNull public final TextView paymentBalanceRemainingAmount;
  @NonNull public final CompoundButton saveCardCheck;
  @NonNull public final View tipErrorClick;
  @NonNull public final View tipGroup;

  /**
   * Fields are resolved in assignment order, so when several ids are absent the exception names
   * the first one in this sequence. No half-filled binding is ever returned.
   */
  private ManuallyEnteredPaymentFragmentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.applyPaymentButton = require(rootView, R.id.apply_payment_button);
    // require returns a plain View here, and CardEntry then searches only below it. A card field
    // placed elsewhere on the screen is therefore reported as absent even though it exists.
    this.ccManualEntryLayout = new CardEntry(require(rootView, R.id.cc_manual_entry_layout));
    this.ccPaymentAmountEditText = require(rootView, R.id.cc_payment_amount_edit_text);
    this.ccPaymentAmountLayout = require(rootView, R.id.cc_payment_amount_layout);
    this.ccPaymentTipEditText = require(rootView, R.id.cc_payment_tip_edit_text);
    this.paymentBalanceChangeAmount = require(rootView, R.id.payment_balance_change_amount);
    this.paymentBalanceDueAmount = require(rootView, R.id.payment_balance_due_amount);
    this.paymentBalanceRemainingAmount = require(rootView, R.id.payment_balance_remaining_amount);
    this.saveCardCheck = require(rootView, R.id.save_card_check);
    this.tipErrorClick = require(rootView, R.id.tip_error_click);
    this.tipGroup = require(rootView, R.id.tip_group);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManuallyEnteredPaymentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters, and the view is added by hand below, so parent
    // must be non-null when attachToParent is true. A root that is not a LinearLayout fails the
    // cast.
    View root = inflater.inflate(R.layout.manually_entered_payment_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ManuallyEnteredPaymentFragmentBinding((LinearLayout) root);
  }

  /**
   * T is inferred from the field being assigned, so one helper serves every view type. If the
   * found view has a different class, the assignment throws ClassCastException rather than this
   * method returning null.
   */
  private static <T extends View> T require(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return view;
  }

  /** The card form block: name on card, number with its card-type icon, expiry, CVV, postal code. */
  public static final class CardEntry {
    @NonNull public final View root;
    @NonNull public final ImageView ccCardTypeIconImageView;
    @NonNull public final EditText ccCvvEditText;
    @NonNull public final TextInputLayout ccCvvLayout;
    @NonNull public final EditText ccExpirationEditText;
    @NonNull public final TextInputLayout ccExpirationLayout;
    @NonNull public final EditText ccNameOnCardEditText;
    @NonNull public final TextInputLayout ccNameOnCardLayout;
    @NonNull public final EditText ccNumberEditText;
    @NonNull public final TextInputLayout ccNumberLayout;
    @NonNull public final EditText ccPostalCodeEditText;
    @NonNull public final TextInputLayout ccPostalCodeLayout;

    /**
     * Every card field is required; the lookups search below the given root in assignment order
     * and stop at the first absent id.
     */
    CardEntry(@NonNull View root) {
      this.root = root;
      this.ccCardTypeIconImageView = require(root, R.id.cc_card_type_icon_image_view);
      this.ccCvvEditText = require(root, R.id.cc_cvv_edit_text);
      this.ccCvvLayout = require(root, R.id.cc_cvv_layout);
      this.ccExpirationEditText = require(root, R.id.cc_expiration_edit_text);
      this.ccExpirationLayout = require(root, R.id.cc_expiration_layout);
      this.ccNameOnCardEditText = require(root, R.id.cc_name_on_card_edit_text);
      this.ccNameOnCardLayout = require(root, R.id.cc_name_on_card_layout);
      this.ccNumberEditText = require(root, R.id.cc_number_edit_text);
      this.ccNumberLayout = require(root, R.id.cc_number_layout);
      this.ccPostalCodeEditText = require(root, R.id.cc_postal_code_edit_text);
      this.ccPostalCodeLayout = require(root, R.id.cc_postal_code_layout);
    }
  }
}

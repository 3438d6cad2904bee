/*
 * Binds a payment screen that holds the balance due, a card type label and container, amount and
 * tip inputs, change and remaining totals, and an apply button. inflate creates the layout and
 * passes it to bind. bind resolves the eleven child views below a LinearLayout root in a fixed
 * order and either returns a binding with every field set or throws on the first absent id.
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
 * Binding of non_integrated_payment_fragment: card-type grid, amount and tip fields, totals and apply button.
 */
public final class NonIntegratedPaymentFragmentBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView paymentBalanceDueAmount;

  public final TextView cardTypeLabel;

  /**
   * Typed as LinearLayout, so the view with this id must be a LinearLayout; only the container
   * itself is bound, not anything placed in it.
   */
  public final LinearLayout cardTypeContainer;

  public final TextInputLayout nonintPaymentAmountLayout;

  public final EditText nonintPaymentAmountEditText;

  /**
   * A plain View, so any view class may carry tip_group; the tip edit text is still looked up from
   * the screen root, not from inside this group.
   */
  public final View tipGroup;

  public final EditText nonintPaymentTipEditText;

  /**
   * Declared as a TextView, so the view with tip_error_click must be a TextView or a subclass of
   * it.
   */
  public final TextView tipErrorClick;

  public final TextView paymentBalanceChangeAmount;

  public final TextView paymentBalanceRemainingAmount;

  public final TextView applyPaymentButton;

  private NonIntegratedPaymentFragmentBinding(LinearLayout rootView, TextView paymentBalanceDueAmount, TextView cardTypeLabel, LinearLayout cardTypeContainer, TextInputLayout nonintPaymentAmountLayout, EditText nonintPaymentAmountEditText, View tipGroup, EditText nonintPaymentTipEditText, TextView tipErrorClick, TextView paymentBalanceChangeAmount, TextView paymentBalanceRemainingAmount, TextView applyPaymentButton) {
    this.rootView = rootView;
    this.paymentBalanceDueAmount = paymentBalanceDueAmount;
    this.cardTypeLabel = cardTypeLabel;
    this.cardTypeContainer = cardTypeContainer;
    this.nonintPaymentAmountLayout = nonintPaymentAmountLayout;
    this.nonintPaymentAmountEditText = nonintPaymentAmountEditText;
    this.tipGroup = tipGroup;
    this.nonintPaymentTipEditText = nonintPaymentTipEditText;
    this.tipErrorClick = tipErrorClick;
    this.paymentBalanceChangeAmount = paymentBalanceChangeAmount;
    this.paymentBalanceRemainingAmount = paymentBalanceRemainingAmount;
    this.applyPaymentButton = applyPaymentButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static NonIntegratedPaymentFragmentBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout parameters only; the explicit addView below attaches the view and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.non_integrated_payment_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NonIntegratedPaymentFragmentBinding bind(View rootView) {
    // Each lookup first stores its id here, so a break out of the labeled block leaves id naming
    // the absent view. Lookups follow the order below, from balance due to the apply button, and
    // only the first gap is reported.
    int id;
    missingId: {
      id = R.id.payment_balance_due_amount;
      TextView paymentBalanceDueAmount = ViewBindings.findChildViewById(rootView, id);
      if (paymentBalanceDueAmount == null) {
        break missingId;
      }

      id = R.id.card_type_label;
      TextView cardTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardTypeLabel == null) {
        break missingId;
      }

      id = R.id.card_type_container;
      LinearLayout cardTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardTypeContainer == null) {
        break missingId;
      }

      id = R.id.nonint_payment_amount_layout;
      TextInputLayout nonintPaymentAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (nonintPaymentAmountLayout == null) {
        break missingId;
      }

      id = R.id.nonint_payment_amount_edit_text;
      EditText nonintPaymentAmountEditText = ViewBindings.findChildViewById(rootView, id);
      if (nonintPaymentAmountEditText == null) {
        break missingId;
      }

      id = R.id.tip_group;
      View tipGroup = ViewBindings.findChildViewById(rootView, id);
      if (tipGroup == null) {
        break missingId;
      }

      id = R.id.nonint_payment_tip_edit_text;
      EditText nonintPaymentTipEditText = ViewBindings.findChildViewById(rootView, id);
      if (nonintPaymentTipEditText == null) {
        break missingId;
      }

      id = R.id.tip_error_click;
      TextView tipErrorClick = ViewBindings.findChildViewById(rootView, id);
      if (tipErrorClick == null) {
        break missingId;
      }

      id = R.id.payment_balance_change_amount;
      TextView paymentBalanceChangeAmount = ViewBindings.findChildViewById(rootView, id);
      if (paymentBalanceChangeAmount == null) {
        break missingId;
      }

      id = R.id.payment_balance_remaining_amount;
      TextView paymentBalanceRemainingAmount = ViewBindings.findChildViewById(rootView, id);
      if (paymentBalanceRemainingAmount == null) {
        break missingId;
      }

      id = R.id.apply_payment_button;
      TextView applyPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (applyPaymentButton == null) {
        break missingId;
      }

      // All eleven views were found; the root must also be a LinearLayout, or the cast throws
      // ClassCastException.
      return new NonIntegratedPaymentFragmentBinding((LinearLayout) rootView, paymentBalanceDueAmount, cardTypeLabel, cardTypeContainer, nonintPaymentAmountLayout, nonintPaymentAmountEditText, tipGroup, nonintPaymentTipEditText, tipErrorClick, paymentBalanceChangeAmount, paymentBalanceRemainingAmount, applyPaymentButton);
    }
    // getResourceName maps the numeric id to its resource name, so the NullPointerException
    // message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

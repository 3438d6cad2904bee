/*
 * Wraps the order-totals layout: it finds three required views by ID and also exposes two of them
 * under second names. pricesContainer is the root itself, and proceedButton is the same view as
 * completeOrderButton.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elterix.bookerandroid.R;

/**
 * Views of the order totals under the v2 payment-method picker (proceed_payment, included as
 * proceedPaymentLayout): balance due, change due and the complete-order button, which is also the
 * proceed button.
 */
public final class ProceedPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final LinearLayout pricesContainer;
  @NonNull
  public final TextView balanceDueView;
  @NonNull
  public final TextView changeDueView;
  @NonNull
  public final TextView completeOrderButton;
  @NonNull
  public final TextView proceedButton;

  /**
   * Private, so only bind creates instances, after its null check.
   */
  private ProceedPaymentBinding(@NonNull LinearLayout rootView, @NonNull TextView balanceDueView,
      @NonNull TextView changeDueView, @NonNull TextView completeOrderButton) {
    this.rootView = rootView;
    this.pricesContainer = rootView;
    this.balanceDueView = balanceDueView;
    this.changeDueView = changeDueView;
    this.completeOrderButton = completeOrderButton;
    this.proceedButton = completeOrderButton;
  }

  @NonNull
  public static ProceedPaymentBinding bind(@NonNull View rootView) {
    // Unlike ViewBindings.findChildViewById, findViewById also matches rootView itself. All three
    // lookups run before any check.
    TextView balanceDue = rootView.findViewById(R.id.balance_due_view);
    TextView changeDue = rootView.findViewById(R.id.change_due_view);
    TextView complete = rootView.findViewById(R.id.complete_order_button);
    // One combined check, so the message does not say which of the three views is absent. A view
    // of the wrong class would already have thrown ClassCastException in the assignments above.
    if (balanceDue == null || changeDue == null || complete == null) {
      throw new NullPointerException("Missing required view in proceed_payment");
    }
    // Throws ClassCastException if the layout's root is not a LinearLayout.
    return new ProceedPaymentBinding((LinearLayout) rootView, balanceDue, changeDue, complete);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

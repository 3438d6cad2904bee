/*
 * Binding for an included bar that has no inflate method. The caller passes the bar's root view to
 * bind, which finds the button and then the placeholder and throws, naming whichever of them is
 * missing first.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterix.bookerandroid.R;

/**
 * Binding of the included add-payment bar: the placeholder text with the amount and the add-payment button.
 */
public final class AddPaymentLayoutBinding implements ViewBinding {
  /**
   * Stored as a plain View with no cast, so the bar's root may be any view type.
   */
  private final View rootView;

  public final TextView addPaymentButton;

  public final TextView placeholder;

  private AddPaymentLayoutBinding(View rootView, TextView addPaymentButton,
      TextView placeholder) {
    this.rootView = rootView;
    this.addPaymentButton = addPaymentButton;
    this.placeholder = placeholder;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  public static AddPaymentLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.add_payment_button;
      TextView addPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentButton == null) {
        break missingId;
      }

      id = R.id.placeholder;
      TextView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      return new AddPaymentLayoutBinding(rootView, addPaymentButton, placeholder);
    }
    // After a break, id holds the id of the failed lookup; for example, a missing placeholder
    // yields a message ending in id/placeholder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

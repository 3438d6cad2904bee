/*
 * Inflates the payment completed fragment layout unattached and looks up four child views by id in
 * a fixed order. On the first absent one it throws NullPointerException naming that id's resource;
 * otherwise it wraps the ConstraintLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterix.bookerandroid.R;

/**
 * Only the next view is kept, but inflate still requires the other three views to be present.
 */
public final class PaymentCompletedBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView next;

  public PaymentCompletedBinding(ConstraintLayout rootView, TextView next) {
    this.rootView = rootView;
    this.next = next;
  }

  public static PaymentCompletedBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.process_payment_completed_fragment, parent, false);
    int id;
    // The checks run on next, payment_amount_status_text, process_payment_success and thankYouText
    // in that order. id holds the one just tried, so a break reports exactly that view.
    missingId: {
      id = R.id.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.payment_amount_status_text;
      TextView paymentAmountStatusText = ViewBindings.findChildViewById(rootView, id);
      if (paymentAmountStatusText == null) {
        break missingId;
      }

      id = R.id.process_payment_success;
      ImageView processPaymentSuccess = ViewBindings.findChildViewById(rootView, id);
      if (processPaymentSuccess == null) {
        break missingId;
      }

      id = R.id.thankYouText;
      TextView thankYouText = ViewBindings.findChildViewById(rootView, id);
      if (thankYouText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new PaymentCompletedBinding((ConstraintLayout) rootView, next
          );
    }
    // getResourceName gives the id's full name, with package, type and entry, which is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}

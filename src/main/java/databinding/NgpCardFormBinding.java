/*
 * Binds the keyed-card entry form: ten views found below one LinearLayout root and kept in final
 * fields. inflate creates the form and hands it to bind. bind can also be called on a form already
 * inside another layout, which is how NgpManuallyEnterCcDetailsBinding reuses it through its
 * dialog_form view. Either the binding comes back complete or bind throws, so callers never see a
 * null field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elterix.bookerandroid.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding of ngp_card_form: name, number with card-type icon, expiry, CVV and postal code of a keyed card.
 */
public final class NgpCardFormBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView cardIcon;

  public final EditText cardNumber;

  public final TextInputLayout cardNumberLayout;

  public final EditText creditCardCvv;

  public final TextInputLayout creditCardCvvLayout;

  public final EditText creditCardExp;

  public final TextInputLayout creditCardExpLayout;

  public final EditText nameOnCard;

  public final TextInputLayout nameOnCardLayout;

  public final EditText zipViewValue;

  private NgpCardFormBinding(LinearLayout rootView, ImageView cardIcon, EditText cardNumber, TextInputLayout cardNumberLayout, EditText creditCardCvv, TextInputLayout creditCardCvvLayout, EditText creditCardExp, TextInputLayout creditCardExpLayout, EditText nameOnCard, TextInputLayout nameOnCardLayout, EditText zipViewValue) {
    this.rootView = rootView;
    this.cardIcon = cardIcon;
    this.cardNumber = cardNumber;
    this.cardNumberLayout = cardNumberLayout;
    this.creditCardCvv = creditCardCvv;
    this.creditCardCvvLayout = creditCardCvvLayout;
    this.creditCardExp = creditCardExp;
    this.creditCardExpLayout = creditCardExpLayout;
    this.nameOnCard = nameOnCard;
    this.nameOnCardLayout = nameOnCardLayout;
    this.zipViewValue = zipViewValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static NgpCardFormBinding inflate(LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed to the inflater only so the root gets matching layout parameters. The view
    // is attached solely by addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.ngp_card_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NgpCardFormBinding bind(View rootView) {
    // Before each lookup, id is set to the view about to be sought, so after a break out of the
    // labeled block it holds exactly the id that was absent. Lookups run from the card icon to the
    // postal code, and the first gap is the one reported.
    int id;
    missingId: {
      id = R.id.card_icon;
      ImageView cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.card_number;
      EditText cardNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardNumber == null) {
        break missingId;
      }

      // Each layout id is its own required lookup, separate from the matching EditText id. A
      // layout that keeps the text field but drops or renames this view still fails here.
      id = R.id.card_number_layout;
      TextInputLayout cardNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberLayout == null) {
        break missingId;
      }

      id = R.id.credit_card_cvv;
      EditText creditCardCvv = ViewBindings.findChildViewById(rootView, id);
      if (creditCardCvv == null) {
        break missingId;
      }

      id = R.id.credit_card_cvv_layout;
      TextInputLayout creditCardCvvLayout = ViewBindings.findChildViewById(rootView, id);
      if (creditCardCvvLayout == null) {
        break missingId;
      }

      id = R.id.credit_card_exp;
      EditText creditCardExp = ViewBindings.findChildViewById(rootView, id);
      if (creditCardExp == null) {
        break missingId;
      }

      id = R.id.credit_card_exp_layout;
      TextInputLayout creditCardExpLayout = ViewBindings.findChildViewById(rootView, id);
      if (creditCardExpLayout == null) {
        break missingId;
      }

      id = R.id.name_on_card;
      EditText nameOnCard = ViewBindings.findChildViewById(rootView, id);
      if (nameOnCard == null) {
        break missingId;
      }

      id = R.id.name_on_card_layout;
      TextInputLayout nameOnCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameOnCardLayout == null) {
        break missingId;
      }

      id = R.id.zip_view_value;
      EditText zipViewValue = ViewBindings.findChildViewById(rootView, id);
      if (zipViewValue == null) {
        break missingId;
      }

      // Reaching this line means all ten lookups succeeded; the root must also be a LinearLayout,
      // or the cast throws ClassCastException.
      return new NgpCardFormBinding((LinearLayout) rootView, cardIcon, cardNumber, cardNumberLayout, creditCardCvv, creditCardCvvLayout, creditCardExp, creditCardExpLayout, nameOnCard, nameOnCardLayout, zipViewValue);
    }
    // The numeric id is turned into its resource name so that the NullPointerException names the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

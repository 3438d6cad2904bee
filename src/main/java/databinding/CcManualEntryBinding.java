package databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterix.bookerandroid.R;

/**
 * Views of the included manual card entry block (cc_manual_entry_layout): card number, expiry,
 * CVV, name on card and postal code.
 */
public final class CcManualEntryBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final EditText cardNumberEdit;
  @NonNull
  public final EditText expirationEdit;
  @NonNull
  public final EditText cvvEdit;
  @NonNull
  public final EditText nameEdit;
  @NonNull
  public final EditText zipEdit;

  private CcManualEntryBinding(@NonNull View rootView, @NonNull EditText cardNumberEdit,
      @NonNull EditText expirationEdit, @NonNull EditText cvvEdit, @NonNull EditText nameEdit,
      @NonNull EditText zipEdit) {
    this.rootView = rootView;
    this.cardNumberEdit = cardNumberEdit;
    this.expirationEdit = expirationEdit;
    this.cvvEdit = cvvEdit;
    this.nameEdit = nameEdit;
    this.zipEdit = zipEdit;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CcManualEntryBinding bind(@NonNull View rootView) {
    int id = R.id.cc_card_number_edit;
    EditText cardNumberEdit = ViewBindings.findChildViewById(rootView, id);
    if (cardNumberEdit != null) {
      id = R.id.cc_expiration_edit;
      EditText expirationEdit = ViewBindings.findChildViewById(rootView, id);
      if (expirationEdit != null) {
        id = R.id.cc_cvv_edit;
        EditText cvvEdit = ViewBindings.findChildViewById(rootView, id);
        if (cvvEdit != null) {
          id = R.id.cc_name_edit;
          EditText nameEdit = ViewBindings.findChildViewById(rootView, id);
          if (nameEdit != null) {
            id = R.id.cc_zip_edit;
            EditText zipEdit = ViewBindings.findChildViewById(rootView, id);
            if (zipEdit != null) {
              return new CcManualEntryBinding(rootView, cardNumberEdit, expirationEdit, cvvEdit,
                  nameEdit, zipEdit);
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

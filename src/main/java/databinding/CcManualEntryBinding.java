/*
 * Wraps an existing card-entry block. bind is the only way in: it takes a view whose children
 * carry the five card field ids, and the private constructor stores them with the root unchanged.
 * There is no inflate method, so the caller is responsible for creating and attaching that view.
 */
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
  public final EditText ccCardNumberEdit;
  @NonNull
  public final EditText ccExpirationEdit;
  @NonNull
  public final EditText ccCvvEdit;
  @NonNull
  public final EditText ccNameEdit;
  @NonNull
  public final EditText ccZipEdit;

  private CcManualEntryBinding(@NonNull View rootView, @NonNull EditText ccCardNumberEdit,
      @NonNull EditText ccExpirationEdit, @NonNull EditText ccCvvEdit, @NonNull EditText ccNameEdit,
      @NonNull EditText ccZipEdit) {
    this.rootView = rootView;
    this.ccCardNumberEdit = ccCardNumberEdit;
    this.ccExpirationEdit = ccExpirationEdit;
    this.ccCvvEdit = ccCvvEdit;
    this.ccNameEdit = ccNameEdit;
    this.ccZipEdit = ccZipEdit;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CcManualEntryBinding bind(@NonNull View rootView) {
    // Each lookup is nested inside the previous success, so the first missing field ends the chain
    // with id still set to it; a missing cc_cvv_edit, for example, leaves id at that id and the
    // message below names it.
    int id = R.id.cc_card_number_edit;
    EditText ccCardNumberEdit = ViewBindings.findChildViewById(rootView, id);
    if (ccCardNumberEdit != null) {
      id = R.id.cc_expiration_edit;
      EditText ccExpirationEdit = ViewBindings.findChildViewById(rootView, id);
      if (ccExpirationEdit != null) {
        id = R.id.cc_cvv_edit;
        EditText ccCvvEdit = ViewBindings.findChildViewById(rootView, id);
        if (ccCvvEdit != null) {
          id = R.id.cc_name_edit;
          EditText ccNameEdit = ViewBindings.findChildViewById(rootView, id);
          if (ccNameEdit != null) {
            id = R.id.cc_zip_edit;
            EditText ccZipEdit = ViewBindings.findChildViewById(rootView, id);
            if (ccZipEdit != null) {
              // rootView is stored as a plain View with no cast, so any view type is accepted as
              // the root as long as all five children are found under it.
              return new CcManualEntryBinding(rootView, ccCardNumberEdit, ccExpirationEdit, ccCvvEdit,
                  ccNameEdit, ccZipEdit);
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

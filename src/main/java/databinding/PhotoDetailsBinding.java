/*
 * Keeps the photo-details screen's views as typed fields, storing what the constructor receives
 * with no lookup or null check; getRoot hands back the top LinearLayout.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elterix.android.views.FontButtonView;
import com.elterix.android.views.FontTextInputEditText;

/**
 * Views of customer_profile_photo_details_fragment, found by PhotoDetailsFragment itself.
 */
public final class PhotoDetailsBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontButtonView cancelButton;

  @NonNull
  public final ImageView customerImage;

  @NonNull
  public final FontTextInputEditText imageNotes;

  @NonNull
  public final FontTextInputEditText imageTitle;

  @NonNull
  public final FontButtonView uploadPhotoButton;

  /**
   * Arguments go straight into the fields in the order given. cancelButton and uploadPhotoButton
   * share a type, as do imageNotes and imageTitle, so swapping either pair still compiles and
   * binds the wrong views.
   */
  public PhotoDetailsBinding(@NonNull LinearLayout rootView, @NonNull FontButtonView cancelButton,
      @NonNull ImageView customerImage, @NonNull FontTextInputEditText imageNotes,
      @NonNull FontTextInputEditText imageTitle, @NonNull FontButtonView uploadPhotoButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.customerImage = customerImage;
    this.imageNotes = imageNotes;
    this.imageTitle = imageTitle;
    this.uploadPhotoButton = uploadPhotoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

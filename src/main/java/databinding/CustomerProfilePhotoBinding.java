/*
 * Groups the customer photo screen's views: the photo grid, and the empty-state layout with its
 * two texts. The constructor stores what it is given, and getRoot returns the root LinearLayout.
 */
package databinding;

import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Views of customer_profile_photos, found by CustomerProfilePhotoFragment itself.
 */
public final class CustomerProfilePhotoBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView customerPhotosList;

  @NonNull
  public final TextView noPhotoMessage;

  @NonNull
  public final TextView noPhotoText;

  @NonNull
  public final LinearLayout noPhotos;

  /**
   * No lookup happens here, so the caller decides which view each field refers to. noPhotoMessage
   * and noPhotoText are both TextViews and are told apart only by argument position.
   */
  public CustomerProfilePhotoBinding(@NonNull LinearLayout rootView,
      @NonNull GridView customerPhotosList, @NonNull TextView noPhotoMessage,
      @NonNull TextView noPhotoText, @NonNull LinearLayout noPhotos) {
    this.rootView = rootView;
    this.customerPhotosList = customerPhotosList;
    this.noPhotoMessage = noPhotoMessage;
    this.noPhotoText = noPhotoText;
    this.noPhotos = noPhotos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

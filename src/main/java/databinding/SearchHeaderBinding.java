package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elterix.android.views.SearchTextView;

/**
 * Views of a search header (title, tap area, search field and its clear icon). CartCustomerBlockFragment
 * looks the views up itself and builds this binding from them.
 */
public final class SearchHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final LinearLayout cartItemSearchContainer;
  @NonNull
  public final TextView headerTitle;
  @NonNull
  public final FrameLayout clickArea;
  @NonNull
  public final SearchTextView searchField;
  @NonNull
  public final ImageView headerSearchFieldClearIcon;
  @NonNull
  public final LinearLayout searchLayout;
  /** Which header variant the root holds; this screen has one. */
  public int layoutType;

  public SearchHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cartItemSearchContainer,
      @NonNull TextView headerTitle, @NonNull FrameLayout clickArea, @NonNull SearchTextView searchField,
      @NonNull ImageView headerSearchFieldClearIcon, @NonNull LinearLayout searchLayout) {
    this.rootView = rootView;
    this.cartItemSearchContainer = cartItemSearchContainer;
    this.headerTitle = headerTitle;
    this.clickArea = clickArea;
    this.searchField = searchField;
    this.headerSearchFieldClearIcon = headerSearchFieldClearIcon;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

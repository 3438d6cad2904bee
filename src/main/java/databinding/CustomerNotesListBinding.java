/*
 * Wraps the customer notes list layout, whose root the variant field types as either a
 * LinearLayout or a ListView. inflate always builds variant 4 with the ListView as both root and
 * content. getRoot therefore takes its default branch for inflated instances and returns the
 * ListView, and it routes variants 0 to 3 through getRootLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elterix.bookerandroid.R;

public final class CustomerNotesListBinding implements ViewBinding {

  // 0-3 for linear layout roots, anything else for a list view root
  public final int variant;

  @NonNull
  public final ViewGroup rootView;

  @NonNull
  public final View contentView;

  public CustomerNotesListBinding(int variant, @NonNull View contentView,
      @NonNull ViewGroup rootView) {
    this.variant = variant;
    this.rootView = rootView;
    this.contentView = contentView;
  }

  @NonNull
  public static CustomerNotesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // attachToRoot is false, so the caller must add the view to parent itself.
    View root = inflater.inflate(R.layout.customer_notes_list, parent, false);
    if (root == null) {
      throw new NullPointerException("rootView");
    }
    // The layout's root must be a ListView; any other type throws ClassCastException here.
    ListView listView = (ListView) root;
    // Variant 4 selects the ListView branch of getRoot.
    return new CustomerNotesListBinding(4, listView, listView);
  }

  /**
   * Returns rootView cast to LinearLayout whatever the variant; getRoot calls it only for variants
   * 0 to 3.
   */
  public final LinearLayout getRootLayout() {
    int variant = this.variant;
    ViewGroup rootView = this.rootView;
    switch (variant) {
      case 0:
        return (LinearLayout) rootView;
      case 1:
        return (LinearLayout) rootView;
      case 2:
        return (LinearLayout) rootView;
      default:
        return (LinearLayout) rootView;
    }
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Variants 0 to 3 go through getRootLayout. Any other variant, such as 4 from inflate, returns
    // rootView as a ListView.
    switch (variant) {
      case 0:
        return getRootLayout();
      case 1:
        return getRootLayout();
      case 2:
        return getRootLayout();
      case 3:
        return getRootLayout();
      default:
        return (ListView) rootView;
    }
  }
}

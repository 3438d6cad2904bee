/*
 * Binds an existing Toolbar and its title text. bind casts the given view to Toolbar, finds the
 * title among its descendants, and stores the same Toolbar as both rootView and toolbarView.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterix.bookerandroid.R;

public final class ToolbarBinding implements ViewBinding {

  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final Toolbar toolbarView;

  @NonNull
  public final TextView toolbarTitle;

  public ToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbarView,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.toolbarView = toolbarView;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
      // A root that is not a Toolbar throws ClassCastException here, before the title lookup.
      Toolbar toolbar = (Toolbar) rootView;

      int id = R.id.toolbar_title;
      // Searches only the Toolbar's descendants, not the Toolbar itself.
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
          String missingId = rootView.getResources().getResourceName(id);
          // Names the missing view by its resource name instead of its numeric ID.
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }

      // The same object fills both Toolbar fields, so getRoot and toolbarView return one view.
      return new ToolbarBinding(toolbar, toolbar, toolbarTitle);
  }
}

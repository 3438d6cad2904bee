/*
 * Holds the views of the create-cash-register layout. inflate loads the layout, looks up the
 * header bar, the create button and the name field by id, and builds the binding with layout kind
 * 1. Either constructor can also build it from views the caller already has. getRoot and
 * getRootLayout switch on layoutType to choose which stored view to return, so the kind passed at
 * construction decides the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;

public final class CreateCashRegisterBinding implements ViewBinding {
  // which layout the views below belong to; decides what getRoot returns
  public final int layoutType;

  /**
   * For kind 1 this must be a LinearLayout, and for kind 0 a FrameLayout; otherwise the casts in
   * the getters throw ClassCastException.
   */
  public final ViewGroup rootView;

  public final ViewGroup header;

  public final View registerCreateButton;

  public final View registerEditName;

  public CreateCashRegisterBinding(ViewGroup rootView, ViewGroup header,
      View registerCreateButton, TextView registerEditName, int layoutType) {
    this.layoutType = layoutType;
    this.rootView = rootView;
    this.header = header;
    this.registerCreateButton = registerCreateButton;
    this.registerEditName = registerEditName;
  }

  /**
   * Builds a kind 2 binding, for which getRoot and getRootLayout both return header cast to
   * LinearLayout.
   */
  public CreateCashRegisterBinding(LinearLayout header, LinearLayout registerCreateButton,
      FrameLayout rootView, FrameLayout registerEditName) {
    layoutType = 2;
    this.header = header;
    this.registerCreateButton = registerCreateButton;
    this.rootView = rootView;
    this.registerEditName = registerEditName;
  }

  @NonNull
  public static CreateCashRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // attachToRoot is false, so the view is not added to parent here; parent only supplies layout
    // parameters.
    View rootView = inflater.inflate(R.layout.fragment_create_cash_register, parent, false);
    int id;
    // id is set before each lookup, so breaking out of the block leaves it naming the first view
    // that was not found, and the code after the block turns that id into the error message.
    missingId: {
      id = R.id.header;
      BookerBarView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.register_create_button;
      Button registerCreateButton = ViewBindings.findChildViewById(rootView, id);
      if (registerCreateButton == null) {
        break missingId;
      }

      id = R.id.register_edit_name;
      EditText registerEditName = ViewBindings.findChildViewById(rootView, id);
      if (registerEditName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout and the kind is set to 1, so getRoot later returns this
      // same view through getRootLayout.
      return new CreateCashRegisterBinding((LinearLayout) rootView, header, registerCreateButton,
          registerEditName, 1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public final LinearLayout getRootLayout() {
    switch (layoutType) {
      case 1:
        return (LinearLayout) rootView;
      default:
        return (LinearLayout) header;
    }
  }

  @Override
  public final View getRoot() {
    // Kind 0 returns rootView as a FrameLayout, and kind 1 and every other value defer to
    // getRootLayout; for example, kind 2 ends at header.
    switch (layoutType) {
      case 0:
        return (FrameLayout) rootView;
      case 1:
        return getRootLayout();
      default:
        return getRootLayout();
    }
  }
}

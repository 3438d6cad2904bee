/*
 * Inflates the customer profile tab layout and checks that its two required children exist before
 * wrapping them with the LinearLayout root. The lookup stops at the first absent id and throws
 * with that id's resource name. inflate passes variant 1.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterix.bookerandroid.R;

public final class CustomerProfileTabBinding implements ViewBinding {
  // distinguishes the layout this binding was created for
  public final int variant;

  public final LinearLayout rootView;

  public final ViewGroup customerProfileScreen;

  public final ViewGroup customerProfileTabs;

  public CustomerProfileTabBinding(LinearLayout rootView, ViewGroup customerProfileScreen,
      ViewGroup customerProfileTabs, int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.customerProfileScreen = customerProfileScreen;
    this.customerProfileTabs = customerProfileTabs;
  }

  public static CustomerProfileTabBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Inflated with attachToParent false, so parent only supplies layout parameters and the caller
    // must add the root itself.
    View rootView = inflater.inflate(R.layout.customer_profile_tab, parent, false);
    int id;
    // id holds the last id tried, so a break leaves it naming the missing view for the message
    // below.
    missingId: {
      id = R.id.customer_profile_screen;
      // findChildViewById is generic, so a view with this id that is not a FrameLayout fails with
      // ClassCastException rather than returning null.
      FrameLayout customerProfileScreen = ViewBindings.findChildViewById(rootView, id);
      if (customerProfileScreen == null) {
        break missingId;
      }

      id = R.id.customer_profile_tabs;
      LinearLayout customerProfileTabs = ViewBindings.findChildViewById(rootView, id);
      if (customerProfileTabs == null) {
        break missingId;
      }

      return new CustomerProfileTabBinding((LinearLayout) rootView, customerProfileScreen,
          customerProfileTabs, 1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public final LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  public final View getRoot() {
    int variant = this.variant;
    return rootView;
  }
}

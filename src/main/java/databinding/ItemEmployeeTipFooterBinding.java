/*
 * Wraps the footer row's LinearLayout root and its single add button. inflate creates the row, and
 * bind finds the button or throws if the layout lacks it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterix.bookerandroid.R;

/**
 * The last row of the employee tip list (item_employee_tip_footer): adds a row for another
 * employee.
 */
public final class ItemEmployeeTipFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final Button addEmployeeTipButton;

  private ItemEmployeeTipFooterBinding(@NonNull LinearLayout rootView, @NonNull Button addEmployeeTipButton) {
    this.rootView = rootView;
    this.addEmployeeTipButton = addEmployeeTipButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmployeeTipFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent only for its layout parameters and is attached solely by
    // the explicit addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_employee_tip_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmployeeTipFooterBinding bind(@NonNull View rootView) {
    int id = R.id.add_employee_tip_button;
    Button addEmployeeTipButton = ViewBindings.findChildViewById(rootView, id);
    if (addEmployeeTipButton == null) {
      // getResourceName turns the numeric id into its resource name, so the exception message
      // names the absent view rather than a bare number.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ItemEmployeeTipFooterBinding((LinearLayout) rootView, addEmployeeTipButton);
  }
}

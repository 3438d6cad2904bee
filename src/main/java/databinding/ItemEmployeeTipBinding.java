/*
 * Holds the four views of one employee tip row with their LinearLayout root, so an adapter or
 * screen can reach them without repeated lookups. inflate builds the row from the layout and
 * passes it to bind. bind looks up each child by id and either returns a binding with every field
 * set or throws, so no field is left null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterix.bookerandroid.R;

/**
 * One employee's tip row (item_employee_tip): the employee, picked or shown by name, the amount
 * and a delete button.
 */
public final class ItemEmployeeTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView deleteEmployee;
  @NonNull
  public final TextView employeeName;
  @NonNull
  public final EditText tipAmount;
  @NonNull
  public final Spinner tipEmployeeSpinner;

  private ItemEmployeeTipBinding(@NonNull LinearLayout rootView, @NonNull ImageView deleteEmployee,
      @NonNull TextView employeeName, @NonNull EditText tipAmount, @NonNull Spinner tipEmployeeSpinner) {
    this.rootView = rootView;
    this.deleteEmployee = deleteEmployee;
    this.employeeName = employeeName;
    this.tipAmount = tipAmount;
    this.tipEmployeeSpinner = tipEmployeeSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmployeeTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater with attach set to false, so the view gets layout parameters
    // suited to parent without being added. It is added on the next line only when asked, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_employee_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmployeeTipBinding bind(@NonNull View rootView) {
    // id is overwritten before every lookup, so after a break out of the labeled block it still
    // names the view that failed. The checks run in a fixed order and only the first absent view
    // is reported.
    int id;
    missingId: {
      id = R.id.delete_employee;
      ImageView deleteEmployee = ViewBindings.findChildViewById(rootView, id);
      if (deleteEmployee == null) {
        break missingId;
      }
      id = R.id.employee_name;
      TextView employeeName = ViewBindings.findChildViewById(rootView, id);
      if (employeeName == null) {
        break missingId;
      }
      id = R.id.tip_amount;
      EditText tipAmount = ViewBindings.findChildViewById(rootView, id);
      if (tipAmount == null) {
        break missingId;
      }
      id = R.id.tip_employee_spinner;
      Spinner tipEmployeeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (tipEmployeeSpinner == null) {
        break missingId;
      }
      // Reaching this line means all four lookups succeeded; the root must also be a LinearLayout,
      // or this cast throws ClassCastException.
      return new ItemEmployeeTipBinding((LinearLayout) rootView, deleteEmployee, employeeName, tipAmount, tipEmployeeSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

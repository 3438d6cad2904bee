/*
 * Binds either of two layouts through one class: variant 0 has a ScrollView root and variant 1 a
 * LinearLayout root. Each constructor fixes the variant and fills the same fields, but a field can
 * hold a different view type per variant. For example, scrollView is the root in variant 0 but a
 * Button in variant 1, and statusView is a TextView in variant 0 but a LinearLayout in variant 1.
 * getRoot uses the variant to choose between scrollView and customerLayout.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

public final class SwitchablePanelBinding implements ViewBinding {

  // 0 for the scroll view layout, 1 for the button layout
  public final int variant;

  @NonNull
  public final LinearLayout customerLayout;

  @NonNull
  public final TextView nameCustomerText;

  /**
   * The ScrollView root in variant 0 and a Button in variant 1, so it is typed as View.
   */
  @NonNull
  public final View scrollView;

  /**
   * A child LinearLayout in both variants.
   */
  @NonNull
  public final LinearLayout employeeLayout;

  @NonNull
  public final TextView actionLabel;

  @NonNull
  public final TextView actionValue;

  /**
   * A TextView in variant 0 and a Button in variant 1; Button extends TextView, so the field type
   * fits both.
   */
  @NonNull
  public final TextView actionView;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView nameEmployee;

  @NonNull
  public final TextView finishedView;

  /**
   * A TextView in variant 0 and a LinearLayout in variant 1, so it is typed as View.
   */
  @NonNull
  public final View statusView;

  /**
   * A constraint Group in variant 0 and a LinearLayout in variant 1.
   */
  @NonNull
  public final View groupView;

  /**
   * Variant 0: the ScrollView root goes in scrollView, and customerLayout is a separate child
   * layout.
   */
  public SwitchablePanelBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout customerLayout, @NonNull TextView nameCustomerText,
      @NonNull TextView actionLabel, @NonNull TextView actionValue,
      @NonNull LinearLayout employeeLayout, @NonNull TextView actionView,
      @NonNull TextView actionText, @NonNull Group groupView, @NonNull TextView nameEmployee,
      @NonNull LinearLayout actionLayout, @NonNull TextView finishedView,
      @NonNull TextView statusView) {
    this.variant = 0;
    this.scrollView = rootView;
    this.customerLayout = customerLayout;
    this.nameCustomerText = nameCustomerText;
    this.actionLabel = actionLabel;
    this.actionValue = actionValue;
    this.employeeLayout = employeeLayout;
    this.actionView = actionView;
    this.actionText = actionText;
    this.groupView = groupView;
    this.nameEmployee = nameEmployee;
    this.actionLayout = actionLayout;
    this.finishedView = finishedView;
    this.statusView = statusView;
  }

  /**
   * Variant 1: the LinearLayout root is stored in customerLayout, and several TextView fields
   * receive Buttons.
   */
  public SwitchablePanelBinding(@NonNull LinearLayout rootView, @NonNull TextView nameCustomerText,
      @NonNull Button scrollView, @NonNull LinearLayout employeeLayout,
      @NonNull Button actionLabel, @NonNull Button actionValue, @NonNull Button actionView,
      @NonNull LinearLayout actionLayout, @NonNull Button actionText,
      @NonNull Button nameEmployee, @NonNull Button finishedView,
      @NonNull LinearLayout statusView, @NonNull LinearLayout groupView) {
    this.variant = 1;
    this.customerLayout = rootView;
    this.nameCustomerText = nameCustomerText;
    this.scrollView = scrollView;
    this.employeeLayout = employeeLayout;
    this.actionLabel = actionLabel;
    this.actionValue = actionValue;
    this.actionView = actionView;
    this.actionLayout = actionLayout;
    this.actionText = actionText;
    this.nameEmployee = nameEmployee;
    this.finishedView = finishedView;
    this.statusView = statusView;
    this.groupView = groupView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Variant 0 casts scrollView back to ScrollView; any other variant returns customerLayout,
    // which is the root of variant 1.
    switch (variant) {
      case 0:
      return (ScrollView) scrollView;
      default:
      return customerLayout;
    }
  }
}

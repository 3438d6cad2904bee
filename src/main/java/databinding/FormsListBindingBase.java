/*
 * Holds the forms list views, which are two LinearLayout containers, the resend TextView and a
 * Toolbar. It also has a view model field a caller can set. The constructor stores headerLayout as
 * completedWaiverFormsContainer and listLayout as incompleteFormsContainer, so subclasses must
 * pass the containers in that order.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.elterix.android.calendar.drawer.clientForms.formsList.AppointmentFormsViewModel;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the forms list: header and list containers, the resend button and a toolbar. Nothing
 * here assigns formsListItem.
 */
public abstract class FormsListBindingBase extends ViewDataBinding {
  public static final int defaultId;
  /**
   * Null until a caller sets it; nothing here reads it.
   */
  public AppointmentFormsViewModel viewModel;
  @NonNull
  public final LinearLayout completedWaiverFormsContainer;
  @NonNull
  public final LinearLayout incompleteFormsContainer;
  @NonNull
  public final TextView resendButton;
  @NonNull
  public final Toolbar toolbar;

  static {
    defaultId = 0;
  }

  public FormsListBindingBase(
      @NonNull View layoutView,
      @NonNull LinearLayout headerLayout,
      @NonNull LinearLayout listLayout,
      @NonNull TextView resendButton,
      @NonNull Toolbar toolbar
  ) {
    // 0 local fields, so this base observes nothing.
    super(null, layoutView, 0);
    this.completedWaiverFormsContainer = headerLayout;
    this.incompleteFormsContainer = listLayout;
    this.resendButton = resendButton;
    this.toolbar = toolbar;
  }
}

package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.elterix.android.calendar.drawer.clientForms.formsList.AppointmentFormsViewModel;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the forms list: header and list containers, empty-state text and a toolbar. Nothing
 * here assigns formsListItem.
 */
public abstract class FormsListBindingBase extends ViewDataBinding {
  public static final int defaultId;
  public AppointmentFormsViewModel formsListItem;
  @NonNull
  public final LinearLayout headerLayout;
  @NonNull
  public final LinearLayout listLayout;
  @NonNull
  public final TextView emptyText;
  @NonNull
  public final Toolbar formsToolbar;

  static {
    defaultId = 0;
  }

  public FormsListBindingBase(
      @NonNull View layoutView,
      @NonNull LinearLayout headerLayout,
      @NonNull LinearLayout listLayout,
      @NonNull TextView emptyText,
      @NonNull Toolbar toolbar
  ) {
    super(null, layoutView, 0);
    this.headerLayout = headerLayout;
    this.listLayout = listLayout;
    this.emptyText = emptyText;
    // The toolbar parameter is stored under the name formsToolbar.
    this.formsToolbar = toolbar;
  }
}

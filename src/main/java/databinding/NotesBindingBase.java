/*
 * Holds the notes views, which are an EditText, a Toolbar and the title TextView. It also holds
 * the view model field that NotesBinding reads on each binding pass.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.elterix.android.calendar.drawer.notes.AppointmentNoteViewModel;

import androidx.databinding.ViewDataBinding;

public abstract class NotesBindingBase extends ViewDataBinding {
  public static final int defaultId;
  /**
   * Read by NotesBinding.executeBindings; null leaves the title not activated.
   */
  public AppointmentNoteViewModel mFormBinding;
  @NonNull
  public final EditText notesField;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final TextView titleText;

  static {
    defaultId = 0;
  }

  public NotesBindingBase(@NonNull View root
        , EditText notesField, Toolbar toolbar, TextView titleText
    ) {
        // Reserves one local field slot, slot 0, which NotesBinding uses for the updated-flag
        // LiveData.
        super(null, root, 1);
    this.notesField = notesField;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }
}

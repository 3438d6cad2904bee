/*
 * Stores a toolbar, a title TextView and a form container from a waiver form layout, along with a
 * mutable view model that WaiverFormBinding reads to fill the title.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.elterix.android.calendar.AppointmentViewModel;

public abstract class AbstractWaiverFormBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final TextView titleText;
    public final LinearLayout formContainer;

    /**
     * Assigning this schedules nothing. Call invalidateAll afterwards so the next pass reads the
     * new model.
     */
    public AppointmentViewModel viewModel;

    public AbstractWaiverFormBinding(View view,
            Toolbar toolbar,
            TextView titleText,
            LinearLayout formContainer) {
        // 1 matches the single LiveData slot, slot 0, that WaiverFormBinding registers for
        // waiverForms.
        super(null, view, 1);
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.formContainer = formContainer;
    }
}

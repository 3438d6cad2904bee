/*
 * Holds the title text and the constraint layout for subclasses such as
 * AppointmentTreatmentsBinding, and passes the root to ViewDataBinding with no observed fields.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ConstraintBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ConstraintLayout contentLayout;

    public ConstraintBindingBase(@NonNull View root,
                                 TextView titleText,
                                 ConstraintLayout contentLayout) {
        super(null, root, 0);
        this.titleText = titleText;
        this.contentLayout = contentLayout;
    }
}

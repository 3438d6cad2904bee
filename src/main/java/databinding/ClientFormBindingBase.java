/*
 * Holds the views of a client form row, which are three texts and the row's LinearLayout. It also
 * has four public data fields a caller can fill: a checked flag, the fragment, the form and the
 * view model. The constructor only stores the views, and nothing here reads the data fields, so
 * they keep false or null until a caller sets them.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elterix.android.bookerobject.v5Api.waiverForms.WaiverForms;
import com.elterix.android.calendar.drawer.clientForms.formsList.AppointmentFormsViewModel;
import com.elterix.android.calendar.drawer.clientForms.formsList.ClientFormsFragment;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a client form row: details, form name and submission date texts in the row layout.
 */
public abstract class ClientFormBindingBase extends ViewDataBinding {
    /**
     * Set to 0 in the static block; nothing here reads it.
     */
    public static final int defaultId;

    static {
        defaultId = 0;
    }

    @NonNull
    public final TextView details;
    @NonNull
    public final TextView formName;
    @NonNull
    public final TextView submissionDate;
    @NonNull
    public final LinearLayout rootLayout;
    public boolean formsChecked;
    public ClientFormsFragment formsFragment;
    public WaiverForms form;
    public AppointmentFormsViewModel viewModel;

    public ClientFormBindingBase(@NonNull View root,
                                 @NonNull TextView details,
                                 @NonNull TextView formName,
                                 @NonNull TextView submissionDate,
                                 @NonNull LinearLayout rootLayout
    ) {
        // A local field count of 0 means this base observes no fields.
        super(null, root, 0);
        this.details = details;
        this.formName = formName;
        this.submissionDate = submissionDate;
        this.rootLayout = rootLayout;
    }
}

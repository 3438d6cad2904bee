package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elterix.android.bookerobject.v5Api.waiverForms.WaiverForms;
import com.elterix.android.calendar.drawer.clientForms.formsList.ClientFormsFragment;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a client form row: title, subtitle and status texts plus a forms container.
 */
public abstract class ClientFormBindingBase extends ViewDataBinding {
    public static final int defaultId;

    static {
        defaultId = 0;
    }

    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final LinearLayout formsLayout;
    /**
     * Nothing in this class reads or assigns these three fields, so they start as false, null and
     * null.
     */
    public boolean formsChecked;
    public ClientFormsFragment formsFragment;
    public WaiverForms waiverForms;

    public ClientFormBindingBase(@NonNull View root,
                                 @NonNull TextView titleText,
                                 @NonNull TextView subtitleText,
                                 @NonNull TextView statusText,
                                 @NonNull LinearLayout formsLayout
    ) {
        super(null, root, 0);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.statusText = statusText;
        this.formsLayout = formsLayout;
    }
}

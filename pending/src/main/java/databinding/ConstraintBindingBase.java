package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import v0.l_2;

/**
 * Base holding a title TextView and a ConstraintLayout. It passes 0 and null up and has no
 * defaultId.
 */
public abstract class ConstraintBindingBase extends l_2 {
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ConstraintLayout contentLayout;

    public ConstraintBindingBase(@NonNull View root,
                                 TextView titleText,
                                 ConstraintLayout contentLayout) {
        super(root, 0, null);
        this.titleText = titleText;
        this.contentLayout = contentLayout;
    }
}

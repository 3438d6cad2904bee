/*
 * Abstract data binding for a time-entry row. It holds the root container, two frame-and-text
 * pairs and the TimeEntryItem to show; subclasses render boundItem into these views.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elterix.android.employeeTimeClock.TimeEntryItem;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

public abstract class BaseClockViewHolder extends ViewDataBinding {

    public static final int NO_FLAGS = 0;

    public final ConstraintLayout container;

    public final FrameLayout leadingFrame;

    public final TextView leadingText;

    public final FrameLayout trailingFrame;

    public final TextView trailingText;

    /**
     * Read on each rebind. Assigning this field does not schedule a rebind by itself.
     */
    public TimeEntryItem boundItem;

    public BaseClockViewHolder(
        View view,
        FrameLayout leadingFrame,
        TextView leadingText,
        FrameLayout trailingFrame,
        TextView trailingText,
        ConstraintLayout container
    ) {
        // Passes no binding component and 0 as the third argument.
        super(null, view, 0);
        this.leadingFrame = leadingFrame;
        this.leadingText = leadingText;
        this.trailingFrame = trailingFrame;
        this.trailingText = trailingText;
        this.container = container;
    }
}

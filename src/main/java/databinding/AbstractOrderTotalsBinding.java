/*
 * Holds six views of an order totals layout, five TextViews and one ConstraintLayout, for
 * OrderTotalsBinding, which passes them in this constructor order.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractOrderTotalsBinding extends ViewDataBinding {

    // data-bound views
    public final TextView totalText;
    public final TextView tipText;
    public final TextView tipLabel;
    public final TextView paidText;
    /**
     * OrderTotalsBinding passes the layout's root view here.
     */
    public final ConstraintLayout tipGroup;
    public final TextView paidLabel;

    public AbstractOrderTotalsBinding(View root,
            TextView totalText,
            TextView tipText,
            TextView tipLabel,
            TextView paidText,
            ConstraintLayout tipGroup,
            TextView paidLabel
    ) {
        // Zero observable slots: OrderTotalsBinding registers nothing, and its onFieldChange
        // always returns false.
        super(null, root, 0);
        this.totalText = totalText;
        this.tipText = tipText;
        this.tipLabel = tipLabel;
        this.paidText = paidText;
        this.tipGroup = tipGroup;
        this.paidLabel = paidLabel;
    }

}

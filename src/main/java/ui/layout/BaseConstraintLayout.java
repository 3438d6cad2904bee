package ui.layout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.NestedScrollingParent;

/**
 * Abstract base combining ConstraintLayout with NestedScrollingParent; it declares only the constant below.
 */
public abstract class BaseConstraintLayout extends ConstraintLayout implements NestedScrollingParent {

    public static final int DEFAULT_STYLE = 0;

    protected BaseConstraintLayout() {
        super(null, null);
    }

}

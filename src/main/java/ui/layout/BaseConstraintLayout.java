package ui.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.NestedScrollingParent;

/**
 * Abstract base combining ConstraintLayout with NestedScrollingParent; it declares only the constant below.
 */
public abstract class BaseConstraintLayout extends ConstraintLayout implements NestedScrollingParent {

    public static final int DEFAULT_STYLE = 0;

    protected BaseConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}

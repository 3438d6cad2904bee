package app.view.base;

import android.view.ViewGroup;

public abstract class BaseViewGroup extends ViewGroup {
    /**
     * Hands ViewGroup a null Context; no context is supplied by this constructor.
     */
    protected BaseViewGroup() {
        super(null);
    }
}

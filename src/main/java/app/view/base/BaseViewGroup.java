/*
 * Abstract ViewGroup base that subclasses build from a Context alone; layout is left for them to
 * implement.
 */
package app.view.base;

import android.content.Context;
import android.view.ViewGroup;

public abstract class BaseViewGroup extends ViewGroup {
    /**
     * Hands ViewGroup the subclass's context.
     */
    protected BaseViewGroup(Context context) {
        super(context);
    }
}

/*
 * Detaches itself on the first pre-draw pass, then calls the behavior's v with the button, the
 * dependency view, a value read from the button and false, but only if the behavior's a_3 equals
 * the stored expandedState. It returns false, which cancels that one draw pass.
 */
package material.expand;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

import widget.Expandable;

public final class ExpandPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ExpandableBehavior  behavior;
    public final View view;
    public final int expandedState;
    public final Expandable fab;

    public ExpandPreDrawListener(ExpandableBehavior behavior, View dependency, int expandedState, Expandable fab) {
        this.behavior = behavior;
        this.view = dependency;
        this.expandedState = expandedState;
        this.fab = fab;
    }

    @Override
    public final boolean onPreDraw() {
        // Removing the listener first makes this run once; otherwise the check would repeat before
        // every frame.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        if (behavior.a_3 == expandedState) {
            ExpandableBehavior behavior = this.behavior;
            // The cast assumes the Expandable is a FloatingActionButton; any other implementation
            // throws ClassCastException.
            behavior.v((View) fab, view, ((FloatingActionButton) fab).o.a, false);
        }
        return false;
    }
}

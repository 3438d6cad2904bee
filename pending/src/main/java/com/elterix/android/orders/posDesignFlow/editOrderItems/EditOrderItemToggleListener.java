/*
 * Click listener that passes three captured views plus the clicked view to one of two static
 * toggle handlers on EditOrderItemFragment. The constructor used decides which handler runs: the
 * two constructors differ only in the order of their view and layout parameters.
 */
package com.elterix.android.orders.posDesignFlow.editOrderItems;

import android.view.View;
import android.widget.LinearLayout;

public final class EditOrderItemToggleListener implements View.OnClickListener {
    public final int id;
    public final View firstView;
    public final EditOrderItemFragment fragment;
    public final View secondView;
    public final LinearLayout layout;

    /**
     * The view-first parameter order sets id 1, so clicks go to onDrawerRowToggle.
     */
    public EditOrderItemToggleListener(EditOrderItemFragment editOrderItemFragment, View firstView, LinearLayout linearLayout, View secondView) {
        this.id = 1;
        this.fragment = editOrderItemFragment;
        this.firstView = firstView;
        this.layout = linearLayout;
        this.secondView = secondView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Both handlers receive the captured views in the same order (first view, layout, second
        // view), whichever constructor stored them.
        switch (this.id) {
            case 0:
                EditOrderItemFragment.onDrawerSectionToggle(this.fragment, this.firstView, this.layout, this.secondView, view);
                return;
            default:
                EditOrderItemFragment.onDrawerRowToggle(this.fragment, this.firstView, this.layout, this.secondView, view);
                return;
        }
    }

    /**
     * The layout-first parameter order sets id 0, so clicks go to onDrawerSectionToggle.
     */
    public EditOrderItemToggleListener(EditOrderItemFragment editOrderItemFragment, LinearLayout linearLayout, View firstView, View secondView) {
        this.id = 0;
        this.fragment = editOrderItemFragment;
        this.layout = linearLayout;
        this.firstView = firstView;
        this.secondView = secondView;
    }
}

/*
 * Sends clicks in EditOrderItemFragment to one of five static handlers, chosen by the id given at
 * construction, and passes the clicked view through unchanged.
 */
package com.elterix.android.orders.posDesignFlow.editOrderItems;

import android.view.View;

public final class EditOrderItemClickListener implements View.OnClickListener {
    public final int id;
    public final EditOrderItemFragment fragment;

    public EditOrderItemClickListener(EditOrderItemFragment editOrderItemFragment, int id) {
        this.id = id;
        this.fragment = editOrderItemFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Ids 0 to 3 map to drawer close, drawer open, cancel and save. Any other id, such as 4 or
        // -1, reaches onDeleteClick instead of failing.
        switch (this.id) {
            case 0:
                EditOrderItemFragment.onDrawerCloseClick(this.fragment, view);
                return;
            case 1:
                EditOrderItemFragment.onDrawerOpenClick(this.fragment, view);
                return;
            case 2:
                EditOrderItemFragment.onCancelClick(this.fragment, view);
                return;
            case 3:
                EditOrderItemFragment.onSaveClick(this.fragment, view);
                return;
            default:
                EditOrderItemFragment.onDeleteClick(this.fragment, view);
                return;
        }
    }
}

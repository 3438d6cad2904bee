package com.elterix.android.adapters;

import android.view.View;

import com.elterix.android.bookerobject.AddOnItem;

/**
 * Action 0 adds one unit and any other action removes one. Each click also appends a change record
 * to the appointment.
 */
public final class AddOnQuantityClickListener implements View.OnClickListener {
    public final int action;
    public final AddOnsAdapter adapter;
    public final ResourceAddon addon;

    public AddOnQuantityClickListener(AddOnsAdapter addOnsAdapter, ResourceAddon addOnsListAdapter$ResourceAddon, int i) {
        this.action = i;
        this.adapter = addOnsAdapter;
        this.addon = addOnsListAdapter$ResourceAddon;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        AddOnsAdapter addOnsAdapter = this.adapter;
        AddOnItem addOnItem = this.addon;
        switch (i) {
            case 0:
                // Disabled buttons do nothing. The adapter disables minus at zero, so the UI never
                // takes a quantity below zero.
                if (view.isEnabled()) {
                    addOnItem.setQuantity(addOnItem.getQuantity() + 1L);
                    // The appointment gets a delta item rather than the new total, so three plus
                    // clicks append three +1 items.
                    addOnsAdapter.appointment.appendAddOnItem(new AddOnItem(addOnItem, Long.valueOf(1L)));
                    addOnsAdapter.notifyDataSetInvalidated();
                    return;
                }
                return;
            default:
                if (view.isEnabled()) {
                    addOnItem.setQuantity(addOnItem.getQuantity() - 1L);
                    addOnsAdapter.appointment.appendAddOnItem(new AddOnItem(addOnItem, Long.valueOf(-1L)));
                    addOnsAdapter.notifyDataSetInvalidated();
                    return;
                }
                return;
        }
    }
}

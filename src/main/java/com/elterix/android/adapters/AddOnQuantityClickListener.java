/*
 * Changes one add-on row's quantity by a single unit when its plus or minus button is clicked,
 * records that change on the adapter's appointment, and tells the adapter to redraw.
 */
package com.elterix.android.adapters;

import android.view.View;

import com.elterix.android.bookerobject.AddOnItem;

public final class AddOnQuantityClickListener implements View.OnClickListener {
    public final int action;
    public final AddOnsAdapter adapter;
    public final ResourceAddon addon;

    public AddOnQuantityClickListener(AddOnsAdapter addOnsAdapter, ResourceAddon addon, int action) {
        this.action = action;
        this.adapter = addOnsAdapter;
        this.addon = addon;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Action 0 adds one and any other value subtracts one. The appointment receives an item
        // carrying the +1 or -1 delta, not the new total. Clicks on disabled buttons do nothing.
        switch (this.action) {
            case 0:
                if (view.isEnabled()) {
                    this.addon.setQuantity(this.addon.getQuantity() + 1L);
                    this.adapter.appointment.appendAddOnItem(new AddOnItem(this.addon, Long.valueOf(1L)));
                    this.adapter.notifyDataSetInvalidated();
                    return;
                }
                return;
            default:
                if (view.isEnabled()) {
                    this.addon.setQuantity(this.addon.getQuantity() - 1L);
                    this.adapter.appointment.appendAddOnItem(new AddOnItem(this.addon, Long.valueOf(-1L)));
                    this.adapter.notifyDataSetInvalidated();
                    return;
                }
                return;
        }
    }
}

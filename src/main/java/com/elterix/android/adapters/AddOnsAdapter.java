/*
 * Lists the add-ons that can be attached to an appointment, one row per add-on with name, price,
 * quantity and plus/minus controls. The constructor builds rows from product variants, or from the
 * appointment's own add-on items when there are no variants. It then copies existing appointment
 * quantities onto matching rows and sorts them. Rows share their add-on objects with
 * AddOnQuantityClickListener, which changes quantities, records each change on the appointment and
 * asks this adapter to redraw.
 */
package com.elterix.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elterix.android.bookerobject.AddOnItem;
import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.bookerobject.ProductVariant;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.state.AddOnComparator;
import views.AddOnViewHolder;

public final class AddOnsAdapter extends BaseAdapter {
    public final Appointment appointment;
    public final ArrayList addons;
    public final LayoutInflater inflater;
    public final List items;
    public final List productVariants;

    public AddOnsAdapter(FragmentActivity fragmentActivity, ArrayList items, ArrayList productVariants, Appointment appointment) {
        this.inflater = LayoutInflater.from(fragmentActivity);
        this.items = items;
        this.productVariants = productVariants;
        this.addons = new ArrayList();
        this.appointment = appointment;
        int i = 0;
        while (i < productVariants.size()) {
            // Each variant becomes a ResourceAddon tied to this adapter and stamped with its
            // position in the variant list.
            ResourceAddon addon = new ResourceAddon(this, (ProductVariant) productVariants.get(i));
            addon.index = i;
            this.addons.add(addon);
            i++;
        }
        // With no variants, the rows come straight from the appointment's add-on items with their
        // stored quantities. If the appointment has no items either, the list stays empty.
        if (this.addons.isEmpty()) {
            if (appointment != null && appointment.getAddOnItems() != null) {
                for (AddOnItem addOnItem : appointment.getAddOnItems()) {
                    this.addons.add(new ResourceAddon(this, addOnItem, addOnItem.getQuantity()));
                }
            }
        } else if (appointment != null && appointment.getAddOnItems() != null) {
            Iterator<AddOnItem> it = appointment.getAddOnItems().iterator();
            while (true) {
                if (it.hasNext()) {
                    AddOnItem next = it.next();
                    // For each appointment item, only the first row with the same item type and
                    // item ID takes its quantity. An appointment item that matches no variant adds
                    // no row.
                    Iterator it2 = this.addons.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            break;
                        }
                        AddOnItem addOnItem2 = (ResourceAddon) it2.next();
                        if (next.getItemTypeID() == addOnItem2.getItemTypeID() && addOnItem2.getItemID() == next.getItemID()) {
                            addOnItem2.setQuantity(next.getQuantity());
                            break;
                        }
                    }
                } else {
                    break;
                }
            }
        }
        Collections.sort(this.addons, new AddOnComparator(this, 1));
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.addons.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        return this.addons.get(i);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        // Every row reports the same ID 1, so IDs cannot tell rows apart.
        return 1L;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh view and holder are built on every call. The passed-in view is never reused, so
        // the tag set below is not read back here.
        View inflate = this.inflater.inflate(R.layout.addon_view, (ViewGroup) null);
        AddOnViewHolder holder = new AddOnViewHolder();
        holder.nameAndPrice = (TextView) inflate.findViewById(R.id.addon_name_and_price_text);
        holder.minusButton = (TextView) inflate.findViewById(R.id.addon_minus_button);
        holder.plusButton = (TextView) inflate.findViewById(R.id.addon_plus_button);
        holder.totalText = (TextView) inflate.findViewById(R.id.addon_total_text);
        inflate.setTag(holder);
        ResourceAddon addon = (ResourceAddon) this.addons.get(i);
        ((TextView) holder.nameAndPrice).setText(addon.getName() + " " + addon.getTagPrice().toString());
        ((TextView) holder.totalText).setText("" + addon.getQuantity());
        // Listener action 0 increments this row's add-on and action 1 decrements it.
        holder.plusButton.setOnClickListener(new AddOnQuantityClickListener(this, addon, 0));
        holder.minusButton.setOnClickListener(new AddOnQuantityClickListener(this, addon, 1));
        // A zero or negative quantity hides and disables minus and is clamped to 0. Drawing a row
        // at -1 resets it to 0, and the disabled button blocks further decrements.
        if (addon.getQuantity() <= 0L) {
            holder.minusButton.setVisibility(View.INVISIBLE);
            holder.minusButton.setEnabled(false);
            addon.setQuantity(0L);
        } else {
            holder.minusButton.setVisibility(View.VISIBLE);
            holder.minusButton.setEnabled(true);
        }
        // Service add-ons cannot have their quantity changed: both buttons are hidden and
        // disabled, which overrides the minus state set above.
        if (addon.isService()) {
            holder.minusButton.setVisibility(View.INVISIBLE);
            holder.minusButton.setEnabled(false);
            holder.plusButton.setVisibility(View.INVISIBLE);
            holder.plusButton.setEnabled(false);
        }
        return inflate;
    }
}

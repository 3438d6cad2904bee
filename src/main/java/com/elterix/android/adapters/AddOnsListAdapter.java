/*
 * Backs the list of add-on rows for one appointment. The constructor builds one entry per product
 * variant, or from the appointment's own add-on items when there are no variants. It then copies
 * quantities the appointment already holds onto matching entries and sorts the list. Each row
 * shows name, price and quantity. A plus or minus tap changes the entry's quantity, appends a +1
 * or -1 add-on item to the appointment, and invalidates the list so every row is rebuilt with
 * fresh button states.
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
import com.elterix.android.bookerobject.Treatment;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.state.AddOnComparator;

public final class AddOnsListAdapter extends BaseAdapter {

	/**
	 * Entries built from variants get index set to their position in the variants list; entries
	 * built from appointment items keep the default 0.
	 */
	public class ResourceAddon extends AddOnItem {
		int index;
		
		public ResourceAddon(ProductVariant pv) {
			super(pv);
		}

		public ResourceAddon(AddOnItem other, Long qty) {
			super(other, qty);
		}
	}
	
	public final Appointment appointment;
	public final List<Treatment> treatments;
	public final List<ProductVariant> variants;
	public final ArrayList addOns;
	public final LayoutInflater inflater;

public AddOnsListAdapter(FragmentActivity context, ArrayList treatments,
		ArrayList variants, Appointment appts) {
	this.inflater = LayoutInflater.from(context);
	this.treatments = treatments;
	this.variants = variants;
	
	
	addOns = new ArrayList();
	appointment = appts;
	// add all variants as addons
	for (int i = 0; i < variants.size(); i++) {
        // Every element of variants must be a ProductVariant, or this cast throws.
        ResourceAddon ra = new ResourceAddon((ProductVariant) variants.get(i));
        ra.index = i;
        addOns.add(ra);
    }
	
	// With no variants to show, the list falls back to a copy of each add-on already on the
	// appointment, carrying its quantity.
	if (addOns.isEmpty()) {
        if (appts != null && appts.getAddOnItems() != null)
        for (AddOnItem ai : appts.getAddOnItems()) {
            addOns.add(new ResourceAddon(ai, ai.getQuantity()));
        }
    } else if (appts != null && appts.getAddOnItems() != null) {
        // For each displayed add on, if it is in the current
        // appointment object replace the 0 quantity with the appointments.
        for (AddOnItem ai : appts.getAddOnItems()) {
            // Find this add on
            for (AddOnItem ai2 : (List<AddOnItem>)addOns) {
                // An entry matches only when both the item type ID and the item ID agree. The
                // break stops at the first match, so only one displayed entry takes the
                // appointment's quantity.
                if (ai.getItemTypeID() == ai2.getItemTypeID() && ai2.getItemID() == ai
                        .getItemID()) {
                    ai2.setQuantity(ai.getQuantity());
                    break;
                }
            }
        }
    }
	
	// Sorting happens once, after quantities are filled in; positions passed to getView and
	// getItem index this sorted order.
	Collections.sort(addOns, new AddOnComparator(this, 1));
}
	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so each row gets its own
		// holder and fresh click listeners bound to its entry.
		convertView = inflater.inflate(R.layout.addon_view, null);

        // Create a holder pattern.
        AddOnViewHolder cvh = new AddOnViewHolder();
        cvh.nameAndPriceText = (TextView) convertView.findViewById(R.id.addon_name_and_price_text);
        cvh.minusButton = (TextView) convertView.findViewById(R.id.addon_minus_button);
        cvh.plusButton = (TextView) convertView.findViewById(R.id.addon_plus_button);
        cvh.totalText = (TextView) convertView.findViewById(R.id.addon_total_text);
        convertView.setTag(cvh);
        
        final ResourceAddon a = (ResourceAddon) addOns.get(position);
        cvh.nameAndPriceText.setText(a.getName() + " " + 
                    a.getTagPrice().toString());
        
        cvh.totalText.setText(a.getQuantity() + "");
        
        cvh.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	if(!v.isEnabled()){
            		
            		return;
            	}
                // The entry's quantity is the displayed total, while the appointment receives only
                // the +1 change as a separate add-on item.
                a.setQuantity(a.getQuantity() + 1);
                appointment.appendAddOnItem(new AddOnItem(a, 1L));
                // Invalidating forces getView to run again, so the minus button's visibility is
                // recomputed from the new quantity.
                notifyDataSetInvalidated();
            }
        });

        cvh.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	if(!v.isEnabled()){
            		return;
            	}
                a.setQuantity(a.getQuantity() - 1);
                appointment.appendAddOnItem(new AddOnItem(a, -1L));
                notifyDataSetInvalidated();
            }
        });
        
        // At zero or below, the minus button is hidden and disabled and the quantity is clamped to
        // 0, so the minus tap cannot take the displayed total negative.
        if (a.getQuantity() <= 0) {
        	cvh.minusButton.setVisibility(View.INVISIBLE);
        	cvh.minusButton.setEnabled(false);
        	a.setQuantity(0L);
        } else {
        	cvh.minusButton.setVisibility(View.VISIBLE);
        	cvh.minusButton.setEnabled(true);
        }

        // Service add-ons show no plus or minus buttons at any quantity; this check runs after the
        // quantity check, so it overrides it.
        if( a.isService()) {
			cvh.minusButton.setVisibility(View.INVISIBLE);
        	cvh.minusButton.setEnabled(false);

			cvh.plusButton.setVisibility(View.INVISIBLE);
        	cvh.plusButton.setEnabled(false);
		}
        
		return convertView;
	}
	@Override
	public final int getCount() {
		return addOns.size();
	}

	@Override
	public final Object getItem(int position) {
		return (ResourceAddon) addOns.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports the same ID of 1.
		return 1;
	}
	
    public final class AddOnViewHolder {
        public TextView totalText, nameAndPriceText, minusButton, plusButton;
    }

}

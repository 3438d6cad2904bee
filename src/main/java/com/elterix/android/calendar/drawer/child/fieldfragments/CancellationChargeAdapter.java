/*
 * Shows a list of items as CRMCustomerType names, one text row each, with the selected one
 * coloured blue. Callers assign items, inflater and selected directly on the public fields before
 * the list is drawn.
 */
package com.elterix.android.calendar.drawer.child.fieldfragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elterix.android.bookerobject.crm.CRMCustomerType;
import com.elterix.bookerandroid.R;

import java.util.List;

/**
 * List adapter whose rows depend on type; type 4 lists customer types, the selected one in blue.
 */
public class CancellationChargeAdapter extends BaseAdapter {

    public final int type;
    public List items;
    public LayoutInflater inflater;
    /**
     * Compared by reference in getView, so it must be the very object held in items for its row to
     * turn blue.
     */
    public Object selected;

    public CancellationChargeAdapter(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null items list gives zero rows, so the adapter can be attached before items is set.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // inflater must be set before the first row is drawn whenever no recycled view is passed
        // in.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.text_item, parent, false);
        TextView text = view.findViewById(R.id.text);
        CRMCustomerType customerType = (CRMCustomerType) items.get(position);
        text.setText(customerType.getName());
        text.setTextColor(ContextCompat.getColor(parent.getContext(), customerType == selected ? R.color.booker_blue : R.color.booker_black));
        return view;
    }
}

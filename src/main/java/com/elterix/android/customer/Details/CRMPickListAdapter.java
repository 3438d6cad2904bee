/*
 * Binds a CRM field's options to multi-select checkbox rows. The labels come from the owning
 * CRMFieldFragment's option list, and the checked state comes from the list of selected option ids
 * in its fieldValue. Each row gets an OptionCheckedListener that carries the adapter, holder,
 * position and option.
 */
package com.elterix.android.customer.Details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elterix.android.bookerobject.crm.CRMFieldOption;
import com.elterix.bookerandroid.R;

public final class CRMPickListAdapter extends BaseAdapter {

    public final LayoutInflater inflater;

    public final CRMFieldFragment fragment;

    public CRMPickListAdapter(CRMFieldFragment fragment) {
        super();
        this.fragment = fragment;
        // The inflater is taken from the fragment's activity, so the fragment must be attached at
        // construction.
        this.inflater = (LayoutInflater)fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null option list yields zero rows.
        return this.fragment.pageLayoutItem.getField().getFieldOptions() == null ? 0 : this.fragment.pageLayoutItem.getField().getFieldOptions().size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return placeholders. Rows are matched to options only by position
        // in the fragment's option list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBoxItemHolder holder;
        // A recycled view is reused only if it carries a holder tag. Otherwise the row layout is
        // inflated and a new holder is tagged onto it.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.crm_pick_list_item, null);

            holder = new CheckBoxItemHolder();
            holder.label = (TextView) convertView.findViewById(R.id.name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_selected);
            convertView.setTag(holder);
        } else {
            holder = (CheckBoxItemHolder) convertView.getTag();
        }

        // The holder stores the position currently bound to the row, so a listener created for a
        // recycled row can detect that it is out of date.
        holder.position = position;

        CRMFieldOption option = fragment.pageLayoutItem.getField().getFieldOptions().get(position);
        holder.label.setText(option.getLabel());
        // A row is checked only when its option id is among the stored selected ids; a missing
        // value or option list leaves the checkbox unchecked.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(false);
        if (fragment.fieldValue != null && fragment.fieldValue.getValue() != null
                && fragment.fieldValue.getValue().getSelectionOptionValue() != null
                && fragment.fieldValue.getValue().getSelectionOptionValue().getOptions() != null) {
            // The loop stops at the first matching id, so a duplicate id in the selected list has
            // no extra effect. For example, selected ids [4, 7] check the rows whose option ids
            // are 4 and 7.
            for (Long options : fragment.fieldValue.getValue().getSelectionOptionValue()
                    .getOptions()) {
                if (options.equals(option.getiD())) {
                    holder.checkBox.setChecked(true);
                    break;
                }
            }
        }
        // The listener is attached after the checked state is set, so binding never reports a
        // change.
        holder.checkBox.setOnCheckedChangeListener(new OptionCheckedListener(
            this,
            holder,
            position,
            option));
        return convertView;
    }
}

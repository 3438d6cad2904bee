/*
 * Binds a CRM field's options to single-choice radio rows. On every bind it reads the option list
 * from the owning CRMFieldFragment's pageLayoutItem and the current selection from its fieldValue.
 * Each row gets a CRMPickListCheckListener, which writes the chosen option id back to the fragment
 * and invalidates this adapter so that all rows rebind.
 */
package com.elterix.android.customer.Details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elterix.android.bookerobject.crm.CRMFieldOption;
import com.elterix.bookerandroid.R;

/**
 *
 * Lists the options of a CRM field with one radio button per option, so that a single
 * option can be selected.
 *
 */
public final class CRMCheckboxAdapter extends BaseAdapter {

    public final LayoutInflater inflater;

    public final CRMFieldFragment fragment;

    public CRMCheckboxAdapter(CRMFieldFragment fragment) {
        super();
        this.fragment = fragment;
        // The inflater comes from the fragment's activity, so the fragment must be attached when
        // the adapter is built.
        this.inflater = (LayoutInflater)fragment.getActivity()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null option list gives zero rows instead of an exception.
        return fragment.pageLayoutItem.getField().getFieldOptions() == null ?
            0 : fragment.pageLayoutItem.getField().getFieldOptions().size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return no real data. Code that needs an option looks it up by
        // position in the fragment's option list, as getView does.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position,
                        View convertView,
                        ViewGroup parent) {
        RadioButtonItemHolder holder;
        // A view without a holder tag is inflated fresh. Otherwise the tagged holder from the
        // recycled row is reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.crm_checkbox_item, null);
            holder = new RadioButtonItemHolder();
            TextView textView = (TextView) convertView.findViewById(R.id.name);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.item_selected);
            convertView.setTag(holder);
        } else {
            holder = (RadioButtonItemHolder) convertView.getTag();
        }

        // The holder records the row's current position, so a listener built for an older position
        // can tell that its row has been recycled.
        holder.position = position;

        CRMFieldOption option = fragment.pageLayoutItem.getField().getFieldOptions().get(position);
        holder.radioButton.setText(option.getLabel());
        // The old listener is detached before the reset, so that setChecked(false) on a recycled
        // row does not fire the previous row's listener and overwrite the stored selection.
        holder.radioButton.setOnCheckedChangeListener(null);
        holder.radioButton.setChecked(false);
        // A row is checked only when the stored single option id equals this option's id. A null
        // value, selection or option leaves every row unchecked.
        if (fragment.fieldValue.getValue() != null && fragment.fieldValue.getValue().getSelectionOptionValue() != null
                && fragment.fieldValue.getValue().getSelectionOptionValue().getOption() != null) {
            if (fragment.fieldValue.getValue().getSelectionOptionValue().getOption().equals(option.getiD())) {
                holder.radioButton.setChecked(true);
            }
        }
        // A new listener is attached only after the checked state is set, so the binding itself
        // never triggers a value change.
        holder.radioButton.setOnCheckedChangeListener(new CRMPickListCheckListener(
            this,
            holder,
            position,
            option));
        return convertView;
    }
}

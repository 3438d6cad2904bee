/*
 * Handles a radio toggle in CRMCheckboxAdapter. It stores the toggled option's id as the field's
 * single selection, reports the value to the fragment's valueListener, and invalidates the adapter
 * so every row rebinds against the new selection.
 */
package com.elterix.android.customer.Details;

import android.widget.CompoundButton;

import com.elterix.android.bookerobject.crm.CRMFieldOption;
import com.elterix.android.bookerobject.crm.CRMValue;

public final class CRMPickListCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final CRMCheckboxAdapter adapter;

    public final RadioButtonItemHolder holder;

    public final int position;

    public final CRMFieldOption option;

    public CRMPickListCheckListener(CRMCheckboxAdapter adapter, RadioButtonItemHolder holder, int position, CRMFieldOption option) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.option = option;
    }

    /** {@inheritDoc}  */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This guard drops events from a listener whose holder has since been rebound to another
        // position.
        if (holder.position != this.position) {
            return;
        }
        // On the first selection the listener creates an empty value with an empty OptionsValue
        // and reports it right away. The listener is therefore notified twice on that first
        // toggle.
        if (adapter.fragment.fieldValue.getValue() == null) {
            CRMValue value = new CRMValue();
            value.setSelectionOptionValue(new CRMValue.OptionsValue());
            adapter.fragment.fieldValue.setValue(value);
            adapter.fragment.changedValue.setValue(adapter.fragment.fieldValue.getValue());
            adapter.fragment.valueListener.onValueChanged(adapter.fragment.changedValue);
        }
        // Unchecking clears nothing. The row that becomes checked sets the new option, and an
        // uncheck still reports the unchanged value.
        if (isChecked) {
            adapter.fragment.fieldValue.getValue().getSelectionOptionValue().setOption(option.getiD());
        }
        adapter.fragment.changedValue.setValue(adapter.fragment.fieldValue.getValue());
        adapter.fragment.valueListener.onValueChanged(adapter.fragment.changedValue);
        // Invalidating forces every row to rebind, which clears the radio button that was checked
        // before.
        adapter.notifyDataSetInvalidated();
    }
}

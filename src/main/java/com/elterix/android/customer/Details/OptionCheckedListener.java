/*
 * Keeps the host fragment's multi-select value in step with one list row's checkbox. Checking adds
 * the option's ID to the selected options and unchecking removes it. In both cases the updated
 * value is copied into the fragment's changedValue and passed to its valueListener. Each listener
 * is bound to one row index and acts only while its holder still shows that row.
 */
package com.elterix.android.customer.Details;

import android.widget.CompoundButton;

import com.elterix.android.bookerobject.crm.CRMFieldOption;

public final class OptionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final CRMPickListAdapter parentHolder;
    public final CheckBoxItemHolder fieldHolder;
    /**
     * Row position this listener was created for; it is compared with fieldHolder.position on
     * every event.
     */
    public final int index;
    public final CRMFieldOption option;

    public OptionCheckedListener(CRMPickListAdapter parentHolder, CheckBoxItemHolder fieldHolder, int index, CRMFieldOption option) {
        this.parentHolder = parentHolder;
        this.fieldHolder = fieldHolder;
        this.index = index;
        this.option = option;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // ignore events from a recycled holder that now shows another row
        if (fieldHolder.position == this.index) {
            if (isChecked) {
                parentHolder.fragment.fieldValue.getValue().getSelectionOptionValue().getOptions().add(option.getiD());
                CRMFieldFragment fragment = parentHolder.fragment;
                // changedValue is updated before the listener call, so the listener receives the
                // selection after the change.
                fragment.changedValue.setValue(fragment.fieldValue.getValue());
                fragment.valueListener.onValueChanged(fragment.changedValue);
            } else {
                parentHolder.fragment.fieldValue.getValue().getSelectionOptionValue().getOptions().remove(option.getiD());
                CRMFieldFragment fragment = parentHolder.fragment;
                fragment.changedValue.setValue(fragment.fieldValue.getValue());
                fragment.valueListener.onValueChanged(fragment.changedValue);
            }
        }
    }
}

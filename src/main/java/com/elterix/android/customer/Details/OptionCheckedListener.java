package com.elterix.android.customer.Details;

import android.widget.CompoundButton;

import com.elterix.android.bookerobject.crm.CRMFieldOption;

/**
 * Adds or removes one option ID in a multi-select field's selection. It then copies the field
 * value into changedValue and notifies the fragment's valueListener.
 */
public final class OptionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final CRMPickListAdapter parentHolder;
    public final CheckBoxItemHolder fieldHolder;
    public final int index;
    public final CRMFieldOption option;

    public OptionCheckedListener(CRMPickListAdapter parentHolder2, CheckBoxItemHolder fieldHolder2, int index2, CRMFieldOption option2) {
        this.parentHolder = parentHolder2;
        this.fieldHolder = fieldHolder2;
        this.index = index2;
        this.option = option2;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // ignore events from a recycled holder that now shows another row
        if (fieldHolder.position == this.index) {
            CRMFieldOption option = this.option;
            CRMPickListAdapter parentHolder = this.parentHolder;
            if (isChecked) {
                parentHolder.fragment.fieldValue.getValue().getSelectionOptionValue().getOptions().add(option.getiD());
                CRMFieldFragment fragment = parentHolder.fragment;
                // The listener is called only after the selection list has been changed, so it
                // sees the new selection.
                fragment.changedValue.setValue(fragment.fieldValue.getValue());
                CRMFieldFragment fragment1 = parentHolder.fragment;
                fragment1.valueListener.onValueChanged(fragment1.changedValue);
            } else {
                parentHolder.fragment.fieldValue.getValue().getSelectionOptionValue().getOptions().remove(option.getiD());
                CRMFieldFragment fragment = parentHolder.fragment;
                fragment.changedValue.setValue(fragment.fieldValue.getValue());
                CRMFieldFragment fragment1 = parentHolder.fragment;
                fragment1.valueListener.onValueChanged(fragment1.changedValue);
            }
        }
    }
}

/*
 * Handles row taps in the field page's two lists. Mode 0 stores the tapped drop-down option as the
 * field's value and returns to the create page with the updated map. Any other mode applies the
 * picked phone type and swaps the type list back for the phone editor.
 */
package com.elterix.android.calendar.drawer.child.fieldfragments;

import android.view.View;
import android.widget.AdapterView;

import com.elterix.android.bookerobject.PhoneType;
import com.elterix.android.bookerobject.crm.CRMFieldOption;
import com.elterix.android.bookerobject.crm.CRMPageField;
import androidx.navigation.fragment.NavHostFragment;

import java.util.ArrayList;

public final class ChildFieldItemClickListener implements AdapterView.OnItemClickListener {
    // Selects which action this listener performs
    public final int mode;
    public final ChildFieldFragment fragment;
    public ChildFieldItemClickListener(ChildFieldFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }
    @Override
    public final void onItemClick(AdapterView view, View adapterView, int i, long j) {
        ChildFieldFragment childFieldFragment = this.fragment;
        switch (this.mode) {
            case 0: {
                ArrayList selectedOptions = new ArrayList();
                // The row position indexes the adapter's option list directly, so the entry holds
                // exactly one option and replaces any earlier pick stored for this field id.
                selectedOptions.add((CRMFieldOption) childFieldFragment.adapter.options.get(i));
                CRMPageField newField = new CRMPageField(childFieldFragment.pageField.getFieldID(), childFieldFragment.pageField.getLabel(), childFieldFragment.pageField.getFieldType(), selectedOptions);
                childFieldFragment.fieldValues.put(childFieldFragment.pageField.getFieldID(), newField);
                NavHostFragment.findNavController(childFieldFragment).navigate(new ActionChildFieldFragmentToChildCreateFragment(childFieldFragment.args.getChildType(), childFieldFragment.fieldValues));
                break;
            }
            default: {
                // The list is hidden at once, without the slide-out animation that the header's
                // Done and Cancel buttons play.
                childFieldFragment.phoneTypeList.setVisibility(View.GONE);
                childFieldFragment.phoneView.setVisibility(View.VISIBLE);
                childFieldFragment.phoneView.setPhoneType(PhoneType.findPhoneTypeByName(childFieldFragment.phoneTypeList.getSelectedItem()));
                break;
            }
        }
    }
}

/*
 * Handles a click on a detail field by asking the fragment's host to edit the bound field value
 * together with its layout item. The index captured at construction selects a switch branch, and
 * every branch, default included, makes that same editField call, so any index value produces the
 * same edit request.
 */
package com.elterix.android.customer.Details;

import android.view.View;

import com.elterix.android.bookerobject.crm.CRMFieldValue;
import com.elterix.android.bookerobject.crm.CRMPageLayoutItem;

public final class FieldClickListener implements View.OnClickListener {
    public final InflaterHolder owner;
    public final CRMFieldValue fieldValue;
    public final CRMPageLayoutItem layoutItem;
    public final int index;

    public FieldClickListener(InflaterHolder owner, CRMFieldValue fieldValue, CRMPageLayoutItem layoutItem, int index) {
        this.index = index;
        this.owner = owner;
        this.fieldValue = fieldValue;
        this.layoutItem = layoutItem;

    }
    @Override
    public final void onClick(View view) {
        switch (index) {
            default:
                owner.fragment.host.editField(fieldValue, layoutItem);
                break;
            case 0:
                owner.fragment.host.editField(fieldValue, layoutItem);
                break;
            case 1:
                owner.fragment.host.editField(fieldValue, layoutItem);
                break;
            case 2:
                owner.fragment.host.editField(fieldValue, layoutItem);
                break;
            case 3:
                owner.fragment.host.editField(fieldValue, layoutItem);
                break;
            case 4:
                owner.fragment.host.editField(fieldValue, layoutItem);
                break;
        
        }
    }
}

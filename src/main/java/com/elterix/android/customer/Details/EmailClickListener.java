/*
 * On click, builds a mailto: URI from the field's text value and opens it with ACTION_VIEW, but
 * only when some installed activity can handle it.
 */
package com.elterix.android.customer.Details;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elterix.android.bookerobject.crm.CRMFieldValue;

public final class EmailClickListener implements View.OnClickListener {
    public final LayoutInflaterHolder owner;
    public final CRMFieldValue fieldValue;

    public EmailClickListener(LayoutInflaterHolder owner, CRMFieldValue fieldValue) {
        this.owner = owner;
        this.fieldValue = fieldValue;

    }
    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("mailto:" + fieldValue.getValue().getTextValue().getValue()));

        // resolveActivity returns null when no app handles the intent, so the check prevents the
        // ActivityNotFoundException that startActivity would throw.
        if (intent.resolveActivity(owner.fragment.getActivity().getPackageManager()) != null) {
            owner.fragment.startActivity(intent);
        }
    }
}

/*
 * Opens a messaging app addressed to the field's number, taken from the plain phone value or, when
 * that is absent, from the extended one; no extension is ever added.
 */
package com.elterix.android.customer.Details;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elterix.android.bookerobject.crm.CRMFieldValue;

public final class SmsClickListener implements View.OnClickListener {
    public final LayoutInflaterHolder owner;
    public final CRMFieldValue fieldValue;

    public SmsClickListener(LayoutInflaterHolder owner, CRMFieldValue fieldValue) {
        this.owner = owner;
        this.fieldValue = fieldValue;

    }
    @Override
    public final void onClick(View view) {
        // If a plain phone value exists, its number is used even when it is null, which ends the
        // method below; the extended value is consulted only when the plain value itself is
        // missing.
        String number = fieldValue.getValue().getPhoneValue() != null ? fieldValue.getValue().getPhoneValue().getValue().getNumber() : fieldValue.getValue().getPhoneExtendedValue() != null ? fieldValue.getValue().getPhoneExtendedValue().getValue().getNumber() : null;
        if (number == null) {
            return;
        }

        // Uri.fromParts encodes the number as the sms: URI's scheme-specific part, so no manual
        // encoding is done here.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null));

        if (intent.resolveActivity(owner.fragment.getActivity().getPackageManager()) != null) {
            owner.fragment.startActivity(intent);


        }

    }
}

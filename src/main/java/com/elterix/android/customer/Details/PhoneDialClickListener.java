/*
 * Opens the dialer for a phone field. It uses the plain phone number when there is one; otherwise
 * it takes the extended phone's number and appends '#' plus the extension. The result is
 * URL-encoded and sent as an ACTION_DIAL tel: intent, and only when something can handle it.
 */
package com.elterix.android.customer.Details;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elterix.android.bookerobject.crm.CRMFieldValue;

import java.net.URLEncoder;

public final class PhoneDialClickListener implements View.OnClickListener {
    public final LayoutInflaterHolder owner;
    public final CRMFieldValue fieldValue;

    public PhoneDialClickListener(LayoutInflaterHolder owner, CRMFieldValue fieldValue) {
        this.owner = owner;
        this.fieldValue = fieldValue;

    }

    @Override
    public final void onClick(View view) {
        String query = fieldValue.getValue().getPhoneValue() != null ? fieldValue.getValue().getPhoneValue().getValue().getNumber() : null;
        if (query == null) {
            query = fieldValue.getValue().getPhoneExtendedValue() != null ? fieldValue.getValue().getPhoneExtendedValue().getValue().getNumber() : null;
            if (query == null) {
                return;
            }
            // Example: number 5551234 with extension 12 gives 5551234#12; with no extension the
            // number is used unchanged, and the plain-number path never adds an extension.
            query += fieldValue.getValue().getPhoneExtendedValue().getExtension() != null ? "#" + fieldValue.getValue().getPhoneExtendedValue().getExtension() : "";
        }
        try {
            // Encoding turns '#' into %23 so the URI parser does not read it as a fragment; if
            // encoding throws, the unencoded string is used.
            query = URLEncoder.encode(query, "UTF-8");
        } catch (Exception ignored) {
        }
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + query));
        if (dialIntent.resolveActivity(owner.fragment.getActivity().getPackageManager()) != null) {
            owner.fragment.startActivity(dialIntent);
        }

    }
}

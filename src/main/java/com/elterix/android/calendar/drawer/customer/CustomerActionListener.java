/*
 * Handles clicks in two modes fixed by the constructor. Contact mode serves a customer row's edit,
 * call, SMS and email buttons, and CRM field mode forwards a field's value and label to a
 * fragment's callbacks. The fields are typed as Object, so each path casts target, contextView and
 * callback back to the types its constructor stored, and onClick picks the path by actionType.
 */
package com.elterix.android.calendar.drawer.customer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elterix.android.bookerobject.Customer;
import com.elterix.android.bookerobject.crm.CRMFieldValue;
import com.elterix.android.bookerobject.crm.CRMPageLayoutItem;
import com.elterix.android.customer.Details.LayoutInflaterHolder;
import com.elterix.bookerandroid.R;

import java.io.Serializable;

public final class CustomerActionListener implements View.OnClickListener {
    @NonNull
    public final Object contextView;
    @Nullable public final Serializable target;
    /**
     * 0 selects contact handling and 1 selects CRM field handling; any other value makes onClick
     * do nothing.
     */
    public final int actionType;
    public final Object callback;

    /**
     * CRM field mode: callback holds the holder, target holds the field value and contextView
     * holds its layout item, which onCrmFieldClick casts back.
     */
    @SuppressWarnings("unused")
    public CustomerActionListener(LayoutInflaterHolder holder, CRMFieldValue target, @NonNull CRMPageLayoutItem contextView) {
        actionType = 1;

        this.callback = holder;
        this.target = target;
        this.contextView = contextView;
    }

    /**
     * Contact mode: the container view supplies the Context that starts the dial, SMS and mail
     * activities, and a null callback only makes edit clicks do nothing.
     */
    public CustomerActionListener(@NonNull Customer target, @NonNull LinearLayout contextView, CustomerActionCallbacks callback) {
        actionType = 0;

        this.target = target;
        this.contextView = contextView;
        this.callback = callback;
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (actionType) {
            case 0:
                onContactButtonClick(v);
                break;

            case 1:
                onCrmFieldClick(v);
                break;
        }
    }

    private void onCrmFieldClick(@NonNull View v) {
        var holder = (LayoutInflaterHolder) callback;
        // Sends the field value as text together with the layout item's label.
        holder.fragment.callbacks.updateContact(((CRMFieldValue) target).toString(), ((CRMPageLayoutItem) contextView).getLabel());
    }

    private void onContactButtonClick(@NonNull View v) {
        // Dispatches on the clicked view's id, so one listener instance can serve every button in
        // a row; an id matching no case is ignored.
        switch (v.getId()) {
            case R.id.edit_customer:
                if (callback != null)
                    ((CustomerActionCallbacks) callback).onEditRequested();
                break;

            case R.id.action_call:
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ((Customer) target).getPreferredPhone()));
                try {
                    ((ViewGroup) contextView).getContext().startActivity(intentCall);
                } catch (ActivityNotFoundException e) {
                    // No installed app handles the intent, so a short message replaces the
                    // uncaught exception.
                    Toast.makeText(v.getContext(), R.string.no_app_call, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.action_sms:
                // The sms: URI uses the mobile number, not the preferred phone used for calls.
                Intent intentSms = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + ((Customer) target).getMobilePhone()));
                try {
                    ((ViewGroup) contextView).getContext().startActivity(intentSms);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(v.getContext(), R.string.no_app_sms, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.action_email:
                Intent intentEmail = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + ((Customer) target).getEmail()));
                try {
                    ((ViewGroup) contextView).getContext().startActivity(intentEmail);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(v.getContext(), R.string.no_app_email, Toast.LENGTH_SHORT).show();
                }
        }
    }
}

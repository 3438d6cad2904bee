/*
 * Pairs a CustomerDetailsFragment with a LayoutInflater fetched from its activity's system
 * services at construction, so the fragment must already be attached to an activity.
 */
package com.elterix.android.customer.Details;

import android.content.Context;
import android.view.LayoutInflater;

public final class LayoutInflaterHolder {
    public final LayoutInflater inflater;
    public final CustomerDetailsFragment fragment;

    public LayoutInflaterHolder(CustomerDetailsFragment fragment) {
        this.fragment = fragment;
        inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}

/*
 * Bundles the edit fragment with a LayoutInflater taken from its activity. Row builders and
 * watchers use it to inflate views and to call back into the fragment.
 */
package com.elterix.android.customer.Details;

import android.content.Context;
import android.view.LayoutInflater;

public final class InflaterHolder {
    public final ProfileDetailsEditFragment fragment;
    public final LayoutInflater inflater;

    public InflaterHolder(ProfileDetailsEditFragment fragment) {
        this.fragment = fragment;
        // getActivity() must be non-null, so this holder can only be built while the fragment is
        // attached.
        inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}

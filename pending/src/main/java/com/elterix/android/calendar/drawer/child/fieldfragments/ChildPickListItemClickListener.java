/*
 * Handles a tap in a pick list by taking the tapped row's id. With state loading off, the id is
 * written into the fragment's arguments right away. With state loading on, a progress dialog shows
 * while BookerApi fetches the states for that id. A nonempty reply opens a second pick list of
 * those states. An empty reply stores the tapped id instead.
 */
package com.elterix.android.calendar.drawer.child.fieldfragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentManager;

import com.elterix.android.api.BookerApi;
import com.elterix.android.api.CountryStateListener;

import app.dialogs.MessageProgressDialogFragment;

import java.util.List;

public final class ChildPickListItemClickListener implements AdapterView.OnItemClickListener {
    public final boolean loadStates;
    public final ChildPickListFieldFragment fragment;

    public ChildPickListItemClickListener(ChildPickListFieldFragment childPickListFieldFragment, boolean loadStates) {
        this.fragment = childPickListFieldFragment;
        this.loadStates = loadStates;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The id comes from the list's adapter for the tapped row. It is final so the asynchronous
        // callback below can still store it.
        final long optionId = adapterView.getItemIdAtPosition(position);
        boolean loadStates = this.loadStates;
        ChildPickListFieldFragment childPickListFieldFragment;
        if (loadStates) {
            // The progress dialog goes into the fragment's child fragment manager under the tag
            // "Country State" and stays up until the reply arrives.
            final MessageProgressDialogFragment progressDialogFragment = new MessageProgressDialogFragment();
            String string = "Loading....";
            progressDialogFragment.setMessage(string);
            childPickListFieldFragment = this.fragment;
            FragmentManager fragmentManager = childPickListFieldFragment.getChildFragmentManager();
            progressDialogFragment.show(fragmentManager, "Country State");
            BookerApi.getCountryStates(this, optionId, new CountryStateListener() {
                @Override
                public void onCountryStats(List list) {
                    // The progress dialog is dismissed first on every reply, whether or not any
                    // states came back.
                    progressDialogFragment.dismissDialog();
                    boolean empty = list.isEmpty();
                    // A nonempty reply opens a new pick list of the states and hands that dialog
                    // to the fragment through addDialog. No id is stored on this path.
                    if (!empty) {
                        ChildPickListFieldFragment pickListFragment = ChildPickListItemClickListener.this.fragment;
                        Dialog dialog = pickListFragment.showPickListDialog(list);
                        pickListFragment.addDialog(dialog);
                        return;
                    }
                    // With no states, the tapped id itself becomes the selection. It goes into the
                    // fragment's arguments bundle, so that bundle must not be null.
                    ChildPickListFieldFragment pickListFragment = ChildPickListItemClickListener.this.fragment;
                    Bundle bundle = pickListFragment.getArguments();
                    bundle.putLong("FIELD_SELECTED_OPTIONID", optionId);
                }
            });
        } else {
            // Without state loading, the id is stored at once under the same key the empty-reply
            // path uses.
            childPickListFieldFragment = this.fragment;
            Bundle bundle = childPickListFieldFragment.getArguments();
            bundle.putLong("FIELD_SELECTED_OPTIONID", optionId);
        }
    }
}

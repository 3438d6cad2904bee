/*
 * Finds the details list and the loading spinner in the inflated view and assigns them to the
 * fragment. If either id is missing or has the wrong view type, it fails with the quoted field
 * name. unbind clears both fields and drops its target reference.
 */
package com.elterix.android.child.Details;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.elterix.bookerandroid.R;

import butterknife.internal.Utils;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ChildProfileSectionDetailsFragment_ViewBinding implements Unbinder {
    private ChildProfileSectionDetailsFragment target;
    public ChildProfileSectionDetailsFragment_ViewBinding(ChildProfileSectionDetailsFragment target, View view) {
        this.target = target;
        target.list = Utils.castView(Utils.findRequiredView(view, R.id.crmChild_detailssummary_list, "field 'list'"),
                R.id.crmChild_detailssummary_list, "field 'list'", StickyListHeadersListView.class);
        target.mLoadingImage = Utils.castView(Utils.findRequiredView(view, R.id.crmChild_imageLoadingLogo, "field 'mLoadingImage'"),
                R.id.crmChild_imageLoadingLogo, "field 'mLoadingImage'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ChildProfileSectionDetailsFragment target = this.target;
        // A second unbind returns here, since the first one nulls the target.
        if (target == null) {
            return;
        }
        // The target reference is dropped before the fields are cleared, so this binding no longer
        // holds the fragment.
        this.target = null;
        target.list = null;
        target.mLoadingImage = null;
    }
}

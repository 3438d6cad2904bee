/*
 * Finds the tab strip and the content frame in the inflated view and assigns them to the
 * fragment's fields. If either id is missing, it fails with the quoted field name.
 */
package com.elterix.android.child;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.elterix.bookerandroid.R;

import butterknife.internal.Utils;

public class ChildProfileTabFragment_ViewBinding implements Unbinder {
    public ChildProfileTabFragment_ViewBinding(ChildProfileTabFragment target, View view) {
        target.tabView = Utils.castView(Utils.findRequiredView(view, R.id.customer_profile_tabs, "field 'tabView'"),
                R.id.customer_profile_tabs, "field 'tabView'", LinearLayout.class);
        target.frameView = Utils.findRequiredView(view, R.id.customer_profile_screen, "field 'frameView'");
    }

    /**
     * Nothing is released here, so tabView and frameView keep their views after unbinding.
     */
    @Override
    public void unbind() {
    }
}

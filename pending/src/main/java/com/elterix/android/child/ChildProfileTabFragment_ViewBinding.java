package com.elterix.android.child;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.elterix.bookerandroid.R;

import e2.a_2;

public class ChildProfileTabFragment_ViewBinding implements Unbinder {
    /**
     * tabView is looked up by id and must be a LinearLayout. frameView is accepted as any View.
     */
    public ChildProfileTabFragment_ViewBinding(ChildProfileTabFragment target, View view) {
        target.tabView = a_2.a(a_2.b(view, R.id.customer_profile_tabs, "field 'tabView'"),
                R.id.customer_profile_tabs, "field 'tabView'", LinearLayout.class);
        target.frameView = a_2.b(view, R.id.customer_profile_screen, "field 'frameView'");
    }
}

/*
 * Connects a fragment to two views under a root view by resource id when constructed, and later
 * detaches them; the binding holds the fragment only until the first unbind.
 */
package com.elterix.android.customer;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.elterix.bookerandroid.R;
import e2.a_2;

public class CustomerProfileTabFragment_ViewBinding implements Unbinder {
	private CustomerProfileTabFragment target;

	@Override
	public void unbind() {
		CustomerProfileTabFragment target = this.target;
		// A repeated unbind returns here, because the target reference is cleared before the
		// fields are.
		if (target == null) return;
		this.target = null;

		target.tabView = null;
		target.frameView = null;
	}

	/**
	 * Binds tabView as a LinearLayout and frameView as a plain View from source. unbind clears
	 * both fields.
	 */
	public CustomerProfileTabFragment_ViewBinding(CustomerProfileTabFragment target, View source) {
		this.target = target;
		target.tabView = a_2.a(a_2.b(source, R.id.customer_profile_tabs, "field 'tabView'"), R.id.customer_profile_tabs, "field 'tabView'", LinearLayout.class);
		target.frameView = a_2.b(source, R.id.customer_profile_screen, "field 'frameView'");
	}
}

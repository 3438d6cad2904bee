package com.elterix.android.customer;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.elterix.bookerandroid.R;
import e2.a_2;

public class CustomerProfileTabFragment_ViewBinding implements Unbinder {
	@Override
	public void unbind() {

	}

	/**
	 * Binds tabView as a LinearLayout and frameView as a plain View from source. unbind clears
	 * neither field.
	 */
	public CustomerProfileTabFragment_ViewBinding(CustomerProfileTabFragment target, View source) {
		target.tabView = a_2.a(a_2.b(source, R.id.customer_profile_tabs, "field 'tabView'"), R.id.customer_profile_tabs, "field 'tabView'", LinearLayout.class);
		target.frameView = a_2.b(source, R.id.customer_profile_screen, "field 'frameView'");
	}
}

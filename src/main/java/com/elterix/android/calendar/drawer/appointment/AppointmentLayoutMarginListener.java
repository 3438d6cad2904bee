/*
 * Once layout has run, sets the view's bottom margin to the anchor view's measured height, so the
 * view's bottom edge leaves that much room, and then stops listening.
 */
package com.elterix.android.calendar.drawer.appointment;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public final class AppointmentLayoutMarginListener implements ViewTreeObserver.OnGlobalLayoutListener {

	public final View anchorView;
	public final View view;

	public AppointmentLayoutMarginListener(View view, View anchorView) {
		this.view = view;
		this.anchorView = anchorView;
	}

	@Override
	public void onGlobalLayout() {
		View view = this.view;
		// The view's parent must be a RelativeLayout, or this cast throws.
		ViewGroup.MarginLayoutParams marginLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
		marginLayoutParams.setMargins(0, 0, 0, this.anchorView.getHeight());
		view.setLayoutParams(marginLayoutParams);
		// The listener removes itself from the anchor's tree observer, so it must have been
		// registered there. The removal keeps the margin from being reset on every later layout
		// pass.
		this.anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}
}

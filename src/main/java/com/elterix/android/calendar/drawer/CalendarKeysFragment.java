/*
 * Builds a drawer panel of calendar key labels by inflating a scrollable layout and restyling each
 * font-aware label. The first character of each label is drawn in the icon font at a fixed icon
 * size, and the rest in a regular font at the label's own size. Pressing back closes the drawer.
 */
package com.elterix.android.calendar.drawer;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elterix.android.calendar.CalendarBaseFragment;
import com.elterix.android.calendar.TypefaceSizeSpan;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.android.views.TextViewFont;
import com.elterix.bookerandroid.R;

import common.Event;

import app.util.AppFonts;

public class CalendarKeysFragment extends CalendarBaseFragment implements OnBackPressListener
{
	public float fontSize = 0;
	public ScrollView rootView = null;

	/**
	 * Posts a wrapped false value to the shared drawer view model's open event, then returns true.
	 */
	@Override
	public final boolean OnBackPressed() {
		// close drawer
		getDrawerViewModel().getDrawerOpenEvent().setValue(new Event<>(false));
		return true;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = (ScrollView)inflater.inflate(R.layout.calendar_keys, container, false);

		LinearLayout calendarKeyBody = (LinearLayout)rootView.findViewById(R.id.calendar_keys);

		// getDimension gives the icon size in pixels.
		fontSize = getResources().getDimension(R.dimen.calendar_icon_font_size);

		// Only direct children are scanned, so labels nested deeper keep their plain text.
		for(int i = 0; i < calendarKeyBody.getChildCount(); i++) {
			View v = calendarKeyBody.getChildAt(i);
			if (v instanceof TextViewFont) {
				TextView textV = (TextViewFont)v;
				if(textV != null) {

					String text = textV.getText().toString();
					SpannableString spannableString = new SpannableString(text);
					// first character uses the icon font size, the rest the view's own size
					spannableString.setSpan(new TypefaceSizeSpan(AppFonts.getBookerIcon(this.getActivity()), fontSize), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// For a label "X Holiday" of length 9, the icon span covers 0 to 1 and this
					// span covers 1 to 9.
					spannableString.setSpan(new TypefaceSizeSpan(AppFonts.getAvertaRegular(this.getActivity()), textV.getTextSize()), 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					//Reset the label.
					textV.setText(spannableString);

				}

			}
		}

		return rootView;
	}
}

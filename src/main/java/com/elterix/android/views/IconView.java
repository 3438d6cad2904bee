/*
 * A FrameLayout that stacks up to two icon-font glyphs, a main one and a decor one, as TextViews.
 * The decor view is added after the main one, so it draws on top. The constructor reads both glyph
 * strings and a pixel text size from XML attributes. It creates a TextView only for each glyph
 * that is set, and setupTextView styles each one and adds it as a child. setDecorIcon can create
 * the decor layer later, using the stored size.
 */
package com.elterix.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.AppFonts;

import com.elterix.bookerandroid.R;

/**
 * Icon view. This handles multiple layered icons. if you add icons multiple
 * times, the last added is the one that will be seen
 * 
 */
public class IconView extends FrameLayout
{

	private String main;
	private String decor;
	private float size;
	private TextView mainView;
	private TextView decorView;

	public IconView(Context context)
	{
		super(context);
	}

	public IconView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public IconView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		if (attrs != null)
		{
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.IconView, defStyle, defStyle);
			CharSequence mainText = a.getText(R.styleable.IconView_iconViewMain);
			CharSequence decorText = a.getText(R.styleable.IconView_iconViewDecor);
			if (mainText != null)
			{
				main = a.getText(R.styleable.IconView_iconViewMain).toString();
			}
			if (decorText != null)
			{
				decor = a.getText(R.styleable.IconView_iconViewDecor).toString();
			}
			// Falls back to 60 pixels when the attribute is absent. getDimension converts units
			// such as dp to pixels, which is why setupTextView sets the size with COMPLEX_UNIT_PX.
			// With the one-argument constructor no attributes are read, so size stays 0.
			size = a.getDimension(R.styleable.IconView_iconViewSize, 60.0f);
			a.recycle();
		}

		if (main != null)
		{
			mainView = new TextView(context);
			mainView.setText(main);
			setupTextView(mainView, context);

		}

		if (decor != null)
		{
			decorView = new TextView(context);
			decorView.setText(decor);
			setupTextView(decorView, context);
		}
	}

	private void setupTextView(TextView view, Context context)
	{
		// Skips the icon typeface when the view is rendered in the layout editor preview.
		if (!view.isInEditMode())
		{
			view.setTypeface(AppFonts.getBookerIcon(context));
		}

		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		addView(view);
	}

	/**
	 * Needs an existing decor view, from the decor attribute or an earlier setDecorIcon call;
	 * otherwise decorView is null.
	 */
	public void setDecorColor(int color)
	{
		decorView.setTextColor(color);
	}

	/**
	 * Creates the decor layer on first use, and as the last child added it draws above the main
	 * glyph. The char becomes a one-character string.
	 */
	public void setDecorIcon(char icon)
	{
		if (decorView == null)
		{
			decorView = new TextView(getContext());
			setupTextView(decorView, getContext());
		}
		decorView.setText(icon + "");
	}
}

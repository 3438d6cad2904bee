/*
 * A TextView that shows its text in an icon font whose asset path comes from a string resource.
 * Every constructor calls init. init looks the typeface up in the shared AppFonts cache by that
 * path, and on a miss it loads the font from assets and stores it, so later instances reuse it.
 */
package com.elterix.android.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elterix.bookerandroid.R;

import app.util.AppFonts;

import java.util.HashMap;

public class MaterialIcon
		extends TextView
{
	public MaterialIcon(Context context)
	{
		super(context);
		init();
	}

	public MaterialIcon(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public MaterialIcon(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(21)
	public MaterialIcon(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init()
	{
		Context context = getContext();
		String font = getContext().getString(R.string.meterial_icons);
		// The cache map is a raw type, so each hit is cast to Typeface.
		HashMap typefaceCache = AppFonts.typefaceCache;
		Typeface typeface = null;
		if (typefaceCache.containsKey(font))
		{
			typeface = (Typeface) typefaceCache.get(font);
		}
		else
		{
			typeface = Typeface.createFromAsset(context.getAssets(), font);
			typefaceCache.put(font, typeface);
		}
		setTypeface(typeface);
	}
}

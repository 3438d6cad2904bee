/*
 * A ViewPager subclass that only forwards its two constructors and adds no behaviour of its own.
 */
package com.elterix.android.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class StoreViewPager
		extends	ViewPager
{

	public StoreViewPager(Context context)
	{
		super(context);
	}

	public StoreViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

}

/*
 * An AppCompatSpinner that is built in code only, with no attribute set.
 */
package com.elterix.android.views;

import android.content.Context;

import androidx.appcompat.widget.AppCompatSpinner;

public class SpinnerfTexst extends AppCompatSpinner
{
	public SpinnerfTexst(Context context)
	{
		super(context, null);
	}
}

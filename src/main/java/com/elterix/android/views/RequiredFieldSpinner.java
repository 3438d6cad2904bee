/*
 * A spinner that can add a custom show-error drawable state, so a state-list background can style
 * a required field in error. The flag comes from the showError XML attribute through initAttrs, or
 * from setShowError at runtime. onCreateDrawableState merges the extra state whenever the flag is
 * set.
 */
package com.elterix.android.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

import com.elterix.bookerandroid.R;


/**
 * Spinner that handles required logic so it can show an error state
 *
 */
public class RequiredFieldSpinner extends AppCompatSpinner
{

	boolean showError;
	/**
	 * A single-element state array, merged into the drawable state while the error flag is set.
	 */
	public static final int[] STATE_SHOW_ERROR = { R.attr.state_show_error };

	public RequiredFieldSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode, Resources.Theme popupTheme)
	{
		super(context, attrs, defStyleAttr, mode, popupTheme);
		initAttrs(context, attrs);
	}

	public RequiredFieldSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode)
	{
		super(context, attrs, defStyleAttr, mode, null);
		initAttrs(context, attrs);
	}

	public RequiredFieldSpinner(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initAttrs(context, attrs);
	}

	public RequiredFieldSpinner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initAttrs(context, attrs);
	}

	/**
	 * Reads no attributes, so showError starts false.
	 */
	public RequiredFieldSpinner(Context context)
	{
		super(context, null);
	}

	public RequiredFieldSpinner(Context context, int mode)
	{
		super(context, null, R.attr.spinnerStyle, mode, null);
		initAttrs(context, null);
	}

	public void initAttrs(Context context, AttributeSet attrs)
	{
		if (attrs != null)
		{
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RequiredFieldSpinner);
			showError = a.getBoolean(R.styleable.RequiredFieldSpinner_showError, false);
			a.recycle();
		}

	}

	@Override
	public int[] onCreateDrawableState(int extraSpace)
	{
		if (showError)
		{
			// Asks for one extra slot so that mergeDrawableStates has room for the single error
			// state.
			final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
			mergeDrawableStates(drawableState, STATE_SHOW_ERROR);
			return drawableState;
		}
		else
		{
			return super.onCreateDrawableState(extraSpace);
		}
	}

	public void setShowError(boolean show)
	{
		// Refreshes only on a real change. refreshDrawableState makes the view call
		// onCreateDrawableState again and updates its drawables.
		if (showError != show)
		{
			showError = show;
			refreshDrawableState();
		}
	}

}

package com.elterix.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * EditText designed to handle searching. It allows you to pass a back listener
 * to handle the back press
 * 
 */
public class SearchTextView extends FontEditTextView
{
	private OnBackPressed onBackPressed;

	public SearchTextView(Context context)
	{
		super(context);
	}

	public SearchTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SearchTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * The back key is seen here before the IME takes it. With a listener, its result is returned
	 * and super is skipped. Without one, focus is cleared and the event still passes on.
	 */
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			if (onBackPressed != null)
			{
				return onBackPressed.onBackPressed();
			}
			else
			{
				clearFocus();
			}
		}
		return super.dispatchKeyEventPreIme(event);
	}

	/**
	 * Set the back listener
	 * 
	 * @param onBackPressed
	 */
	public void setBackListener(OnBackPressed onBackPressed)
	{
		this.onBackPressed = onBackPressed;
	}

	public interface OnBackPressed
	{
		/**
		 * OnBackPressed listener
		 * 
		 * @return consume event
		 */
		public boolean onBackPressed();
	}
}

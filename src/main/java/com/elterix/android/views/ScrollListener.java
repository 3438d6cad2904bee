/*
 * A package-private callback that receives a view's new and old scroll offsets.
 */
package com.elterix.android.views;

import android.view.View;

interface ScrollListener
{
	public void onScrollChanged(View view, int l, int t, int oldL, int oldT);
}

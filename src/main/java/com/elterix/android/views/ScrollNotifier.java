/*
 * A contract for a view that can be scrolled to coordinates and holds one ScrollListener.
 */
package com.elterix.android.views;

public interface ScrollNotifier
{
	public int getScrollX();

	public int getScrollY();

	public void scrollTo(int x, int y);

	void setScrollListener(ScrollListener listener);

	ScrollListener getScrollListener();
}

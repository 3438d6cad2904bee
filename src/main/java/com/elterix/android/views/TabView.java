/*
 * One tab of a host that implements TabHostInterface: a RelativeLayout inflated from a tab layout,
 * holding a title and an optional fragment. A click asks the host to select this tab by its index.
 * The host then calls selected and selectedListener on this tab, and unselected plus
 * unselectedListener on the others. selected and unselected recolour the title and background with
 * the host's colours and flip isSelected, and selected also asks the host to swap in this tab's
 * fragment. The listener methods pass the tab's text and current index to an optional
 * TabInterface.
 */
package com.elterix.android.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elterix.android.interfaces.TabHostInterface;
import com.elterix.android.interfaces.TabInterface;
import com.elterix.bookerandroid.R;

/**
 * View single tab
 * 
 * NOTE: should use the tabhost to create tab
 * 
 *
 */
public class TabView
		extends	RelativeLayout
{
	/**
	 * viewStub for the tab view
	 * 
	 * 
	 */
	public class ViewStub
	{
		public TextView title;
		public ViewGroup view;
	}
	private String text;
	private TabHostInterface tabHostInterface;
	private boolean isSelected;
	private Fragment fragment;
	private ViewGroup rootView;
	private ViewStub viewStub;
	private TabInterface tabInterface;

	public TabView(Context context, String text, Fragment fragment)
	{
		super(context);
		LayoutInflater inflate = LayoutInflater.from(context);
		if (inflate != null)
		{
			rootView = (ViewGroup) inflate.inflate(R.layout.booker_tab, this, true);
			viewStub = new ViewStub();
			viewStub.title = (TextView) rootView.findViewById(R.id.booker_tab_text);
			viewStub.view = (ViewGroup) rootView.findViewById(R.id.booker_tab);
			isSelected = false;
			this.text = text;
			this.fragment = fragment;
			if (viewStub.title != null)
			{
				viewStub.title.setText(text);
			}
		}
		this.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (tabHostInterface != null)
				{
					tabHostInterface.selectTab(tabHostInterface.getTabIndex(TabView.this));
				}

			}
		});

	}

	/**
	 * make this tab selected
	 */
	public void selected()
	{
		// Guarded so that reselecting an already selected tab neither recolours it nor swaps its
		// fragment again.
		if (!isSelected)
		{
			// Without a host only the flag changes, because the colours and the fragment swap both
			// come from the host.
			if (viewStub != null && tabHostInterface != null)
			{
				if (viewStub.title != null)
				{
					viewStub.title.setTextColor(tabHostInterface.getSelectedTextColor());
				}
				if (viewStub.view != null)
				{
					viewStub.view.setBackgroundColor(tabHostInterface.getSelectedColor());
				}
				if (fragment != null)
				{
					// TabHostView updates its selected index only after calling selected, so here
					// it still reports the previous tab. A move to a higher index passes action 1
					// and any other move passes 2; the host turns these into slide directions. For
					// example, going from tab 0 to tab 2 gives 0 < 2, so action 1. The first
					// selection, from -1, also gives action 1.
					if (tabHostInterface.getSelectedTab() < tabHostInterface.getTabIndex(this))
					{
						tabHostInterface.swapFragment(1, fragment);
					}
					else
					{
						tabHostInterface.swapFragment(2, fragment);
					}
				}
			}
			isSelected = true;
			this.invalidate();
			this.requestLayout();

		}
	}

	/**
	 * Pass selected to the tab interface
	 */
	public void selectedListener()
	{
		if (tabInterface != null)
		{
			// -1 stands for no host.
			int index = -1;
			if (tabHostInterface != null)
			{
				index = tabHostInterface.getTabIndex(this);
			}
			tabInterface.tabSelected(text, index);
		}
	}

	/**
	 * Sets the current selected tab
	 */
	public void setCurrent()
	{
		// Marks the tab selected using fixed colours from resources instead of the host's colours,
		// and swaps no fragment.
		if (viewStub != null)
		{
			int bgColor = getResources().getColor(R.color.booker_dark_blue);
			int textColor = getResources().getColor(R.color.white);
			if (viewStub.title != null)
			{
				viewStub.title.setTextColor(textColor);
			}
			if (viewStub.view != null)
			{
				viewStub.view.setBackgroundColor(bgColor);
			}
		}
		isSelected = true;
		this.invalidate();
		this.requestLayout();
	}

	/**
	 * set the tab host interface for this object
	 * 
	 * @param tabHostInterface
	 */
	public void setTabHostInterface(TabHostInterface tabHostInterface)
	{
		this.tabHostInterface = tabHostInterface;
	}

	/**
	 * Set a tab interface to handle events
	 * 
	 * @param tabInterface
	 */
	public void setTabInterface(TabInterface tabInterface)
	{
		this.tabInterface = tabInterface;
	}

	public void unselected()
	{
		// Leaves the fragment in place; only the colours and the flag change.
		if (isSelected)
		{
			if (viewStub != null && tabHostInterface != null)
			{
				if (viewStub.title != null)
				{
					viewStub.title.setTextColor(tabHostInterface.getUnselectedTextColor());
				}
				if (viewStub.view != null)
				{
					viewStub.view.setBackgroundColor(tabHostInterface.getUnselectedColor());
				}
			}
			isSelected = false;
			this.invalidate();
			this.requestLayout();

		}
	}

	/**
	 * Pass unselected to the tab interface
	 */
	public void unselectedListener()
	{
		if (tabInterface != null)
		{
			int index = -1;
			if (tabHostInterface != null)
			{
				index = tabHostInterface.getTabIndex(this);
			}
			tabInterface.tabUnselected(text, index);
		}
	}
}

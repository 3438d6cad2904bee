package com.elterix.android.views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elterix.android.interfaces.TabHostInterface;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;

/**
 * 
 * Custom view designed to be at the top of views. used for navigation between
 * fragments.
 * 
 * usage:
 * 
 * TabHostView tabHost = (TabHostView)findViewById(R.id.tab_view);
 * Fragment fragment = new ExampleFragment();
 * TabView tab = TabHostView.newTab(getContext(),"Name", fragment);
 * tabHost.setFragmentManager(getFragmentManager(), R.id.content);
 * tabHost.addTab(tab);
 * 
 * if more than one tab is added the fragment managfer and content resource must
 * be set
 * 
 *
 */
public class TabHostView
		extends	LinearLayout
		implements TabHostInterface
{
	/**
	 * List order matches child order. A tab's list index is what selectTab, getTabIndex and
	 * listeners use.
	 */
	private ArrayList<TabView> tabs;
	private int selectedTab;
	private int selectedBackgroundColor;
	private int unselectedBackgroundColor;
	private int selectedTextColor;
	private int unselectedTextColor;
	private FragmentManager fragmentManager;
	private int contentID;

	/**
	 * Creates a tab view from the given settings
	 * 
	 * @param context
	 * @param title
	 * @param fragment
	 * @return the tab view
	 */
	public static TabView newTab(Context context, String title, Fragment fragment)
	{
		return new TabView(context, title, fragment);
	}

	public TabHostView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();

	}

	public TabHostView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();

	}

	public TabHostView(Context context)
	{
		super(context);
		init();
		setOrientation(LinearLayout.HORIZONTAL);
	}

	private void init()
	{
		setOrientation(LinearLayout.HORIZONTAL);
		tabs = new ArrayList<TabView>();
		// -1 means no tab yet. getCurrentTab throws while it stays -1.
		selectedTab = -1;
		selectedBackgroundColor = getResources().getColor(R.color.booker_dark_blue);
		unselectedBackgroundColor = getResources().getColor(R.color.booker_blue);
		selectedTextColor = getResources().getColor(R.color.white);
		unselectedTextColor = getResources().getColor(R.color.white);
	}

	/**
	 * Private function that is used to handle a new selection.
	 * 
	 * @param selected
	 *            the tab that is selected. pass null for initial setup
	 */
	private void unselectOther(TabView selected, boolean notify)
	{
		for (TabView t : tabs)
		{
			// A null selection unselects every tab.
			if (selected == null || !selected.equals(t))
			{
				t.unselected();
				if (notify)
					t.unselectedListener();
			}
		}
	}



	/**
	 * Checks to see if the given index is a valid one.
	 * 
	 * @param index the index to check
	 * @return true if valid otherwise false
	 */
	private boolean validTabIndex(int index)
	{
		return index < tabs.size() && index >= 0;
	}

	@Override
	public void addTab(TabView tabView)
	{
		if (tabView != null)
		{
			tabs.add(tabView);
			tabView.setTabHostInterface(this);
			// Every added tab becomes selected, so the last one added is shown. Selection and its
			// fragment swap happen before the view is added.
			selectTab(tabs.size() - 1);
			// Zero width with weight 1 splits the width equally between tabs.
			LinearLayout.LayoutParams params = new LayoutParams(
					0,
					(int) getResources().getDimension(R.dimen.booker_header_height));
			params.weight = 1;
			addView(tabView, params);
			this.invalidate();
			this.requestLayout();
		}
	}

	/**
	 * clear the tabs from the host
	 */ 
	public void clearTabs()
	{
		// The tab views leave the layout too, and no tab stays selected.
		tabs.clear();
		removeAllViews();
		selectedTab = -1;

	}

	/**
	 * Get the current content id the fragment is refering to
	 * 
	 * @return the resource id of the content id
	 */
	public int getContentID()
	{
		return contentID;
	}

	@Override
	public TabView getCurrentTab()
	{
		// Throws IndexOutOfBoundsException when no tab is selected (-1).
		return tabs.get(selectedTab);
	}

	/**
	 * Get the fragment manager for child fragments
	 * 
	 * @return the fragment manager
	 */
	public FragmentManager getFragmentManager()
	{
		return fragmentManager;
	}

	@Override
	public int getSelectedColor()
	{
		return selectedBackgroundColor;
	}

	@Override
	public int getSelectedTab()
	{
		return selectedTab;
	}

	@Override
	public int getSelectedTextColor()
	{
		return selectedTextColor;
	}

	@Override
	public int getTabIndex(TabView tabView)
	{
		for (int i = 0; i < tabs.size(); i++)
		{
			// Tabs are matched with equals, which TabView leaves as identity.
			if (tabs.get(i).equals(tabView))
			{
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getTotalTabs()
	{
		return tabs.size();
	}

	@Override
	public int getUnselectedColor()
	{
		return unselectedBackgroundColor;
	}

	@Override
	public int getUnselectedTextColor()
	{
		return unselectedTextColor;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state)
	{
		if (!(state instanceof SavedState))
		{
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// Tabs must already be re-added. An out-of-range index is ignored. A valid one fires
		// listeners and swaps the fragment again.
		selectTab(ss.stateToSave);
	}

	@Override
	public Parcelable onSaveInstanceState()
	{
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		// Only the selected index is saved, not the tabs themselves.
		ss.stateToSave = getSelectedTab();
		return ss;
	}

	@Override
	public void removeTab(TabView tabView)
	{
		for (TabView tab : tabs)
		{
			if (tab.equals(tabView))
			{
				tab.unselected();
				int index = getTabIndex(tab);
				// Removing inside the loop is fine only because of the immediate break. The view
				// leaves the layout too, and selectedTab keeps pointing at the same tab, or at none
				// (-1) when the selected tab itself is removed.
				tabs.remove(tab);
				removeView(tab);
				if (index == selectedTab)
					selectedTab = -1;
				else if (index < selectedTab)
					selectedTab--;
				break;
			}
		}
	}

	@Override
	public void selectTab(int index)
	{
		// Out-of-range indexes are ignored silently.
		if (validTabIndex(index))
		{
			TabView current = tabs.get(index);
			// Must run before selectedTab is updated. TabView compares the old index with its own
			// to pick the slide direction.
			current.selected();
			current.selectedListener();
			selectedTab = index;
			unselectOther(current, true);
			this.invalidate();
			this.requestLayout();
		}
	}

	/**
	 * sets the new fragment manager and content resource
	 * 
	 * @param fragmentManger Fragment manager for viewing fragments
	 * @param contentID Content id
	 */
	public void setFragmentManager(FragmentManager fragmentManger, int contentID)
	{
		this.fragmentManager = fragmentManger;
		this.contentID = contentID;
	}

	@Override
	public void swapFragment(int action, Fragment fragment)
	{
		// Without a manager no fragment is swapped, which is fine for a single tab.
		if (fragmentManager != null)
		{
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// 0 swaps without animation, 1 slides in from the right, anything else from the left
			if (action == 1)
			{
				transaction.setCustomAnimations(R.anim.slide_right_to_center, R.anim.slide_center_to_left, R.anim.slide_left_to_center, R.anim.slide_center_to_right);
			}
			else if (action != 0)
			{
				transaction.setCustomAnimations(R.anim.slide_left_to_center, R.anim.slide_center_to_right, R.anim.slide_right_to_center, R.anim.slide_center_to_left);
			}

			transaction.replace(contentID, fragment, null);
			// commit runs later, and throws IllegalStateException if called after the host's state
			// is saved.
			transaction.commit();
		}

	}
	/**
	 * Parcel order must match: super state first, then the selected index.
	 */
	public static class SavedState extends BaseSavedState
	{
		int stateToSave;
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>()
		{
			public SavedState createFromParcel(Parcel in)
			{
				return new SavedState(in);
			}

			public SavedState[] newArray(int size)
			{
				return new SavedState[size];
			}
		};

		public SavedState(Parcelable superState)
		{
			super(superState);
		}

		private SavedState(Parcel in)
		{
			super(in);
			// Read in the same order writeToParcel writes.
			stateToSave = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags)
		{
			super.writeToParcel(out, flags);
			out.writeInt(stateToSave);
		}
	}
}

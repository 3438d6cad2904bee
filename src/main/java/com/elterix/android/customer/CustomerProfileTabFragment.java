/*
 * Hosts a row of tabs, each a fragment with a label and a section id. Callers register tabs with
 * addTab into parallel lists, and onCreateView turns them into ToggleButtons in tabView, with
 * dividers between them. Selecting a tab replaces the content of customer_profile_screen through
 * the child fragment manager. The slide direction is chosen by comparing the new index with the
 * old one, and the tab's section id is reported to parentInterface. selectedIndex carries the
 * selection across pauses: onPause records the checked button and onResume selects it again.
 */
package com.elterix.android.customer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterix.android.customer.photos.CustomerProfilePhotoFragment;
import com.elterix.bookerandroid.R;
import analytics.Analytics;
import util.EventParams;
import tabs.BaseTabFragment;
import tabs.TabClickListener;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ResourceAsColor")
public class CustomerProfileTabFragment extends BaseTabFragment
{
	 // attributes	
    public ArrayList<Fragment> fragments;	
    /**
     * onCreateView matches this against titles, ignoring case, to set selectedIndex; when nothing
     * matches the index becomes -1, which selectTabAt turns into 0.
     */
    public String selectedTitle = "";	
    public int selectedIndex = -1;	
    /**
     * titles, toggleButtons and sectionIds run parallel to fragments, so index i means the same
     * tab in each; toggleButtons is only filled in onCreateView.
     */
    public ArrayList<String> titles;	
    public ArrayList<ToggleButton> toggleButtons;	
    public ArrayList<CustomerProfileParentInterface.PARENT_SECTIONID> sectionIds;
    
    @BindView(R.id.customer_profile_tabs) public LinearLayout tabView;
    @BindView(R.id.customer_profile_screen) public View frameView;
    
    
    /**
     * The first call creates the lists through clearTabs. Buttons are not made here, so a tab
     * added after the view exists gets no button until the view is created again.
     */
    public void addTab(String tabLabel, Fragment tabFragment, CustomerProfileParentInterface.PARENT_SECTIONID sectionId) {
	
        if (this.fragments == null) {
            clearTabs();
        }
        
        this.fragments.add(tabFragment);
        this.titles.add(tabLabel);
        this.sectionIds.add(sectionId);
    }
    
    /**
     * Replaces all four lists and removes every button and divider from tabView when it is bound.
     */
    public void clearTabs() {
        this.fragments = new ArrayList<Fragment>();
        this.titles = new ArrayList<String>();
        this.toggleButtons = new ArrayList<ToggleButton>();
        this.sectionIds = new ArrayList<CustomerProfileParentInterface.PARENT_SECTIONID>();
        if (this.tabView!=null) {
        	this.tabView.removeAllViews();
        }
    }

	/**
	 * Returns an uncommitted transaction, or null, and the caller must commit it. The pop
	 * animations are 0, so popping plays none, and the label becomes the fragment tag.
	 */
	public final FragmentTransaction beginTabTransaction(Fragment newFragment, String tabLabel, int animIn, int animOut) {

		FragmentTransaction fragmentTransation = null;
		if (this.getChildFragmentManager()!=null) {
			FragmentManager tfragmentManager = this.getChildFragmentManager();

			fragmentTransation = tfragmentManager.beginTransaction();

            fragmentTransation.setCustomAnimations(animIn, animOut, 0, 0);

			fragmentTransation.replace(R.id.customer_profile_screen, newFragment, tabLabel);
		}
		return fragmentTransation;
}

    /**
     * An out-of-range index falls back to 0, e.g. 5 with three tabs shows tab 0. When the index is
     * at least oldTab the new tab slides in from the right; otherwise, e.g. moving from 2 to 1, it
     * slides in from the left.
     */
    public final void showTabFragment(int fragN, int oldTab) {
        
        int tfragN = fragN;
        if ((tfragN <= -1) || (tfragN >= this.fragments.size())) {
            tfragN = 0;
        }

        // switch our main content
        if (tfragN >= oldTab) {
        	String tabLabel = this.titles.get(tfragN);
        	Fragment newFragment = this.fragments.get(tfragN);
            if ((tabLabel != null) && ((this.getActivity() != null) && (this.getChildFragmentManager() != null) && (newFragment != null))) {
            	FragmentTransaction fragmentTransaction = this.beginTabTransaction(newFragment, tabLabel, R.anim.slide_right_to_center, R.anim.slide_center_to_left);
                if (fragmentTransaction != null) {
                    fragmentTransaction.commit();
                }
            }
        } else {
        	String tabLabel = this.titles.get(tfragN);
        	Fragment newFragment = this.fragments.get(tfragN);
            if ((tabLabel != null) && ((this.getActivity() != null) && (this.getChildFragmentManager() != null) && (newFragment != null))) {
                // Only this backward branch hands parentInterface to a photo fragment before
                // showing it.
                if (newFragment instanceof CustomerProfilePhotoFragment) {
                    ((CustomerProfilePhotoFragment) newFragment).parentInterface = this.parentInterface;
                }
                FragmentTransaction fragmentTransaction = this.beginTabTransaction(newFragment, tabLabel, R.anim.slide_left_to_center, R.anim.slide_center_to_right);
                if (fragmentTransaction != null) {
                    fragmentTransaction.commit();
                }
            }
        }
        
        // we're now showing this button
        this.selectedIndex = tfragN;

        // update the parent
        if (this.parentInterface != null) {
        	if (this.sectionIds!=null) {
        		// tfragN is already clamped to the size of fragments, and sectionIds has the same
        		// length, so this index is in range.
        		this.parentInterface.setSectionId(this.sectionIds.get(tfragN));
        	}
        }
        
    }

    /**
     * Clears the toolbar menu before checking for tabs, so it needs an attached activity that has
     * R.id.toolbar. It is synchronized with the block in onPause.
     */
    public final synchronized void selectTabAt(int fragN, int oldTab) {
        
        // ask the activity to remove any items from the menu toolbar since we're going to a different tab
    	Toolbar toolbar;
    	toolbar = this.getActivity().findViewById(R.id.toolbar);
    	toolbar.getMenu().clear();
    	
        if (this.fragments == null) { return; }
        
        int coldTab = oldTab;
        int tfragN = fragN;
        
        // A negative index such as the initial -1 selects the first tab.
        if ((tfragN < 0) || (tfragN > this.toggleButtons.size())) { tfragN = 0; }

        // Only the matching index is shown and checked, and all other buttons are unchecked; with
        // no buttons yet, nothing is shown.
        for (int tn = 0; tn < this.toggleButtons.size(); tn++) {
            if (tn == tfragN) {
                this.showTabFragment(tn, coldTab);
                this.toggleButtons.get(tn).setChecked(true);
            } else {
                this.toggleButtons.get(tn).setChecked(false);
            }
        }

    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Read in onCreateView and used as the top and bottom margin of each divider.
     */
    public int dividerMargin = 0;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
    	HashMap attributes = EventParams.of("Customer Type", "Parent");
		Analytics.getInstance().track("CUSTOMERS_CUSTOMER_PROFILE_TAB_OPENED", attributes);
    	
		super.onCreateView(inflater, container, savedInstanceState);
		
		View rootView = inflater.inflate(R.layout.customer_profile_tab, container, false);
		ButterKnife.bind(this, rootView);
		
		this.dividerMargin = this.getActivity().getResources().getDimensionPixelSize(R.dimen.booker_tab_separater_margin);
		
		if (this.fragments != null) {
			
			// fragments being non-null means clearTabs also made toggleButtons; the old buttons
			// belong to the previous view, so they are dropped.
			this.toggleButtons.clear();
			for (int n = 0; n < this.fragments.size(); n++) {
				
				String tabLabel = this.titles.get(n);
				
				// if we have a tab view, add a button to it
				if (tabView!=null) {
					ToggleButton tbutton = new ToggleButton(this.getActivity());
					LinearLayout.LayoutParams tparams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
					tbutton.setTextOn(tabLabel);
					tbutton.setTextOff(tabLabel);
					tbutton.setChecked(false);
					tbutton.setTextColor(this.getResources().getColor(R.color.booker_blue));
			        tbutton.setBackgroundResource(R.drawable.tab_button_selector);
			        tbutton.setLayoutParams(tparams);
			        tbutton.setId(n + 10000);
			        // The listener carries this fragment and the tab index n.
			        tbutton.setOnClickListener(new TabClickListener(this, n));
			        this.toggleButtons.add(tbutton);
			        // A divider goes before every button except when tabView is still empty, so a
			        // freshly inflated view with n tabs gets n-1 dividers.
			        if (tabView.getChildCount() > 0) {
				        View tdivider = new View(this.getActivity());
				        tdivider.setBackgroundColor(this.getResources().getColor(R.color.booker_light_gray_advance));
				        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(this.getResources().getDimensionPixelSize(R.dimen.booker_divider_size), ViewGroup.LayoutParams.MATCH_PARENT);
				        dividerParams.setMargins(0, this.dividerMargin, 0, this.dividerMargin);
				        tdivider.setLayoutParams(dividerParams);
				        tabView.addView(tdivider);
			        }
			        tabView.addView(tbutton);
				}
			}
			String tabLabel = this.selectedTitle;
		
			int fn = -1;
			// The first title that matches wins; e.g. titles ["Info", "Photos"] with selectedTitle
			// "photos" give 1.
			for (int n = 0; n < this.titles.size(); n++) {
				if (this.titles.get(n).equalsIgnoreCase(tabLabel)) {
					fn = n; break;
				}
			}
			this.selectedIndex = fn;
	       
			return rootView;
		}
	    return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        synchronized (this) {
            int n = 0;
            if (this.fragments != null) {
                // Records the first checked button; with no tabs or none checked, the index is 0.
                for (int tn = 0; tn < toggleButtons.size(); tn++) {
                    if (toggleButtons.get(tn).isChecked()) {
                        n = tn;
                        break;
                    }
                }
            }
            this.selectedIndex = n;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Every real index is below 1000, so showTabFragment always takes the backward branch
        // here, sliding in from the left and passing parentInterface to a photo fragment.
        this.selectTabAt(this.selectedIndex, 1000);
    }
}

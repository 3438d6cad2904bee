/*
 * Shows a row of toggle-button tabs, each paired with a child fragment that fills the
 * customer_profile_screen container. Callers register tabs with addTab before the view exists, and
 * onCreateView builds one button per registered tab and picks the starting index by matching
 * defaultTabLabel. updateTabSelection checks one button, unchecks the rest and calls showTab.
 * showTab replaces the container's fragment with a slide whose direction comes from comparing the
 * new and old index, then stores the index and hands the tab's section id to the parent activity.
 * onPause saves the checked button's index and onResume selects it again.
 */
package com.elterix.android.child;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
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

import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.TraceMachine;

import analytics.Analytics;
import com.elterix.android.child.ChildProfileParentAware;
import childprofile.TabClickListener;
import util.EventParams;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ResourceAsColor")
@Instrumented
public class ChildProfileTabFragment extends Fragment implements ChildProfileParentAware, TraceFieldInterface {

    /**
     * showTab casts this to ChildProfileActivity, so any parent set here must be that class or
     * showTab throws when it writes the section id.
     */
    public ChildProfileParentInterface parent;
    /**
     * tabFragments, tabLabels and tabSectionIds are parallel lists: addTab appends to all three at
     * once, so one index picks a tab's fragment, label and section. documentTabButtonList holds
     * the buttons that onCreateView builds from them.
     */
    public ArrayList<Fragment> tabFragments;
    public ArrayList<ToggleButton> documentTabButtonList;
    public ArrayList<String> tabLabels;
    public ArrayList<ChildProfileSectionId> tabSectionIds;
    /**
     * Compared case-insensitively against tabLabels in onCreateView to choose the starting tab.
     */
    public String defaultTabLabel = "";
    /**
     * -1 means no tab is chosen yet; updateTabSelection and showTab turn an out-of-range value
     * into 0.
     */
    public int currentTabIndex = -1;
    /**
     * Read from a dimension in onCreateView and used as the top and bottom margin of each divider.
     */
    public int separatorMargin = 0;
    @BindView(R.id.customer_profile_tabs)
    public LinearLayout tabView;
    @BindView(R.id.customer_profile_screen)
    public View frameView;


    public void setParent(ChildProfileParentInterface parent) {
        this.parent = parent;
    }


    public ChildProfileTabFragment() {
    }


    /**
     * The lists are created on the first call, so tabs can be added before the view exists. A tab
     * added after onCreateView has no button until the view is built again.
     */
    public void addTab(String label, Fragment view, ChildProfileSectionId menuID) {
        if (tabFragments == null) {
            resetTabs();
        }

        tabFragments.add(view);
        tabLabels.add(label);
        tabSectionIds.add(menuID);
    }

    /**
     * Drops all tabs and buttons. The strip is only cleared once it is bound; before onCreateView
     * tabView is still null.
     */
    public void resetTabs() {
        tabFragments = new ArrayList<Fragment>();
        tabLabels = new ArrayList<String>();
        documentTabButtonList = new ArrayList<ToggleButton>();
        tabSectionIds = new ArrayList<ChildProfileSectionId>();

        if (tabView != null) {
            tabView.removeAllViews();
        }

    }

    /**
     * Builds the transaction but does not commit it. replace swaps out whatever fragment is in the
     * screen container, and the pop animations are 0, so nothing animates on a pop. Returns null
     * when there is no child fragment manager, so callers must check.
     */
    public final FragmentTransaction createTabTransaction(Fragment f, String tag, int enterAnim, int exitAnim) {
        FragmentTransaction ft = null;
        if (getChildFragmentManager() != null) {
            FragmentManager childFM = getChildFragmentManager();
            ft = childFM.beginTransaction();
            ft.setCustomAnimations(enterAnim, exitAnim, 0, 0);
            ft.replace(R.id.customer_profile_screen, f, tag);
        }

        return ft;
    }

    public final void showTab(int index, int oldIndex) {
        // tabFragments must already exist (addTab or resetTabs), or this throws. An out-of-range
        // index falls back to the first tab: index 5 with three tabs becomes 0.
        if (index <= -1 || index >= tabFragments.size()) {
            index = 0;
        }

        // An equal or higher index slides the new tab in from the right and the old one out to the
        // left; a lower index slides the other way.
        if(index >= oldIndex) {
            String tab = tabLabels.get(index);
            Fragment f = tabFragments.get(index);
            // The tab label also serves as the fragment's transaction tag.
            if (tab != null && getActivity() != null && getChildFragmentManager() != null && f != null) {
                FragmentTransaction ft;
                ft = createTabTransaction(f, tab, R.anim.slide_right_to_center, R.anim.slide_center_to_left);
                if (ft != null)
                    ft.commit();
            }
        }
        else {
            String tab = tabLabels.get(index);
            Fragment f = tabFragments.get(index);
            if (tab != null && getActivity() != null && getChildFragmentManager() != null && f != null) {
                FragmentTransaction ft;
                ft = createTabTransaction(f, tab, R.anim.slide_left_to_center, R.anim.slide_center_to_right);
                if (ft != null)
                    ft.commit();
            }
        }

        // Stored even when nothing was committed, for example when getActivity is null because the
        // fragment is detached.
        currentTabIndex = index;

        // Hands the active tab's section to the parent activity. The cast requires parent to be a
        // ChildProfileActivity.
        if (parent != null && tabSectionIds != null) {
            ChildProfileSectionId id = tabSectionIds.get(index);
            ((ChildProfileActivity) parent).currentSectionId = id;
        }
    }

    /**
     * Synchronized on the fragment, the same lock onPause takes when it reads the checked button.
     * Needs an attached activity with a toolbar, whose menu is cleared first. Only the button at
     * index is checked and has its tab shown. For example, -1 becomes 0, so the first tab opens.
     */
    public final synchronized void updateTabSelection(int index, int oldIndex) {
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        Menu menu = toolbar.getMenu();
        menu.clear();
        if (tabFragments != null) {
            if (index < 0 || index > documentTabButtonList.size())
                index = 0;

            for (int ii = 0; ii < documentTabButtonList.size(); ii++) {
                if (ii == index) {
                    showTab(ii, oldIndex);
                    ToggleButton btn = documentTabButtonList.get(ii);
                    btn.setChecked(true);
                } else {
                    documentTabButtonList.get(ii).setChecked(false);
                }
            }
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts a trace named after this fragment; exitMethod comes after super.onCreate, so the
        // traced segment covers it.
        TraceMachine.startTracing("ChildProfileTabFragment");
        while (true) {
            try {
                TraceMachine.enterMethod(null, "ChildProfileTabFragment#onCreate", null);
                break;
            } catch (NoSuchFieldError e) {
                // tracing is skipped when it cannot be entered
                break;
            }
        }
        super.onCreate(savedInstanceState);
        TraceMachine.exitMethod();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        while (true) {
            try {
                TraceMachine.enterMethod(null, "ChildProfileTabFragment#onCreateView", null);
                break;
            } catch (NoSuchFieldError e) {
                // tracing is skipped when it cannot be entered
                break;
            }
        }
        // Logged each time the view is created, including every rebuild of the fragment's view.
        HashMap eventParams = EventParams.of("Customer Type", "Child");
        Analytics.getInstance().logEvent("CUSTOMERS_CUSTOMER_PROFILE_TAB_OPENED", eventParams);

        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.customer_profile_tab, container, false);
        ButterKnife.bind(this, rootView);

        separatorMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.booker_tab_separater_margin);

        int initTabIndex = -1;
        // Buttons are built only for tabs registered before this point. With no addTab call the
        // strip stays empty and currentTabIndex keeps its old value.
        if (tabFragments != null) {
            documentTabButtonList.clear();

            for (int i = 0; i < tabFragments.size(); i++) {
                String labelText = tabLabels.get(i);

                if (tabView != null) {
                    ToggleButton tabButton = new ToggleButton(getActivity());
                    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    buttonParams.weight = 1;
                    tabButton.setTextOn(labelText);
                    tabButton.setTextOff(labelText);
                    tabButton.setChecked(false);
                    tabButton.setTextColor(getResources().getColor(R.color.booker_blue));
                    tabButton.setBackgroundResource(R.drawable.tab_button_selector);
                    tabButton.setLayoutParams(buttonParams);
                    // Ids are 10000 plus the tab position, so the third tab gets 10002.
                    tabButton.setId(10000 + i);
                    tabButton.setOnClickListener(new TabClickListener(this, i));

                    documentTabButtonList.add(tabButton);

                    // A divider is added only when the strip already has a child, so dividers fall
                    // between buttons. Three tabs give button, divider, button, divider, button.
                    if (tabView.getChildCount() > 0) {
                        View divider = new View(getActivity());
                        divider.setBackgroundColor(getResources().getColor(R.color.booker_light_gray_advance));

                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.booker_divider_size), ViewGroup.LayoutParams.MATCH_PARENT);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(params);
                        // The top and bottom margins make the divider shorter than the strip it
                        // sits in.
                        layoutParams.setMargins(0, separatorMargin, 0, separatorMargin);


                        divider.setLayoutParams(layoutParams);
                        tabView.addView(divider);
                    }
                    tabView.addView(tabButton);
                }
            }

            String defaultTab = defaultTabLabel;

            // The first case-insensitive match wins. With no match the index stays -1, and the
            // selection on resume turns that into the first tab.
            for (int i = 0; i < tabLabels.size(); i++) {
                if (tabLabels.get(i).equalsIgnoreCase(defaultTab)) {
                    initTabIndex = i;
                    break;
                }
            }
            currentTabIndex = initTabIndex;
        }

        TraceMachine.exitMethod();
        return rootView;
    }


    @Override
    public void onPause() {

        super.onPause();
        // Saves the checked button's index so onResume can select it again. If no button is
        // checked or no tabs exist, it falls back to 0.
        synchronized (this) {
            int tag = 0;
            if (tabFragments != null) {
                for (int ii = 0; ii < documentTabButtonList.size(); ii++) {
                    if (documentTabButtonList.get(ii).isChecked()) {
                        tag = ii;
                        break;
                    }
                }
            }

            currentTabIndex = tag;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Set tab selected
        updateTabSelection(currentTabIndex, 1000);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}

/*
 * Moves the employee flow from the actions page to another page through the owner's navigator,
 * cast to EmployeeNavigationFragment. Action 0 opens DETAILS with the fragment's arguments, and
 * any other value opens SCHEDULE. A null navigator makes the click do nothing.
 */
package com.elterix.android.settings.employees;

import android.os.Bundle;
import android.view.View;

public final class PageNavigationClickListener implements View.OnClickListener
{
    public final int action;
    public final EmployeeActionFragment owner;

    public PageNavigationClickListener(EmployeeActionFragment fragment, int action)
    {
        this.action = action;
        owner = fragment;
    }

    @Override
    public void onClick(View v)
    {
        switch (action)
        {
            case 0:
            {
                if (owner.navigator != null)
                {
                    ((EmployeeNavigationFragment) owner.navigator).showPage(EmployeePage.DETAILS, owner.getArguments(), true);
                }

                break;
            }
            default:
            {
                if (owner.navigator != null)
                {
                    // When arguments exist, that same bundle is changed in place, so the owner's
                    // own arguments gain PREV_PAGE_TAG set to ACTIONS.
                    Bundle args = (owner.getArguments() == null ? new Bundle() : owner.getArguments());
                    args.putSerializable("PREV_PAGE_TAG",
                            EmployeePage.ACTIONS);
                    ((EmployeeNavigationFragment) owner.navigator).showPage(EmployeePage.SCHEDULE, args, true);
                }
            }
        }
    }
}

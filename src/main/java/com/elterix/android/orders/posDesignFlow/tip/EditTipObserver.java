/*
 * Forwards each LiveData value to a static EditTipFragment handler along with the fragment. Action
 * 0 casts the value to an ArrayList, action 1 to a NetworkResult, and any other action to an
 * Employee. A value that doesn't match its branch's type fails the cast with ClassCastException.
 */
package com.elterix.android.orders.posDesignFlow.tip;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Employee;

import network.NetworkResult;

import java.util.ArrayList;

// Routes a LiveData update to the EditTipFragment handler selected by action.
public final class EditTipObserver implements Observer {
    public final int action;
    public final EditTipFragment fragment;

    public EditTipObserver(EditTipFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        EditTipFragment fragment = this.fragment;
        switch (action) {
            case 0:
                EditTipFragment.handleEmployeesLoaded(fragment, (ArrayList) value);
                return;
            case 1:
                EditTipFragment.handleResultState(fragment, (NetworkResult) value);
                return;
            default:
                EditTipFragment.handleEmployeeSelected(fragment, (Employee) value);
                return;
        }
    }
}

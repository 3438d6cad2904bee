/*
 * Turns the base endless-scroll callback into a request for the next page on the fragment that
 * owns it. The fragment type is chosen by viewType, the same way AppointmentListAdapter chooses
 * its rows.
 */
package com.elterix.android.customer.Summary.Appointment;

import com.elterix.android.customer.CustomerBaseFragment;
import com.elterix.android.customer.Summary.Order.OrderListFragment;
import com.elterix.android.interfaces.BookerEndlessScrollListener;

public final class AppointmentScrollListener extends BookerEndlessScrollListener {
    public final int viewType;
    public final CustomerBaseFragment owner;

    public AppointmentScrollListener(CustomerBaseFragment owner, int viewType) {
        super(0);
        this.viewType = viewType;
        this.owner = owner;
    }


    @Override
    public final void onLoadNextPage(BookerEndlessScrollListener listener, int page) {
        switch (this.viewType){
            case 0:
                AppointmentListFragment  owner = (AppointmentListFragment) this.owner;
                AppointmentListAdapter adapter = owner.adapter;
        if(adapter != null) {
            owner.loadAppointments(page + 1);
        }
        break;
            default:
                OrderListFragment  owner2 = (OrderListFragment) this.owner;
                AppointmentListAdapter adapter2 = owner2.adapter;
                if(adapter2 != null) {
                    owner2.loadOrders(page + 1);
                }
                break;
        }

    }
}

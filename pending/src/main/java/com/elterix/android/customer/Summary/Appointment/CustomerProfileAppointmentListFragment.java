/*
 * Shows a customer's appointments in a paged list, 15 per page, covering one year before today's
 * midnight to six months after it. loadAppointments asks BookerApi for a page. Its callbacks merge
 * the results into the list held by the last CustomerAppointmentsEvent from c_2.b().c, sort that
 * list, and pass a new event to c_2.b().i. onEvent draws an event in one of three states: loading,
 * a filled list, or a no-appointments message. With no event it shows the progress bar and
 * requests page 1. The endless-scroll listener calls loadAppointments for later pages, and its
 * paging state is kept in the saved-state bundle under ScrollerState.
 */
package com.elterix.android.customer.Summary.Appointment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerApi;
import com.elterix.android.api.Responses.AppointmentResult;
import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.bookerobject.Customer;
import com.elterix.android.customer.CustomerProfileBaseFragment;
import com.elterix.android.interfaces.BookerEndlessScrollListener;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;

import events.CustomerAppointmentsEvent;

import java.util.ArrayList;
import java.util.Collections;

import org.joda.time.DateTime;

import z7.c_2;
import z7.j_2;

@SuppressLint("ResourceAsColor") public class CustomerProfileAppointmentListFragment extends CustomerProfileBaseFragment {
    public ProgressBar progressBar;
    public ListView listView;

    public BookerEndlessScrollListener scrollListener;

    public AppointmentListAdapter adapter;

    public TextView messageView;

    /**
     * Clears the parent's loading flag when a parent exists. The back press is reported as handled
     * either way.
     */
    @Override
    public boolean OnBackPressed() {
        if (this.parent != null) {
            this.parent.setLoading(false);
            return true;
        } else {
            return true;
        }
    }

    /**
     * Requests page loadingPage for the parent's customer and does nothing without a parent; the
     * result reaches the screen only through the event sent from a callback.
     */
    public void loadAppointments(final int loadingPage) {
        if (this.parent != null) {
            final Customer customer = this.parent.getCustomer();
            final CustomerAppointmentsEvent stickyEvent = c_2.b().c(CustomerAppointmentsEvent.class);
            // A prior event is reused only if its customer ID matches. It is sent again with
            // loading set to true, so onEvent shows the adapter's loading state while the rows
            // already shown stay visible.
            if (stickyEvent != null && stickyEvent.customerId == customer.getCustomerID()) {
                c_2.b().i(new CustomerAppointmentsEvent(customer.getCustomerID(), stickyEvent.page, stickyEvent.appointments, true));
            }
            // Reopens paging, marks the listener as loading and records loadingPage as the last
            // page. The callbacks clear canLoadMore again when a page comes back short or fails.
            this.scrollListener.setCanLoadMore(true);
            this.scrollListener.setLoading(true);
            this.scrollListener.setLastLoaded(loadingPage);
            // The date window is anchored at midnight today. For example, a day at 00:00 gives a
            // range from one year earlier to six months later. 15 is the page size that the check
            // in handleResponse compares against.
            DateTime withTimeAtStartOfDay = new DateTime().withTimeAtStartOfDay();
            BookerApi.findCustomerAppointments(null, this, 15, loadingPage, withTimeAtStartOfDay.minusYears(1), withTimeAtStartOfDay.plusMonths(6), false, customer, new ApiResultCallback<AppointmentResult>() {
                @Override
                public void handleResponse(AppointmentResult response) {
                    ArrayList arrayList;
                    ArrayList<Appointment> arrayList2 = new ArrayList();
                    // Appends to the matching event's own list rather than a new one, so pages
                    // loaded earlier are kept and that list grows in place.
                    if (stickyEvent != null && stickyEvent.appointments != null && stickyEvent.customerId == customer.getCustomerID()) {
                        arrayList2 = stickyEvent.appointments;
                    }
                    if (response != null && response.getResults() != null) {
                        for (Appointment appointment : response.getResults()) {
                            if (appointment != null) {
                                arrayList2.add(appointment);
                            }
                        }
                        // Sorting after every merge keeps all loaded pages in
                        // AppointmentComparator order instead of arrival order.
                        Collections.sort(arrayList2, new AppointmentComparator());
                        arrayList = arrayList2;
                    } else {
                        arrayList = arrayList2;
                    }
                    // A page with fewer than 15 results is treated as the last one. For example,
                    // 12 results stop further paging while exactly 15 leave it open. A null
                    // response or null results also stop it.
                    if (response == null || response.getResults() == null || response.getResults().length < 15) {
                        CustomerProfileAppointmentListFragment.this.scrollListener.setCanLoadMore(false);
                    }
                    // The new event carries loading false, so onEvent shows either the merged list
                    // or, if it is empty, the no-appointments message.
                    c_2.b().i(new CustomerAppointmentsEvent(customer.getCustomerID(), loadingPage, arrayList, false));
                }

                @Override
                public void handleFailure(VolleyError error) {
                    // On failure the earlier pages of a matching event are kept and paging stops.
                    // An event is still sent so the view leaves its loading state.
                    ArrayList<Appointment> arrayList = new ArrayList<>();
                    if (stickyEvent != null && stickyEvent.appointments != null && stickyEvent.customerId == customer.getCustomerID()) {
                        arrayList = stickyEvent.appointments;
                    }
                    CustomerProfileAppointmentListFragment.this.scrollListener.setCanLoadMore(false);
                    c_2.b().i(new CustomerAppointmentsEvent(customer.getCustomerID(), loadingPage, arrayList, false));
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.customerprofile_summary_list, null);
        BookerBarView bookerBarView = (BookerBarView) inflate.findViewById(R.id.header);
        if (bookerBarView != null) {
            bookerBarView.setMiddleText("Appointments");
        }
        this.listView = (ListView) inflate.findViewById(R.id.list);
        this.progressBar = inflate.findViewById(R.id.loader_logo);
        this.messageView = inflate.findViewById(com.stripe.cots.R.id.message);
        AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_around_center_point_fixed).setDuration(2000L);
        this.adapter = new AppointmentListAdapter(getActivity());
        this.listView.setAdapter(this.adapter);
        this.scrollListener = new BookerEndlessScrollListener(0) {
            @Override
            public void onLoadNextPage(BookerEndlessScrollListener scrollListener, int nextPage) {
                if (CustomerProfileAppointmentListFragment.this.adapter != null) {
                    CustomerProfileAppointmentListFragment.this.loadAppointments(nextPage + 1);
                }
            }
        };
        // Restores the paging state that onSaveInstanceState stored under ScrollerState.
        if (savedInstanceState != null) {
            this.scrollListener.loadSaveInstanceState(savedInstanceState.getBundle("ScrollerState"));
        }
        this.listView.setOnScrollListener(this.scrollListener);
        CustomerAppointmentsEvent event = c_2.b().c(CustomerAppointmentsEvent.class);
        // An event for another customer is dropped, so onEvent falls through to a fresh page-1
        // load for this customer.
        if (event != null && this.parent != null && event.customerId != this.parent.getCustomer().getCustomerID()) event = null;
        onEvent(event);
        return inflate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @j_2
    public void onEvent(CustomerAppointmentsEvent event) {
        if (event != null) {
            this.scrollListener.setLastLoaded(event.page);
            // While loading, the list stays visible and the adapter shows its own loading state in
            // place of the full-screen progress bar.
            if (event.loading) {
                this.adapter.setLoading(true);
                this.messageView.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.GONE);
                this.listView.setVisibility(View.VISIBLE);
                return;
            } else if (event.appointments != null && event.appointments.size() >= 1) {
                // The adapter takes the event's list itself, the same list that later pages are
                // appended to in loadAppointments.
                this.adapter.appointments = event.appointments;
                this.adapter.notifyDataSetChanged();
                this.adapter.setLoading(false);
                this.scrollListener.setLoading(false);
                this.messageView.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.GONE);
                this.listView.setVisibility(View.VISIBLE);
                return;
            } else {
                this.messageView.setText(R.string.global_error_noCustomerAppointments);
                this.listView.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.GONE);
                this.messageView.setVisibility(View.VISIBLE);
                return;
            }
        }
        // No usable event yet: only the progress bar shows until the page-1 callback sends the
        // event that replaces it.
        this.messageView.setVisibility(View.GONE);
        this.listView.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
        loadAppointments(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        c_2.b().n(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        c_2.b().k(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // scrollListener is created in onCreateView, so nothing is written if state is saved
        // before the view exists.
        if (this.scrollListener != null) {
            outState.putBundle("ScrollerState", this.scrollListener.getSaveInstanceState());
        }
    }
}

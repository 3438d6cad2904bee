/*
 * Shows one customer's appointments as an endlessly scrolling list. The loaded pages are kept in a
 * sticky AppointmentPageEvent on the default EventBus, so a recreated fragment can redraw without
 * fetching again. onCreateView wires the adapter and scroll listener, then either replays the
 * stored event or starts loading page 1. loadAppointments fetches a page of 15, adds it after the
 * earlier pages and posts a new sticky event, which onEvent turns into the visible state. The
 * customer comes from the parent presenter.
 */
package com.elterix.android.customer.Summary.Appointment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elterix.android.api.BookerApi;
import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.bookerobject.Customer;
import com.elterix.android.customer.CrmChildPresenterImpl;
import com.elterix.android.customer.CustomerBaseFragment;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;

import app.customer.model.AppointmentPageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.joda.time.DateTime;

@SuppressLint("ResourceAsColor")
public class AppointmentListFragment extends CustomerBaseFragment {

    public ListView listView;
    public  ProgressBar progressBar;
    public  TextView messageView;


    public AppointmentListAdapter adapter;

    public AppointmentScrollListener scrollListener;

    public AppointmentListFragment() {

    }


    /**
     * Asks the parent presenter to hide this section, and reports the back press as handled
     * whether or not a parent is attached.
     */
    @Override
    public final boolean OnBackPressed() {
        if(parentListener != null)
        {
            ((CrmChildPresenterImpl)parentListener).showSection(false);
        }

        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);


    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.customerprofile_summary_list, null);

            BookerBarView b = (BookerBarView)view.findViewById(R.id.header);

            if(b != null) b.setMiddleText("Appointments");


        listView = (ListView) view.findViewById(R.id.list);

        progressBar = (ProgressBar) view.findViewById(R.id.loader_logo);
        messageView = (TextView) view.findViewById(R.id.message);


        Animation a = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_around_center_point_fixed);
        a.setDuration(2000);

        adapter = new AppointmentListAdapter(getActivity(), 0);
        listView.setAdapter(adapter);
        scrollListener = new AppointmentScrollListener(this, 0);


        // Reads the same "ScrollerState" key that onSaveInstanceState writes, so the listener gets
        // back its paging state after recreation.
        if (savedInstanceState != null) {
            this.scrollListener.loadSaveInstanceState(savedInstanceState.getBundle("ScrollerState"));
        }
        listView.setOnScrollListener(this.scrollListener);




        // onEvent is not a sticky subscriber, so registering in onResume does not replay the
        // stored event; it is read here by hand instead. An event for a different customer is
        // dropped, and the resulting null makes onEvent load page 1.
        AppointmentPageEvent event = (AppointmentPageEvent) EventBus.getDefault().getStickyEvent(AppointmentPageEvent.class);
        if (event != null && parentListener != null && event.customerId != ((CrmChildPresenterImpl)parentListener).customer.getCustomerID()) event = null;
        onEvent(event);

        return view;
    }

    /**
     * A hasMore event, posted while a request runs, shows the list with the adapter's loading row.
     * A finished event with at least one item shows those items, and a finished event with a null
     * or empty list shows the no-appointments message. A null event shows the spinner and loads
     * page 1.
     */
    @Subscribe
    public void onEvent(AppointmentPageEvent event)
    {

        if(event != null)
        {
            // event.count carries the page number the loader last posted.
            scrollListener.setLastLoaded(event.count);


            if(event.hasMore)
            {
                adapter.setLoading(true);
                messageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            else
            {
                if ((event.items != null) && (event.items.size() >= 1)) {



                    adapter.items = event.items;
                    adapter.notifyDataSetChanged();
                    adapter.setLoading(false);
                    scrollListener.setLoading(false);


                    messageView.setVisibility(View.GONE);

                    progressBar.setVisibility(View.GONE);


                    listView.setVisibility(View.VISIBLE);

                } else {
                    messageView.setText(R.string.global_error_noCustomerAppointments);
                    listView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    messageView.setVisibility(View.VISIBLE);
                }

            }

        }
        else
        {
            messageView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            loadAppointments(1);
        }
    }


    /**
     * Registered only between onResume and onPause. Events posted while paused reach the fragment
     * only through the sticky copy that onCreateView reads.
     */
    @Override
    public final void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public final void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }




    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (scrollListener != null) {
            outState.putBundle("ScrollerState",this.scrollListener.getSaveInstanceState());
        }

    }


    /**
     * Uses scrollListener directly and adapter in the callback, so onCreateView must have run
     * first. Without a parent presenter nothing is requested.
     */
    public final void loadAppointments(final int page) {




        if(parentListener != null)
        {

            final Customer c =((CrmChildPresenterImpl)parentListener).customer;


            // Re-posting the stored event with hasMore true marks a request as running. Because
            // this fragment is registered, EventBus delivers it to onEvent on this thread, which
            // shows the loading row. A stored event for another customer is left alone.
            final AppointmentPageEvent event1 = (AppointmentPageEvent)EventBus.getDefault().getStickyEvent(AppointmentPageEvent.class);
            if(event1 != null) {

                if(event1.customerId == c.getCustomerID()) EventBus.getDefault().postSticky(new AppointmentPageEvent(c.getCustomerID(), event1.count, event1.items, true));
            }

            // Turns paging back on, so a fresh load can scroll on even after an earlier short page
            // switched further loads off.
            scrollListener.setCanLoadMore(true);
            scrollListener.setLoading(true);
            scrollListener.setLastLoaded(page);


            // The window runs from a year before today's midnight to six months after it. Called
            // at 15:30 on any day, start is that day at 00:00, and the range spans 18 months.
            DateTime end = new DateTime();
            DateTime start = end;
            start = start.withTimeAtStartOfDay();
            final DateTime finalStart = start;
            BookerApi.findCustomerAppointments(null, this, 15, page, finalStart.minusYears(1), finalStart.plusMonths(6), false, c, new Function1<List<Appointment>, Unit>() {
                @Override
                public Unit invoke(List<Appointment> result) {
                    // event1 was read before the request, so its items are the pages loaded up to
                    // that moment.
                    ArrayList<Appointment> appts = new ArrayList<>();

                    // later pages are appended to the ones already loaded for this customer
                    if (page > 1 && event1 != null && event1.customerId == c.getCustomerID() && event1.items != null) {
                        appts.addAll(event1.items);
                    }

                    if (result != null) {
                        ArrayList<Appointment> pageItems = new ArrayList<>(result);
                        // Only this page is sorted, latest start first. Earlier pages keep their
                        // order and are not sorted again together with it.
                        Collections.sort(pageItems, new AppointmentStartTimeComparator());
                        appts.addAll(pageItems);
                    }

                    adapter.items =  appts;
                    adapter.notifyDataSetChanged();
                    adapter.setLoading(false);
                    scrollListener.setLoading(false);

                    // a page shorter than the page size is the last one
                    if (result == null || result.size() < 15) {
                        // With 15 appointments already loaded and 7 returned for page 2, the list
                        // holds 22 and further loads stop. A full 15 would leave them on.
                        scrollListener.setCanLoadMore(false);
                    }

                    // Posting with hasMore false stores the merged list for recreation and,
                    // through onEvent, shows it or the empty message.
                    EventBus.getDefault().postSticky(new AppointmentPageEvent(c.getCustomerID(), page, appts, false));
                    return Unit.INSTANCE;
                }
            });
        }

    }

}

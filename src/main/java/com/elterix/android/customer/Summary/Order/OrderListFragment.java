/*
 * Shows one customer's orders as an endlessly scrolling list, following the same flow as the
 * appointment list. A sticky OrderPageEvent on the default EventBus holds the loaded pages, and
 * onCreateView replays it or loads page 1. loadOrders fetches 15 orders per page, adds them after
 * the earlier pages and posts a new sticky event, which onEvent renders. It reuses
 * AppointmentListAdapter and AppointmentScrollListener with viewType 1, which selects order rows
 * and sends next-page requests to loadOrders.
 */
package com.elterix.android.customer.Summary.Order;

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
import com.elterix.android.bookerobject.Customer;
import com.elterix.android.bookerobject.Order;
import com.elterix.android.customer.CrmChildPresenterImpl;
import com.elterix.android.customer.CustomerBaseFragment;
import com.elterix.android.customer.Summary.Appointment.AppointmentListAdapter;
import com.elterix.android.customer.Summary.Appointment.AppointmentScrollListener;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;

import app.customer.model.OrderPageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@SuppressLint("ResourceAsColor")
public class OrderListFragment extends CustomerBaseFragment {

    public ListView listView;
    public ProgressBar progressBar;
    public TextView messageView;


    public AppointmentListAdapter adapter;

    public AppointmentScrollListener scrollListener;

    public OrderListFragment() {

    }


    /**
     * Asks the parent presenter to hide this section, and reports the back press as handled even
     * with no parent attached.
     */
    @Override
    public final boolean OnBackPressed() {
        if (parentListener != null) {
            ((CrmChildPresenterImpl) parentListener).showSection(false);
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

        BookerBarView b = (BookerBarView) view.findViewById(R.id.header);

        if (b != null) b.setMiddleText("Orders");


        listView = (ListView) view.findViewById(R.id.list);

        progressBar = (ProgressBar) view.findViewById(R.id.loader_logo);
        messageView = (TextView) view.findViewById(R.id.message);


        Animation a = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_around_center_point_fixed);
        a.setDuration(2000);

        // viewType 1 makes the adapter build BookerOrderView rows and makes the listener call
        // loadOrders. With 0, orders would be cast to Appointment and fail.
        adapter = new AppointmentListAdapter(getActivity(), 1);
        listView.setAdapter(adapter);
        scrollListener = new AppointmentScrollListener(this, 1);


        // Reads the "ScrollerState" key written by onSaveInstanceState, so paging resumes after
        // recreation.
        if (savedInstanceState != null) {
            this.scrollListener.loadSaveInstanceState(savedInstanceState.getBundle("ScrollerState"));
        }
        listView.setOnScrollListener(this.scrollListener);


        // onEvent is not a sticky subscriber, so the stored event is read here by hand. An event
        // for another customer becomes null, which starts a fresh load of page 1.
        OrderPageEvent event = (OrderPageEvent) EventBus.getDefault().getStickyEvent(OrderPageEvent.class);
        if (event != null && parentListener != null
                && event.customerId != ((CrmChildPresenterImpl) parentListener).customer.getCustomerID()) event = null;
        onEvent(event);

        return view;
    }

    /**
     * A hasMore event, set while a request runs, shows the list with the loading row. A finished
     * event with items shows them, and a finished event with a null or empty list shows the
     * no-orders message. A null event shows the spinner and loads page 1.
     */
    @Subscribe
    public void onEvent(OrderPageEvent event) {

        if (event != null) {
            scrollListener.setLastLoaded(event.count);


            if (event.hasMore) {
                adapter.setLoading(true);
                messageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                if ((event.items != null) && (event.items.size() >= 1)) {


                    adapter.items = event.items;
                    adapter.notifyDataSetChanged();
                    adapter.setLoading(false);
                    scrollListener.setLoading(false);


                    messageView.setVisibility(View.GONE);

                    progressBar.setVisibility(View.GONE);


                    listView.setVisibility(View.VISIBLE);

                } else {
                    messageView.setText(R.string.global_error_noCustomerOrders);
                    listView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    messageView.setVisibility(View.VISIBLE);
                }

            }

        } else {
            messageView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            loadOrders(1);
        }
    }


    /**
     * The subscription is active only while resumed. Anything posted in between is picked up from
     * the sticky copy when the view is next created.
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
            outState.putBundle("ScrollerState", this.scrollListener.getSaveInstanceState());
        }

    }


    /**
     * Without a parent presenter this does nothing, so a null event leaves the spinner showing.
     */
    public final void loadOrders(final int page) {


        if (parentListener != null) {

            final Customer c = ((CrmChildPresenterImpl) parentListener).customer;


            // Re-posting with hasMore true marks a request as running, and reaches this registered
            // fragment's onEvent right away to show the loading row. An event for another customer
            // is not touched.
            final OrderPageEvent event1 = (OrderPageEvent) EventBus.getDefault().getStickyEvent(OrderPageEvent.class);
            if (event1 != null) {

                if (event1.customerId == c.getCustomerID())
                    EventBus.getDefault().postSticky(new OrderPageEvent(c.getCustomerID(), event1.count, event1.items, true));
            }

            // Turns paging back on before each request, so an earlier short page does not block a
            // reload.
            scrollListener.setCanLoadMore(true);
            scrollListener.setLoading(true);
            scrollListener.setLastLoaded(page);

            // Unlike appointments, no date window or sorting is applied, so orders keep the order
            // the API returns. The 15 here matches the short-page check in the callback. The
            // request uses c.getId(), while the stored events are keyed by getCustomerID().
            BookerApi.findCustomerOrders(this, c.getId(), page, 15, new Function1<List<Order>, Unit>() {
                @Override
                public Unit invoke(List<Order> result) {
                    // event1 holds the pages loaded before this request started.
                    ArrayList<Order> orders = new ArrayList<>();

                    // later pages are appended to the ones already loaded for this customer
                    if (page > 1 && event1 != null && event1.customerId == c.getCustomerID() && event1.items != null) {
                        orders.addAll(event1.items);
                    }

                    if (result != null) {
                        orders.addAll(result);
                    }

                    adapter.items = orders;
                    adapter.notifyDataSetChanged();
                    adapter.setLoading(false);
                    scrollListener.setLoading(false);

                    // a page shorter than the page size is the last one
                    if (result == null || result.size() < 15) {
                        // Three full pages of 15 followed by 4 orders on page 4 give 49 orders and
                        // stop further loads.
                        scrollListener.setCanLoadMore(false);
                    }

                    // Stores the merged list for recreation and, via onEvent, shows it or the
                    // empty message.
                    EventBus.getDefault().postSticky(new OrderPageEvent(c.getCustomerID(), page, orders, false));
                    return Unit.INSTANCE;
                }
            });
        }

    }

}

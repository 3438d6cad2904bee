/*
 * Shows a customer's orders in a paged list that fetches more as the user scrolls, 15 orders per
 * page, through BookerApi.findCustomerOrders. onCreateView builds the list and scroll listener. It
 * then either replays the last OrdersEvent from c_2.b() for the same customer or starts at page 1.
 * loadOrders appends each new page to the previous event's orders and passes a new OrdersEvent to
 * c_2.b().i. onEvent turns each event into one of four screen states: spinner, loading list,
 * no-orders message or filled list. The scroll listener's page and can-load-more flags are shared
 * by loadOrders, onEvent and the saved instance state.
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

import events.OrdersEvent;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerApi;
import com.elterix.android.api.Responses.OrdersResult;
import com.elterix.android.bookerobject.Customer;
import com.elterix.android.bookerobject.Order;
import com.elterix.android.customer.CustomerProfileBaseFragment;
import com.elterix.android.customer.CustomerProfileParentInterface;
import com.elterix.android.interfaces.BookerEndlessScrollListener;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;

import z7.c_2;
import z7.j_2;

@SuppressLint("ResourceAsColor")
public class CustomerProfileOrderListFragment extends CustomerProfileBaseFragment {
    /*
    Objects
     */
    public OrderListAdapter adapter;
    /**
     * Holds the last loaded page and whether more can load; its state is saved under
     * "ScrollerState" and restored in onCreateView.
     */
    public BookerEndlessScrollListener scrollListener;
    /*
    UI Objects
     */
    public ListView listView;
    public ProgressBar progressBar;
    public TextView messageView;

    public CustomerProfileOrderListFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View returnView = inflater.inflate(R.layout.customerprofile_summary_list, null);

        BookerBarView barView = (BookerBarView) returnView.findViewById(R.id.header);
        if (barView != null) {
            barView.setMiddleText("Orders");
        }

        listView = (ListView) returnView.findViewById(R.id.list);
        progressBar = (ProgressBar) returnView.findViewById(R.id.loader_logo);
        messageView = (TextView) returnView.findViewById(com.stripe.cots.R.id.message);

        Animation rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_around_center_point_fixed);
        rotation.setDuration(2000);

        adapter = new OrderListAdapter(getActivity());
        listView.setAdapter(adapter);

        // Starts at 0; each onLoadNextPage call requests nextPage + 1, and nothing is requested
        // while adapter is null.
        scrollListener = new BookerEndlessScrollListener(0) {
            @Override
            public final void onLoadNextPage(BookerEndlessScrollListener listener, int nextPage) {
                if (adapter != null) {
                    loadOrders(nextPage + 1);
                }
            }
        };
        // Restores paging from the bundle written by onSaveInstanceState, so a recreated view
        // keeps its page position.
        if (savedInstanceState != null) {
            scrollListener.loadSaveInstanceState(savedInstanceState.getBundle("ScrollerState"));
        }
        listView.setOnScrollListener(scrollListener);

        OrdersEvent currentEvent = c_2.b().c(OrdersEvent.class);
        // A stored event whose customer ID differs from the current customer's is dropped, so
        // another customer's orders are not shown; with no parent the event is kept.
        if (currentEvent != null && parent != null && currentEvent.customerId != parent.getCustomer().getCustomerID()) currentEvent = null;
        if (currentEvent != null) {
            onEvent(currentEvent);
        } else {
            // Passing null makes onEvent show the spinner and load page 1.
            onEvent(null);
        }

        return returnView;
    }

    @j_2
    public void onEvent(OrdersEvent event) {
        if (event != null) {
            // event.page is copied to the listener before any branch, so later scroll-triggered
            // loads continue from it.
            scrollListener.setLastLoaded(event.page);

            // While loading, the list stays visible with the adapter in its loading state, so rows
            // already shown remain on screen.
            if (event.loading) {
                adapter.setLoading(true);
                messageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else if (event.orders == null || event.orders.size() < 1) {

                // A finished event with null or no orders shows the no-orders message instead of
                // the list.
                messageView.setText(R.string.global_error_noCustomerOrders);
                listView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);

            } else {
                // The adapter gets the whole accumulated list, not only the latest page, because
                // loadOrders appends each page to the earlier ones.
                adapter.orders = event.orders;
                adapter.notifyDataSetChanged();
                adapter.setLoading(false);
                scrollListener.setLoading(false);
                messageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        } else {
            // No event yet: hide the list and message, show the spinner, and fetch the first page.
            messageView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            loadOrders(1);
        }
    }

    /**
     * Does nothing without a parent; the listener is then not marked as loading either.
     */
    public final void loadOrders(final int page) {
        if (parent != null) {
            final Customer basicCustomer = parent.getCustomer();

            // The previous event for this customer is passed again with true as the fourth
            // argument, keeping its orders and page while the request runs.
            final OrdersEvent previousEvent = c_2.b().c(OrdersEvent.class);
            if (previousEvent != null && previousEvent.customerId == basicCustomer.getCustomerID()) {
                c_2.b().i(new OrdersEvent(basicCustomer.getCustomerID(), previousEvent.page, previousEvent.orders, true));
            }
            scrollListener.setCanLoadMore(true);
            scrollListener.setLoading(true);
            // The requested page is recorded before the call, so it stays recorded even if the
            // request fails.
            scrollListener.setLastLoaded(page);

            BookerApi.findCustomerOrders(this, basicCustomer.getId(),
                    page, 15,
                    new ApiResultCallback() {
                        @Override
                        public void handleResponse(Object object) {
                            OrdersResult result = (OrdersResult) object;
                            ArrayList<Order> orders = new ArrayList<Order>();
                            // The new page is added to the previous event's own list object when
                            // it belongs to this customer; otherwise a fresh list starts. Example:
                            // 15 orders held and page 2 returning 7 gives 22 orders.
                            if (previousEvent != null && previousEvent.orders != null && previousEvent.customerId == basicCustomer.getCustomerID()) {
                                orders = previousEvent.orders;
                            }

                            if (result.getOrders() != null) {
                                for (Order order : result.getOrders()) {
                                    // Null entries in the response are skipped.
                                    if (order != null) {
                                        orders.add(order);
                                    }
                                }
                            }
                            // A short page ends paging: page 2 returning 7 orders, or a null
                            // array, calls setCanLoadMore(false), while a full 15 leaves further
                            // loading allowed.
                            if (result.getOrders() == null || result.getOrders().length < 15) {
                                scrollListener.setCanLoadMore(false);
                            }
                            // With false as the last argument, onEvent shows the list, or the
                            // no-orders message when nothing has accumulated.
                            c_2.b().i(new OrdersEvent(basicCustomer.getCustomerID(), page, orders, false));
                        }

                        @Override
                        public void handleFailure(VolleyError e) {
                            // On failure the earlier orders are kept and paging stops, so a failed
                            // first page with no earlier orders ends in the no-orders message.
                            ArrayList<Order> orders = new ArrayList<Order>();
                            if (previousEvent != null && previousEvent.orders != null && previousEvent.customerId == basicCustomer.getCustomerID()) {
                                orders = previousEvent.orders;
                            }
                            scrollListener.setCanLoadMore(false);
                            c_2.b().i(new OrdersEvent(basicCustomer.getCustomerID(), page, orders, false));
                        }
                    });
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with the c_2.b().k(this) call in onResume.
        c_2.b().n(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        c_2.b().k(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final boolean OnBackPressed() {
        CustomerProfileParentInterface parent = this.parent;
        if (parent != null) {
            // Clears the parent's loading flag before returning true.
            parent.setLoading(false);
        }
        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (scrollListener != null) {
            // Same key that onCreateView reads back from savedInstanceState.
            outState.putBundle("ScrollerState", scrollListener.getSaveInstanceState());
        }
    }
}

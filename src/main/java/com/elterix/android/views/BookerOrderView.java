/*
 * Shows one Order as a summary row by inflating the booker_order layout into itself, looking up
 * its six text fields and filling them from the current order. Every constructor runs init, which
 * ends with a refresh while order is still null. A fresh view therefore shows placeholders: status
 * "Open", a number of twelve zeros, a currency-formatted zero, and an empty date and item list.
 * setOrder stores the order and refreshes again. Each field is filled on its own, with separate
 * null checks on the order and its parts.
 */
package com.elterix.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterix.android.api.OrderPriceHelpers;
import com.elterix.android.bookerobject.Order;
import com.elterix.bookerandroid.R;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class BookerOrderView extends RelativeLayout {


    private TextView orderStatus;
    private TextView orderDate;
    private TextView orderNumber;
    private TextView orderPrice;
    private TextView orderItems;
    private TextView orderExtra;
    private ViewGroup rootView;


    /**
     * Null until setOrder is called, and refreshView treats null as the placeholder state.
     */
    private Order order;

    // Constructor
    public BookerOrderView(Context context) {
        super(context);
        init();
    }

    // Constructor

    public BookerOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // Constructor

    public BookerOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // If the inflater is null, the text fields stay null and refreshView leaves every field
        // untouched.
        if (inflater != null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.booker_order, this, true);
            orderStatus = rootView.findViewById(R.id.booker_order_status);
            orderDate = rootView.findViewById(R.id.booker_order_date);
            orderNumber = rootView.findViewById(R.id.booker_order_number);
            orderPrice = rootView.findViewById(R.id.booker_order_price);
            orderItems = rootView.findViewById(R.id.booker_order_orderItems);
            orderExtra = rootView.findViewById(R.id.booker_order_orderExtra);
        }
        refreshView();
    }

    private void refreshView() {
        if (rootView != null) {
            if (orderDate != null) {
                // The pattern prints a 12-hour time with an AM/PM marker, followed by the full
                // month name, the day and a four-digit year.
                DateTimeFormatter dateTimeComponent = DateTimeFormat.forPattern("hh:mmaa, MMMM d, yyyy");
                if (order != null && order.getDateCompleted() != null)
                    orderDate.setText(dateTimeComponent.print(order.getDateCompleted()));
                else
                    orderDate.setText("");
            }
            if (orderStatus != null) {
                if (order != null && order.getStatus() != null && order.getStatus().getName() != null)
                    orderStatus.setText(order.getStatus().getName());
                else
                    orderStatus.setText("Open");
            }
            if (orderNumber != null) {
                if (order != null && order.getOrderNumber() != null)
                    orderNumber.setText("#" + order.getOrderNumber());
                else
                    orderNumber.setText("#000000000000");
            }
            if (orderPrice != null) {
                if (order != null && order.getFinalTotal() != null)
                    orderPrice.setText("" + order.getFinalTotal());
                else
                    OrderPriceHelpers.setCurrencyText(0d, orderPrice);

            }
            if (orderItems != null) {
                String terms = "";
                if (order != null && order.getItems() != null) {
                    // With more than two items, only the first two names plus "..." are shown;
                    // orderExtra gives the rest, so 5 items show "(3 more)". Otherwise all names
                    // are shown. Names are joined with ", " and null blocks are skipped.
                    if (order.getItems().size() > 2) {
                        for (int i = 0; i < 2; i++) {
                            Order.ItemBlock itemBlock = order.getItems().get(i);
                            if (itemBlock != null) {
                                if (terms.length() > 0)
                                    terms += ", ";
                                // getBillableItem is dereferenced without a check, so each
                                // non-null block must carry a billable item.
                                terms += itemBlock.getBillableItem().getName();
                            }
                        }
                        // The ellipsis is added even when both of the first two blocks were null
                        // and no names were written.
                        terms += "...";
                    } else {
                        for (Order.ItemBlock itemBlock : order.getItems()) {
                            if (itemBlock != null) {
                                if (terms.length() > 0)
                                    terms += ", ";
                                terms += itemBlock.getBillableItem().getName();
                            }
                        }
                    }
                }
                orderItems.setText(terms);
            }
            if (orderExtra != null) {
                // Uses the same more-than-two threshold as the item list, so the count matches the
                // names left out.
                if (order != null && order.getItems() != null && order.getItems().size() > 2) {

                    orderExtra.setText("(" + (order.getItems().size() - 2) + " more)");

                } else {
                    orderExtra.setText("");
                }
            }
        }
        // Runs after every refresh, even when nothing was inflated, so new text is redrawn and the
        // layout is remeasured for changed text lengths.
        invalidate();
        requestLayout();

    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        // Only the reference is stored, so later changes inside the Order show up only after
        // another setOrder call.
        this.order = order;
        refreshView();
    }


}

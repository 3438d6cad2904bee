/*
 * Renders one titled section of services in a sectioned RecyclerView: a header row with the title
 * in upper case, then one row per service with its name and price. The library asks
 * getContentItemsTotal for the row count, uses the two view-holder factories to wrap the inflated
 * layouts, and calls the bind methods to fill them. Tapping a row hands that row's Service to the
 * optional listener.
 */
package com.elterix.android.orders.posDesignFlow.services;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.bookerobject.Service;
import com.elterix.bookerandroid.R;

import java.util.List;

public class ServiceRecyclerAdapter extends Section {
    private String headerTitle;
    /**
     * This list is indexed directly by item position when binding and clicking, and its size is
     * the row count this section reports.
     */
    private List<Service> serviceList;

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(Service service);
    }

    public ServiceRecyclerAdapter(String headerTitle, List<Service> serviceList, OnItemClickListener listener) {
        // The section is built from two layouts: service_item_row for each service and
        // service_header_row for the header.
        super(initBuilder(R.layout.service_item_row, R.layout.service_header_row).build());
        this.headerTitle = headerTitle;
        this.serviceList = serviceList;
        this.listener = listener;
    }

    /**
     * serviceList is read at index i only when a listener is set, so with no listener even an
     * out-of-range index does nothing.
     */
    public static void handleItemClick(ServiceRecyclerAdapter serviceRecyclerAdapter, int i, View view) {
        if (serviceRecyclerAdapter.listener != null) {
            serviceRecyclerAdapter.listener.onItemClick(serviceRecyclerAdapter.serviceList.get(i));
        }
    }

    private static SectionParameters.Builder initBuilder(int itemViewRes, int headerViewRes) {
        return SectionParameters.builder().itemResourceId(itemViewRes).headerResourceId(headerViewRes);
    }

    public class MyItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView serviceItemName;
        private final TextView serviceItemPrice;
        private final LinearLayout serviceItemLayout;

        public MyItemViewHolder(View itemView) {
            super(itemView);
            this.serviceItemName = (TextView) itemView.findViewById(R.id.service_item_name);
            this.serviceItemPrice = (TextView) itemView.findViewById(R.id.service_item_price);
            this.serviceItemLayout = (LinearLayout) itemView.findViewById(R.id.order_item_layout);
        }
    }

    public class SimpleHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvHeader;

        public SimpleHeaderViewHolder(View itemView) {
            super(itemView);
            this.tvHeader = (TextView) itemView.findViewById(R.id.service_header_name);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int columnPos) {
        // The cast holds because getItemViewHolder always creates a MyItemViewHolder for item
        // rows.
        MyItemViewHolder myitemHolder = (MyItemViewHolder) viewHolder;

        myitemHolder.serviceItemName.setText(this.serviceList.get(columnPos).getServiceName());
        // The price shown is the amount from the service's price info, unboxed to a double and
        // formatted by Currency.toString. A null price info or amount throws NullPointerException
        // here.
        Currency serviceCost = new Currency(this.serviceList.get(columnPos).getPriceInfo().getAmountDouble().doubleValue());
        myitemHolder.serviceItemPrice.setText(serviceCost.toString());

        // Each bind replaces the recycled row's previous click listener, so a tap reports the
        // service at the index captured by this bind.
        myitemHolder.serviceItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(serviceList.get(columnPos));
                }

            }
        });

    }

    @Override
    public int getContentItemsTotal() {
        return this.serviceList.size();
    }

    /**
     * The header text is headerTitle upper-cased in the default locale, so a null title would
     * throw here.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder headerHolder) {
        ((SimpleHeaderViewHolder) headerHolder).tvHeader.setText(this.headerTitle.toUpperCase());
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new MyItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new SimpleHeaderViewHolder(view);
    }


}

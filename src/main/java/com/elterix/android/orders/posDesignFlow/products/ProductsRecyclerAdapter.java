/*
 * Adapts a list of ProductVariant to one section of a sectioned RecyclerView. The Section base
 * class inflates the layouts given by parametersBuilder and asks this class for holders and
 * bindings. Each item row shows the name, a Currency-formatted price, and an optional brand. A
 * click on the row's layout is wired through a ClickDispatcher holding the row index, and
 * forwardItemClick turns that index back into the variant for OnItemClickListener.
 */
package com.elterix.android.orders.posDesignFlow.products;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.bookerobject.ProductVariant;
import com.elterix.android.child.ClickDispatcher;
import com.elterix.bookerandroid.R;

import java.util.List;

/**
 * Feeds the Section base class one header row, titled headerTitle, followed by one item row per entry
 * in productVariants.
 */
public class ProductsRecyclerAdapter extends Section {
    /**
     * Caches the four views an item row binds, so findViewById runs once per inflated row rather
     * than on every bind.
     */
    public class MyItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView productItemName;
        private final TextView productItemPrice;
        private final TextView product_item_brand;
        private final LinearLayout productItemLayout;

        /**
         * These static accessors are how the outer adapter reaches the private view fields.
         */
        public static TextView getProductItemName(MyItemViewHolder myItemViewHolder) {
            return myItemViewHolder.productItemName;
        }

        public static TextView getProductItemPrice(MyItemViewHolder myItemViewHolder) {
            return myItemViewHolder.productItemPrice;
        }

        public static TextView getProductItemBrand(MyItemViewHolder myItemViewHolder) {
            return myItemViewHolder.product_item_brand;
        }

        public static LinearLayout getProductItemLayout(MyItemViewHolder myItemViewHolder) {
            return myItemViewHolder.productItemLayout;
        }

        public MyItemViewHolder(View view) {
            super(view);
            // The item layout reuses the service_ IDs for name and price, so product_item_row must
            // define views with those IDs or these fields are null.
            this.productItemName = (TextView) view.findViewById(R.id.service_item_name);
            this.productItemPrice = (TextView) view.findViewById(R.id.service_item_price);
            this.product_item_brand = (TextView) view.findViewById(R.id.product_item_brand);
            this.productItemLayout = (LinearLayout) view.findViewById(R.id.order_item_layout);
        }
    }

    /**
     * Caches the header TextView, looked up once per inflated header.
     */
    public class SimpleHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvHeader;


        public static TextView getTvHeader(@NonNull SimpleHeaderViewHolder simpleHeaderViewHolder) {
            return simpleHeaderViewHolder.tvHeader;
        }

        public SimpleHeaderViewHolder(View view) {
            super(view);
            this.tvHeader = (TextView) view.findViewById(R.id.service_header_name);
        }
    }

    // Section parameters: item row layout and header row layout.
    private static SectionParameters.Builder parametersBuilder() {
        return SectionParameters.builder()
                .itemResourceId(R.layout.product_item_row)
                .headerResourceId(R.layout.service_header_row);
    }

    /**
     * The list is stored by reference, not copied, so changes the caller makes later show up at
     * the next bind or count.
     */
    public ProductsRecyclerAdapter(@NonNull String header, @NonNull List<ProductVariant> list, @Nullable OnItemClickListener onItemClickListener) {
        super(parametersBuilder().build());
        this.headerTitle = header;
        this.productVariants = list;
        this.listener = onItemClickListener;
    }

    /**
     * Static entry point that reaches the private dispatchItemClick, taking the item index i used
     * at bind time.
     */
    public static void forwardItemClick(@NonNull ProductsRecyclerAdapter productsRecyclerAdapter, int i, @NonNull View view) {
        productsRecyclerAdapter.dispatchItemClick(i, view);
    }


    /**
     * With a null listener, clicks are ignored. Otherwise i indexes productVariants directly, so
     * it must be the in-section item position, not the adapter-wide position.
     */
    private void dispatchItemClick(int i, View view) {
        if (this.listener != null) {
            this.listener.onItemClick((ProductVariant) this.productVariants.get(i));
        }
    }


    @Override
    public int getContentItemsTotal() {
        // The Section base class uses this count to lay out the item rows under the single header.
        return this.productVariants.size();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new SimpleHeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new MyItemViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
        // The title is upper-cased with the default locale on every bind. For example, a header of
        // "Hair care" shows as "HAIR CARE".
        SimpleHeaderViewHolder.getTvHeader((SimpleHeaderViewHolder) viewHolder).setText(this.headerTitle.toUpperCase());
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MyItemViewHolder myItemViewHolder = (MyItemViewHolder) viewHolder;
        ProductVariant productVariant = this.productVariants.get(i);
        MyItemViewHolder.getProductItemName(myItemViewHolder).setText(productVariant.getName());
        // The price comes from the variant's priceInfo amount, turned into a double and wrapped in
        // Currency, whose toString gives the displayed text.
        MyItemViewHolder.getProductItemPrice(myItemViewHolder).setText(new Currency(this.productVariants.get(i).getPriceInfo().getAmountDouble().doubleValue()).toString());
        // Both branches set visibility because holders are recycled. Without the else branch, a
        // brandless product could show the brand of a previously bound row.
        if (productVariant.getProduct().getBrand() != null) {
            MyItemViewHolder.getProductItemBrand(myItemViewHolder).setVisibility(View.VISIBLE);
            MyItemViewHolder.getProductItemBrand(myItemViewHolder).setText(productVariant.getProduct().getBrand().getName());
        } else {
            MyItemViewHolder.getProductItemBrand(myItemViewHolder).setVisibility(View.GONE);
        }
        // A new ClickDispatcher holding the bound index i, the value 3 and this adapter replaces
        // any listener left over from the holder's last use.
        MyItemViewHolder.getProductItemLayout(myItemViewHolder).setOnClickListener(new ClickDispatcher(i, 3, this));
    }

    /**
     * Header text, upper-cased when the header is bound.
     */
    private String headerTitle;
    /**
     * May be null, and then dispatchItemClick does nothing.
     */
    private OnItemClickListener listener;
    /**
     * The caller's list. Indexes from onBindItemViewHolder and dispatchItemClick point into it.
     */
    private List<ProductVariant> productVariants;
    /**
     * Receives the ProductVariant at the clicked row's index.
     */
    public interface OnItemClickListener {
        void onItemClick(@NonNull ProductVariant item);
    }
}

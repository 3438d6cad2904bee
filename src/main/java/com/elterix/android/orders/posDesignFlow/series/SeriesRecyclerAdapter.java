/*
 * Binds a list of Series to RecyclerView rows, one row per series. Each row shows the name, the
 * price, the quantity, an expiration text chosen from several optional fields, an optional
 * description, and an optional "applies to" list built from the series' redeemable items. A row
 * click hands the bound Series object itself to OnItemClickListener through forwardItemClick.
 */
package com.elterix.android.orders.posDesignFlow.series;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.bookerobject.Series;
import com.elterix.android.bookerobject.SeriesRedeemableItems;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;
import java.util.Iterator;

public class SeriesRecyclerAdapter extends RecyclerView.Adapter<SeriesRecyclerAdapter.MyViewHolder> {
    /**
     * Fields are looked up once per inflated row and are public, so onBindViewHolder sets them
     * directly.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView seriesTitle;
        public TextView seriesPrice;
        public TextView seriesDescription;
        public TextView seriesExpiration;
        public TextView seriesQuantity;
        public TextView seriesAppliesTo;
        public LinearLayout seriesRowLayout;
        public LinearLayout seriesAppliesToLayout;

        public MyViewHolder(View view) {
            super(view);
            this.seriesTitle = (TextView) view.findViewById(R.id.series_item_name);
            this.seriesPrice = (TextView) view.findViewById(R.id.series_item_price);
            this.seriesDescription = (TextView) view.findViewById(R.id.series_description);
            this.seriesExpiration = (TextView) view.findViewById(R.id.series_expiration);
            this.seriesQuantity = (TextView) view.findViewById(R.id.series_quantity_amount);
            this.seriesAppliesTo = (TextView) view.findViewById(R.id.series_applies_to_services);
            this.seriesRowLayout = (LinearLayout) view.findViewById(R.id.series_row_layout);
            this.seriesAppliesToLayout = (LinearLayout) view.findViewById(R.id.series_applies_to_layout);
        }
    }

    private OnItemClickListener listener;
    private Context context;
    /**
     * Kept by reference, so the caller must notify the adapter after changing it.
     */
    private ArrayList<Series> seriesList;

    /**
     * The context supplies the expiration strings in onBindViewHolder.
     */
    public SeriesRecyclerAdapter(ArrayList<Series> seriesList, Context context, OnItemClickListener clickListener) {
        this.seriesList = seriesList;
        this.listener = clickListener;
        this.context = context;
    }

    public static void forwardItemClick(@NonNull SeriesRecyclerAdapter seriesRecyclerAdapter, Series series, @NonNull View view) {
        seriesRecyclerAdapter.dispatchItemClick(series, view);
    }

    /**
     * With a null listener, clicks are ignored.
     */
    private void dispatchItemClick(Series series, View view) {
        if (this.listener != null) {
            this.listener.onItemClick(series);
        }
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int  viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.series_item_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Series series = (Series) this.seriesList.get(position);
        holder.seriesTitle.setText(series.getName());
        CharSequence expiration = "";
        ArrayList<String> redeemableArray = new ArrayList();
        // Each redeemable item adds its treatment name, or its category name if it has none, and
        // is skipped if both are null. For example, items with treatment "Cut", category-only
        // "Color", and neither give "Cut, Color".
        Iterator it = series.getSeriesRedeemableItems().iterator();
        while (it.hasNext()) {
            SeriesRedeemableItems item = (com.elterix.android.bookerobject.SeriesRedeemableItems) it.next();
            if (item.getTreatmentName() != null) {
                redeemableArray.add(item.getTreatmentName());
            } else if (item.getTreatmentCategoryName() != null) {
                redeemableArray.add(item.getTreatmentCategoryName());
            }
        }
        // Both branches set visibility because holders are recycled, so an empty list hides the
        // section rather than showing the previous row's text.
        if (redeemableArray.size() > 0) {
            String appliesTo = TextUtils.join(", ", redeemableArray);
            holder.seriesAppliesToLayout.setVisibility(View.VISIBLE);
            holder.seriesAppliesTo.setText(appliesTo);
        } else {
            holder.seriesAppliesToLayout.setVisibility(View.GONE);
        }
        // Precedence is a fixed date first, then days from purchase, then days from use, then
        // never expires. Both day-based cases share the expired_on_days string.
        if (series.getExpirationDate() != null) {
            expiration = this.context.getString(R.string.expired_on_date, new Object[]{series.getExpirationDate().toString("MMM d, YYYY")});
        } else if (series.getDaysExpireFromPurchase() != null) {
            expiration = this.context.getString(R.string.expired_on_days, series.getDaysExpireFromPurchase().toString());
        } else if (series.getDaysExpireFromUse() != null) {
            expiration = this.context.getString(R.string.expired_on_days, series.getDaysExpireFromUse().toString());
        } else {
            expiration = this.context.getString(R.string.never_expires);
        }
        holder.seriesExpiration.setText(expiration);
        holder.seriesPrice.setText(new Currency(series.getTagPrice().getAmountDouble().doubleValue()).toString());
        if (series.getDescription() != null) {
            holder.seriesDescription.setVisibility(View.VISIBLE);
            holder.seriesDescription.setText(series.getDescription());
        } else {
            holder.seriesDescription.setVisibility(View.GONE);
        }
        // The "" concatenation turns the int into text. Passing a bare int to setText would be
        // read as a string resource ID.
        holder.seriesQuantity.setText("" + series.getQuantity().intValue());
        // The lambda captures this row's Series, so the click reports the object bound here rather
        // than looking one up by position later.
        holder.seriesRowLayout.setOnClickListener(v -> forwardItemClick(this, series, v));
    }

    @Override
    public int getItemCount() {
        return this.seriesList.size();
    }

    /**
     * The parameter is marked Nullable, so implementations should allow a null Series.
     */
    public interface OnItemClickListener {
        void onItemClick(@Nullable Series series);
    }
}

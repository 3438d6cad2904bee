/*
 * Shows a list of specials in a RecyclerView, one special_item_row per entry with its name,
 * upper-cased coupon code and an optional description. Rows are created in onCreateViewHolder and
 * filled in onBindViewHolder. A tap on a row goes through onSpecialClick to the listener, if one
 * was given.
 */
package com.elterix.android.orders.posDesignFlow.specials;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elterix.android.bookerobject.Special;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;

public class SpecialsRecycleAdapter extends RecyclerView.Adapter<SpecialsRecycleAdapter.MyViewHolder> {

    /**
     * The adapter keeps the caller's list itself, so getItemCount and binding read whatever that
     * list holds at the time.
     */
    public SpecialsRecycleAdapter(ArrayList<Special> specialsList, Context context, OnItemClickListener listener) {
        this.specialsList = specialsList;
        this.listener = listener;
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(Special item);
    }

    private ArrayList<Special> specialsList;

    private OnItemClickListener listener;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView specialsTitle;
        public TextView specialsDescription;
        public TextView specialsCode;
        public LinearLayout specialsRowLayout;

        public MyViewHolder(View view) {
            super(view);
            specialsTitle = (TextView) view.findViewById(R.id.specials_item_name);
            specialsDescription = (TextView) view.findViewById(R.id.specials_description);
            specialsCode = (TextView) view.findViewById(R.id.specials_item_code);
            specialsRowLayout = (LinearLayout) view.findViewById(R.id.specials_row_layout);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.special_item_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final Special special = specialsList.get(position);
        holder.specialsTitle.setText(special.getName());
        // A null coupon code throws NullPointerException here, unlike the description, which is
        // null-checked.
        holder.specialsCode.setText(special.getCouponCode().toUpperCase());
        // Visibility is set in both branches because holders are reused. Without the else branch,
        // a row with no description could stay visible with an earlier special's text.
        if(special.getDescription() != null) {
            holder.specialsDescription.setVisibility(View.VISIBLE);
            holder.specialsDescription.setText(special.getDescription());
        } else {
            holder.specialsDescription.setVisibility(View.GONE);
        }

        holder.specialsRowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSpecialClick(special);
            }
        });
    }

    /**
     * This can also be called directly, and with no listener the click is ignored.
     */
    public void onSpecialClick(Special special) {
        if (listener != null) {
            listener.onItemClick(special);
        }
    }


    @Override
    public int getItemCount() {
        return specialsList.size();
    }
}

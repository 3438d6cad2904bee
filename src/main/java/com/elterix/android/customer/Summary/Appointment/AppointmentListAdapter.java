/*
 * Backs a paged list that shows either appointment rows or order rows, picked once by the viewType
 * given to the constructor: 0 means appointments and any other value means orders. The owning
 * fragment replaces items as a whole and then calls notifyDataSetChanged, and getItemView binds
 * each element to a new or recycled row view of the matching kind. getLoadingView supplies the row
 * used while the base endless-scroll adapter is in its loading state.
 */
package com.elterix.android.customer.Summary.Appointment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentActivity;

import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.bookerobject.Order;
import com.elterix.android.interfaces.BookerEndlessScrollBaseAdapter;
import com.elterix.android.views.BookerAppointmentView;
import com.elterix.android.views.BookerOrderView;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;

public final class AppointmentListAdapter extends BookerEndlessScrollBaseAdapter {
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * The fragments replace this list as a whole rather than editing it in place. Elements must be
     * Appointment objects when viewType is 0 and Order objects otherwise, or the casts in
     * getItemView throw ClassCastException.
     */
    public ArrayList items;

    public AppointmentListAdapter(FragmentActivity parent, int viewType) {
        this.viewType = viewType;
        this.context = parent;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList();
    }

    public final int getItemsCount() {
        switch (this.viewType){
            case 0:
               return this.items.size();

            default:
                return this.items.size();
        }


    }

    public final Object getItemObject(int position) {
        switch (this.viewType){
            case 0:
                return this.items.get(position);

            default:
                return this.items.get(position);
        }


    }

    public final long getItemObjectID(int position) {
        return 0;
    }

    /**
     * A position past items.size() throws IndexOutOfBoundsException from items.get, so the count
     * the list asks with must match the current items.
     */
    public final View getItemView(int position, View convertView, ViewGroup parent) {

        // A recycled convertView is cast without a type check. That works because one adapter only
        // creates the one kind of row its viewType selects, so a recycled row is always of that
        // kind.
        switch (this.viewType){
            case 0:
        View view = null;
        if (convertView == null) {
            view = new BookerAppointmentView(context);
            view.setOnClickListener(null);
        } else {
            view = convertView;
        }

        ((BookerAppointmentView) view).setAppointment((Appointment) this.items.get(position));

        return (BookerAppointmentView)view;



            default:




                View view2 = null;
                if (convertView == null) {
                    view2 = new BookerOrderView(context);
                    view2.setOnClickListener(null);
                } else {
                    view2 = convertView;
                }

                ((BookerOrderView) view2).setOrder((Order) this.items.get(position));
                return (BookerOrderView)view2;


        }

    }

    /**
     * Inflates the loading row the first time it is needed and hands back the recycled one
     * afterwards; both view types use the same layout.
     */
    public final View getLoadingView(View convertView) {
        View v = null;
        switch (this.viewType){
            case 0:
                if (convertView == null) {
                    v = this.inflater.inflate(R.layout.listview_item_loading, null);
                    v.setOnClickListener(null);
                    AnimationUtils.loadAnimation(this.context, R.anim.rotate_around_center_point_fixed).setDuration(2000);
                } else {
                    v = convertView;
                }
                break;

            default:
                if (convertView == null) {
                    v = this.inflater.inflate(R.layout.listview_item_loading, null);
                    v.setOnClickListener(null);
                    AnimationUtils.loadAnimation(this.context, R.anim.rotate_around_center_point_fixed).setDuration(2000);
                } else {
                    v = convertView;
                }
                break;

        }

        return v;
    }


    /**
     * Fixed at construction. In every switch of this class, 0 selects BookerAppointmentView rows
     * and any other value selects BookerOrderView rows.
     */
    public final int viewType;

}

/*
 * One ListView adapter serves three pickers, and the constructor overload that applies fixes the
 * mode for good: campaigns for the campaign list fragment, tracking sources for the source
 * fragment, and employees for any other fragment. Each mode keeps its full list in items and a
 * separate copy in filteredItems. Counts, items and rows are read from filteredItems, and the
 * ItemFilter built on first request is given this adapter.
 */
package com.elterix.android.attribution;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.AppFonts;
import com.elterix.android.adapters.ItemFilter;
import com.elterix.android.bookerobject.Attribution.TrackCampaign;
import com.elterix.android.bookerobject.Attribution.TrackCampaigns;
import com.elterix.android.bookerobject.Attribution.TrackSource;
import com.elterix.android.bookerobject.Attribution.TrackSources;
import com.elterix.android.bookerobject.Employee;
import com.elterix.android.customer.Details.TextItemHolder;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;
import java.util.Collections;

// mode 0 lists campaigns, mode 1 lists sources, mode 2 lists employees
public final class AttributionListAdapter extends BaseAdapter implements Filterable {
    /**
     * Full list for the current mode. It is a raw ArrayList so one field can hold campaigns,
     * sources or employees, and the casts happen where rows are read.
     */
    public ArrayList items;
    /**
     * Rows actually shown. It starts as a shallow copy of items, so replacing or shrinking it
     * leaves items untouched.
     */
    public ArrayList filteredItems;
    public final LayoutInflater inflater;
    /**
     * Created on the first getFilter call and then reused for the life of the adapter.
     */
    public ItemFilter filter;
    /**
     * Kept for the mode 0 and mode 1 casts, which read the owning fragment's source.
     */
    public final Fragment fragment;

    public final int mode;

    /**
     * Any fragment whose static type is not one of the two attribution fragments lands here and
     * lists employees sorted by name.
     */
    public AttributionListAdapter(Fragment f) {
        mode = 2;
        fragment = f;
        inflater = f.getActivity().getLayoutInflater();
        items = Employee.getEmployees();
        items = Employee.sortEmployeesByName(items);
        filteredItems = new ArrayList();
        filteredItems.addAll(items);
    }

    public AttributionListAdapter(AttributionCampaignListFragment f) {
        mode = 0;
        fragment = f;
        inflater = f.getActivity().getLayoutInflater();
        // Reads f.source, so the campaign fragment sets that field first. Sorting uses the
        // campaigns' natural order.
        items = TrackCampaigns.getCampaignsForSource(f.source);
        Collections.sort(items);
        filteredItems = new ArrayList();
        filteredItems.addAll(items);
    }

    public AttributionListAdapter(AttributionSourceFragment f) {
        mode = 1;
        fragment = f;
        inflater = f.getActivity().getLayoutInflater();
        items = TrackSources.getTrackingSources();
        // Sources are shown in reverse of their natural order.
        Collections.sort(items, Collections.reverseOrder());
        filteredItems = new ArrayList();
        filteredItems.addAll(items);
    }

    /**
     * Returns the filtered size, or 0 when filteredItems is null. If items is null, it is first
     * rebuilt from the same source the constructor used and copied into filteredItems.
     */
    @Override
    public int getCount() {
        switch (mode) {
            case 1: {
                if (items == null) {
                    items = TrackSources.getTrackingSources();
                    filteredItems = new ArrayList();
                    filteredItems.addAll(items);
                }
                return filteredItems == null ? 0 : filteredItems.size();
            }
            case 0: {
                if (items == null) {
                    // The cast holds because only the campaign-fragment constructor sets mode 0.
                    items = TrackCampaigns.getCampaignsForSource(((AttributionCampaignListFragment) fragment).source);
                    filteredItems = new ArrayList();
                    filteredItems.addAll(items);
                }
                return filteredItems == null ? 0 : filteredItems.size();
            }default:{

                if (items == null) {
                    items = Employee.getEmployees();
                    items = Employee.sortEmployeesByName(items);
                    filteredItems = new ArrayList();
                    filteredItems.addAll(items);
                }
                return filteredItems == null ? 0 : filteredItems.size();
            }
        }
    }

    @Override
    public Filter getFilter() {
        // mode is final, so the filter cached on the first call always matches this adapter's
        // mode. Each mode uses a different ItemFilter constructor.
        switch (mode) {
            case 1:
                if (filter == null) {
                    filter = new ItemFilter(this, 0);
                }
                return filter;
            case 0:
                if (filter == null) {
                    filter = new ItemFilter(this);
                }
                return filter;
            default:{
                if (filter == null) {
                    filter = new ItemFilter(this, null);
                }
                return filter;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        // Mode 0 and the employee mode index filteredItems directly. Mode 1 goes through
        // getSourceAt, which returns null only when items is null.
        switch (mode) {
            case 0:
                return filteredItems == null ? null : filteredItems.get(position);
            case 1:
                return getSourceAt(position);
            default:
                return filteredItems == null ? null : (Employee)filteredItems.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers identify a row by position, as the campaign list does
        // through getItem.
        return 0;
    }

    /**
     * position is an index into the filtered list, and a position past its end throws
     * IndexOutOfBoundsException from ArrayList.get.
     */
    public TrackSource getSourceAt(int position){
        if(items != null)
            return (TrackSource) filteredItems.get(position);
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each mode has its own holder class on the same layout. Reusing convertView is sound
        // because one adapter only ever produces rows of its single mode.
        switch (mode) {

            case 0:
                final View rowView;

                if (convertView == null) {
                    // With a null parent, the row root's own layout parameters from XML are not
                    // applied.
                    rowView = inflater.inflate(R.layout.calendar_appointment_child_create_list_item, null);

                    final CampaignViewHolder viewHolder = new CampaignViewHolder();

                    viewHolder.nameView = (TextView) rowView.findViewById(R.id.field_name);
                    rowView.setTag(viewHolder);

                } else {
                    rowView = convertView;
                }
                final CampaignViewHolder hlder = (CampaignViewHolder) rowView.getTag();
                hlder.nameView.setText(((TrackCampaign) filteredItems.get(position)).getName());

                return rowView;
            case 1:
                View rowVew;

                if (convertView == null) {
                    rowVew = inflater.inflate(R.layout.calendar_appointment_child_create_list_item, null);

                    final SourceViewHolder viewHolder = new SourceViewHolder();

                    viewHolder.nameView = (TextView) rowVew.findViewById(R.id.field_name);
                    rowVew.setTag(viewHolder);

                } else {
                    rowVew = convertView;
                }
                // Mode 1 rows cast fragment to AttributionSourceFragment to compare each source's
                // id with the selected source.
                final SourceViewHolder holder = (SourceViewHolder) rowVew.getTag();
                holder.nameView.setText(getSourceAt(position).getName());

                // the currently selected source is shown in bold italic
                if (((AttributionSourceFragment)fragment).source != null && (getSourceAt(position).getiD() == ((AttributionSourceFragment)fragment).source.getiD()))
                    holder.nameView.setTypeface((AppFonts.avertaBoldItalic = AppFonts.loadTypeface(((AttributionSourceFragment)fragment).getActivity(), AppFonts.avertaBoldItalic, "fonts/Averta/Averta-BoldItalic.otf")));
                else
                    holder.nameView.setTypeface(AppFonts.getAvertaRegular(((AttributionSourceFragment)fragment).getActivity()));
                return rowVew;
            default:{
                final View v;

                if (convertView == null) {
                    v = inflater.inflate(R.layout.calendar_appointment_child_create_list_item, null);

                    final TextItemHolder h = new TextItemHolder();
                    h.textView = (TextView) v.findViewById(R.id.field_name);
                    v.setTag(h);
                } else {
                    v = convertView;
                }
                final TextItemHolder textHolder = (TextItemHolder) v.getTag();
                // Employee rows show the full name and use the shared TextItemHolder rather than a
                // holder from this package.
                textHolder.textView.setText(((Employee)filteredItems.get(position)).getFullName());
                return v;
            }
        }
    }
}

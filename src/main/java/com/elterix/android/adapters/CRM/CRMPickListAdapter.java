/*
 * Shows a list of named options as text rows, setting the one whose id matches selectedId in the
 * selected typeface and the rest in the default one. The constructor sorts the given options with
 * PositionComparator. getView, getItem and getItemId then read that sorted list by index. The
 * Option factories build options from state or country lists.
 */
package com.elterix.android.adapters.CRM;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elterix.bookerandroid.R;

import app.util.AppFonts;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public final class CRMPickListAdapter extends BaseAdapter {
    public final long selectedId;
    public final LayoutInflater inflater;
    public final Typeface selectedTypeface, defaultTypeface;
    public final ArrayList<Option> options;

    /**
     * Collections.sort reorders the caller's list in place, and the adapter keeps that same list
     * rather than a copy, so the caller sees the sorted order too.
     */
    public CRMPickListAdapter(FragmentActivity context, ArrayList<Option> options, long selectedId) {
        this.options = options;
        this.selectedId = selectedId;
        this.inflater = LayoutInflater.from(context);
        this.selectedTypeface = AppFonts.getSelectedTypeface(context);
        this.defaultTypeface = AppFonts.getDefaultTypeface(context);

        Collections.sort(options, new PositionComparator());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is passed in; the inflated layout's root must be a
        // TextView or this cast throws ClassCastException.
        TextView textView = (TextView) ((convertView == null) ? inflater.inflate(R.layout.calendar_appointment_child_list_item, parent, false) : convertView);

        Option option = (Option) getItem(position);
        textView.setText(option.name);

        // A selected id of -1 means nothing is selected
        if (option.id == this.selectedId && this.selectedId != -1L) {
            textView.setTypeface(selectedTypeface);
        } else {
            textView.setTypeface(defaultTypeface);
        }

        return textView;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the option's own id rather than its position, which is the same value selectedId
        // is compared against in getView.
        return options.get(position).id;
    }

    public static class Option implements Serializable {
        /**
         * The factories set position to the element's index in the source list, so the third
         * country gets position 2.
         */
        long id, position;
        String name;

        public Option(String name, long id, long position) {
            this.name = name;
            this.id = id;
            this.position = position;
        }

        /** One option per state: its name and id, in list order. */
        public static ArrayList<Option> fromStateArray(ArrayList states) {
            ArrayList<Option> options = new ArrayList<>();
            for (int i = 0; i < states.size(); i++) {
                // The list is raw, so each element is cast to State here; any other element type
                // throws ClassCastException.
                com.elterix.android.bookerobject.State state = (com.elterix.android.bookerobject.State) states.get(i);
                options.add(new Option(state.getName(), state.getiD(), i));
            }
            return options;
        }

        /** One option per country: its name and id, in list order. */
        public static ArrayList<Option> fromCountryArray(ArrayList<com.elterix.android.bookerobject.Country> countries) {
            ArrayList<Option> options = new ArrayList<>();
            for (int i = 0; i < countries.size(); i++) {
                options.add(new Option(countries.get(i).getName(), countries.get(i).getID(), i));
            }
            return options;
        }
    }
}

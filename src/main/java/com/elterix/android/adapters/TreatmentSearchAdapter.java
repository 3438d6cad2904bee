/*
 * Shows searchable treatments as rows with name, duration and price, optionally for one employee.
 * Count, items and IDs come from the treatments list, not from the list passed to the ArrayAdapter
 * constructor. Filtering is delegated to a lazily created ItemFilter. The arrow text and both
 * colors must be set before rows are first built, since they are applied only when a row view is
 * inflated.
 */
package com.elterix.android.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.elterix.android.bookerobject.EmployeeTreatment;
import com.elterix.android.bookerobject.Treatment;
import com.elterix.bookerandroid.R;

import java.util.List;

public final class TreatmentSearchAdapter extends ArrayAdapter implements Filterable {
    public String arrowText;
    public int arrowColor;
    public int contactColor;
    public Long employeeId;
    public List<Treatment> items;
    public List treatments;
    public ItemFilter filter;

    public TreatmentSearchAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
    }

    @Override
    public final int getCount() {
        // treatments must be assigned before the adapter is queried, since it is read directly
        // here.
        return this.treatments.size();
    }

    @Override
    public final Filter getFilter() {
        if (this.filter == null) {
            this.filter = new ItemFilter(this);
        }
        return this.filter;
    }

    @Override
    public final Object getItem(int position) {
        return this.treatments.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The ID is the treatment's hash code, so equal treatments share an ID.
        return this.treatments.get(position).hashCode();
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // Views are reused, so the holder and fixed styling are set only on first inflation.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.booker_search_item, (ViewGroup) null);
            SearchItemHolder searchItemHolder = new SearchItemHolder();
            searchItemHolder.title = (TextView) view.findViewById(R.id.booker_search_item_title);
            searchItemHolder.contact = (TextView) view.findViewById(R.id.booker_search_item_contact);
            searchItemHolder.arrow = (TextView) view.findViewById(R.id.booker_search_item_arrow);
            searchItemHolder.contact.setTextColor(this.contactColor);
            searchItemHolder.arrow.setText(this.arrowText);
            searchItemHolder.arrow.setVisibility(View.VISIBLE);
            searchItemHolder.arrow.setTextColor(this.arrowColor);
            view.setTag(searchItemHolder);
        }
        Treatment treatment = (Treatment) this.treatments.get(position);
        // A null entry returns the view unchanged, so a reused view keeps the previous row's text.
        if (treatment != null) {
            SearchItemHolder holder = (SearchItemHolder) view.getTag();
            EmployeeTreatment emptyEmployeeTreatment = treatment.getEmptyEmployeeTreatment();
            // Without an employee ID, the empty employee treatment supplies duration and price;
            // otherwise that employee's entry does.
            if (this.employeeId != null) {
                emptyEmployeeTreatment = treatment.getEmployeeTreatment(this.employeeId);
            }
            String name = treatment.getName();
            int treatmentDuration = emptyEmployeeTreatment.getTreatmentDuration();
            int hours = 0;
            // Whole hours are split off by repeated subtraction: 135 minutes leaves hours 2 and 15
            // minutes, while 60 leaves 1 and 0.
            while (treatmentDuration >= 60) {
                hours++;
                treatmentDuration -= 60;
            }
            String str = " (";
            // Each part appears only when nonzero, with a space only when both appear. 45 minutes
            // gives " (45min)" and a duration of 0 gives " ()".
            if (hours > 0) {
                str = android.support.v4.media.CommonHelpers.concatIntAndString(" (", hours, "hr");
                if (treatmentDuration > 0) {
                    str = str + " ";
                }
            }
            if (treatmentDuration > 0) {
                str = str + treatmentDuration + "min";
            }
            String durationText = str + ")";
            holder.title.setText(new SpannableString(name + durationText));
            // The contact line shows the requested price.
            holder.contact.setText("" + emptyEmployeeTreatment.getRequestedPrice().toString());
        }
        return view;
    }
}

/*
 * Shows a list of CRMPickListAdapter.Option entries as TextViews, each displaying the option's
 * name. The row whose id equals selectedId gets selectedTypeface and every other row gets
 * defaultTypeface. The caller fills the public fields and must set them before the list asks for
 * views. getItemId reports the option id rather than the row position.
 */
package com.elterix.android.adapters.CRM;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elterix.bookerandroid.R;

import java.util.ArrayList;

public final class OptionListAdapter extends BaseAdapter
{

    public final int getCount()
    {
        return options.size();
    }

    public final Object getItem(int position)
    {
        return options.get(position);
    }

    public final long getItemId(int position)
    {
        return ((CRMPickListAdapter.Option)options.get(position)).id;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is reused as it is, and a new one is inflated only when none is given, so
        // the inflated layout's root must be a TextView.
        TextView tv = (TextView) convertView;
        View v = tv;
        if(tv == null)
            v = (TextView) inflater.inflate(R.layout.calendar_appointment_child_list_item, parent, false);
        CRMPickListAdapter.Option op = (CRMPickListAdapter.Option)options.get(position);
        ((TextView)v).setText(op.name);
        // A selectedId of -1 means no selection, so an option whose own id is -1 still gets the
        // default typeface. Both branches set a typeface because a recycled view may still carry
        // the previous row's.
        if(op.id == selectedId && selectedId != -1L)
            ((TextView)v).setTypeface(selectedTypeface);
        else
            ((TextView)v).setTypeface(defaultTypeface);
        return v;
    }

    public ArrayList options;
    public LayoutInflater inflater;
    public Typeface selectedTypeface;
    public Typeface defaultTypeface;
    public long selectedId;
}

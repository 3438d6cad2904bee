/*
 * Backs a spinner with a fixed array of strings, one text row per element. The closed spinner view
 * is inflated fresh on every call, while drop-down rows are recycled through an ItemViewHolder
 * kept in the view tag. Data-set observers are accepted but never stored, so nothing is told when
 * the array's contents change.
 */
package com.elterix.android.settings;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elterix.bookerandroid.R;

public final class StringArrayAdapter implements SpinnerAdapter
{
    public final String[] items;
    public final LayoutInflater inflater;

    public StringArrayAdapter(FragmentActivity activity, String[] items)
    {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @Override
    public int getCount()
    {
        // A null array counts as zero rows.
        return items != null ? items.length : 0;
    }

    @Override
    public Object getItem(int i)
    {
        // A null array or an index at or past the end gives null instead of throwing.
        if ((items == null) || (i >= items.length))
        {
            return null;
        }

        return items[i];
    }

    @Override
    public long getItemId(int i)
    {
        // Every row reports id 0 and hasStableIds is false, so ids carry no meaning.
        return 0;
    }

    @Override
    public int getItemViewType(int i)
    {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup)
    {
        // convertView is ignored here, so each call inflates a new text_item row.
        View rootView = inflater.inflate(R.layout.text_item, viewGroup, false);
        ((TextView) rootView.findViewById(R.id.text)).setText(items[i]);

        if (i == -1)
        {
            ((TextView) rootView.findViewById(R.id.text)).setError(null);
        }

        return rootView;
    }

    @Override
    public int getViewTypeCount()
    {
        return 1;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public boolean isEmpty()
    {
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver)
    {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver)
    {

    }

    @Override
    public View getDropDownView(int i, View convertView, ViewGroup viewGroup)
    {
        // Any convertView with a non-null tag is assumed to hold an ItemViewHolder; a missing or
        // untagged view gets a fresh text_list_item row.
        if ((convertView == null) || (convertView.getTag() == null))
        {
            convertView = inflater.inflate(R.layout.text_list_item, viewGroup, false);
            ItemViewHolder holder = new ItemViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        }

        ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
        holder.textView.setText(items[i]);

        return convertView;
    }
}

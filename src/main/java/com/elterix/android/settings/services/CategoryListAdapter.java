/*
 * Adapter that shows service categories as single-line rows and marks the one matching selected in
 * a bold italic font. Callers assign inflater, categories and selected directly before the list
 * asks for views.
 */
package com.elterix.android.settings.services;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.AppFonts;
import app.util.FragmentNavigator;

import com.elterix.android.bookerobject.Treatment;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;

public final class CategoryListAdapter extends BaseAdapter
{

    /**
     * Must be set before getView runs, because each new row is inflated with it.
     */
    public LayoutInflater inflater;
    /**
     * Holds Treatment.Category objects; null counts as an empty list.
     */
    public ArrayList categories;
    /**
     * Matched by id rather than by reference, so a separate copy of the chosen category is still
     * highlighted.
     */
    public Treatment.Category selected;

    public CategoryListAdapter()
    {
    }

    public int getCount()
    {
        if(categories == null)
            return 0;
        return categories.size();
    }

    public Object getItem(int i)
    {
        if(categories != null)
            return (Treatment.Category)categories.get(i);
        else
            return null;
    }

    public long getItemId(int i)
    {
        // Every row reports id 0.
        return 0L;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1;
        NameViewHolder nameviewholder;
        Treatment.Category category;
        // A recycled row without a holder tag is not reused; a fresh row is inflated in its place.
        if(view == null || view.getTag() == null)
        {
            view1 = inflater.inflate(R.layout.settings_service_list_item, viewgroup, false);
            nameviewholder = new NameViewHolder();
            nameviewholder.nameView = (TextView)view1.findViewById(R.id.name);
            view1.setTag(nameviewholder);
            view = view1;
        } else
        {
            nameviewholder = (NameViewHolder)view.getTag();
        }
        // The typeface is set on every bind, in both branches, because a recycled row may still
        // carry the other font.
        category = (Treatment.Category)categories.get(i);
        // The selected category is shown in the cached bold italic font
        if(selected != null && category.getId() == selected.getId())
            nameviewholder.nameView.setTypeface(AppFonts.avertaBoldItalic = AppFonts.loadTypeface(FragmentNavigator.activity, AppFonts.avertaBoldItalic, "fonts/Averta/Averta-BoldItalic.otf"));
        else
            nameviewholder.nameView.setTypeface(AppFonts.getAvertaRegular(FragmentNavigator.activity));
        nameviewholder.nameView.setText(category.getName());
        return view;
    }
}

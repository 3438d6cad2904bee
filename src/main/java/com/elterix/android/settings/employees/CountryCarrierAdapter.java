/*
 * Feeds a spinner with either mobile carriers or countries held in one untyped ArrayList. The
 * constructor fills the list by mode and snapshots the country of the location settings' address
 * as selectedCountry; the index helpers let a caller preselect a row, and the typed getters cast
 * entries to Country or MobileCarrier. Rendering switches on mode 0 for carriers and any other
 * value for countries, so mode 0 shows carriers throughout and mode 1 countries throughout.
 * Observers are never stored, so later changes to the list are not announced.
 */
package com.elterix.android.settings.employees;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elterix.android.bookerobject.Country;
import com.elterix.android.bookerobject.LocationSettings;
import com.elterix.android.bookerobject.MobileCarrier;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;

public final class CountryCarrierAdapter implements SpinnerAdapter
{
    /**
     * Chooses both the list loaded in the constructor and the rendering branch used afterwards.
     */
    public final int mode;

    public final LayoutInflater inflater;
    /**
     * Raw list whose element type depends on mode: MobileCarrier entries for mode 0, Country
     * entries for mode 1.
     */
    public final ArrayList items;

    /**
     * Looked up once at construction, so later changes to the location settings do not update it.
     */
    public final Country selectedCountry;

    public CountryCarrierAdapter(FragmentActivity activity, int mode)
    {
        // 1 lists countries, any other mode lists mobile carriers
        this.mode = mode;

        // Both branches set inflater and selectedCountry identically; only the source of items
        // differs.
        if (mode != 1)
        {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            selectedCountry = Country.findCountryByName(LocationSettings.getSettings().getAddress().getCountry().getName());
            items = MobileCarrier.getMobileCarriers();
        }
        else
        {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            selectedCountry = Country.findCountryByName(LocationSettings.getSettings().getAddress().getCountry().getName());
            items = Country.getCountries();
        }
    }

    /**
     * Linear search by name equality that needs mode 1, because every entry is cast to Country.
     * Example: countries [France, Germany, Italy] with Germany selected returns 1; a name not in
     * the list returns 0, the same as the first row, so a miss looks like a match at index 0.
     */
    public int indexOfSelectedCountry()
    {
        int index = 0;

        for (Country c : (ArrayList<Country>) items)
        {
            if (c.name.equals(selectedCountry.name))
            {
                return index;
            }

            index++;
        }

        return 0;
    }

    /**
     * Returns the position of the first carrier whose iD equals id; index stays 0 and serves as
     * the result for a null list or no match, so an unknown id preselects the first carrier. Needs
     * mode 0, since entries are cast to MobileCarrier.
     */
    public int indexOfCarrierId(long id)
    {
        int index = 0;

        if (items != null)
        {
            for (int i = 0; i < items.size(); i++)
            {
                if (((MobileCarrier) items.get(i)).iD == id)
                {
                    return i;
                }
            }
        }

        return index;
    }

    public Country getCountryAt(int i)
    {
        // A null list or an index at or past the end gives null.
        if ((items == null) || (i >= items.size()))
        {
            return null;
        }

        return (Country) items.get(i);
    }

    public MobileCarrier getMobileCarrierAt(int i)
    {
        if ((items == null) || (i >= items.size()))
        {
            return null;
        }

        return (MobileCarrier) items.get(i);
    }

    @Override
    public int getCount()
    {
        // Both cases return the list size, or 0 for a null list.
        switch (mode)
        {
            case 0:
            {
                return items != null ? items.size() : 0;
            }
            default:
            {
                return items != null ? items.size() : 0;
            }
        }
    }

    @Override
    public Object getItem(int i)
    {
        // Mode 0 returns a MobileCarrier and any other mode a Country, each null when out of
        // range.
        switch (mode)
        {
            case 0:
            {
                return getMobileCarrierAt(i);
            }
            default:
            {
                return getCountryAt(i);
            }
        }
    }

    @Override
    public long getItemId(int i)
    {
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
        switch (mode)
        {
            case 0:
            {
                // The closed view inflates a new text_item row on every call; a null carrier entry
                // shows empty text.
                View rootView = inflater.inflate(R.layout.text_item, viewGroup, false);

                if (items.get(i) != null)
                {
                    ((TextView) rootView.findViewById(R.id.text)).setText(((MobileCarrier) items.get(i)).getName());
                }
                else
                {
                    ((TextView) rootView.findViewById(R.id.text)).setText("");
                }

                return rootView;
            }
            default:
            {
                View rootView = inflater.inflate(R.layout.text_item, viewGroup, false);
                ((TextView) rootView.findViewById(R.id.text)).setText(((Country) items.get(i)).name);
                // Country rows get a 24-pixel left padding that carrier rows lack; setPadding
                // takes pixels, not dp.
                rootView.setPadding(24, 0, 0, 0);

                return rootView;
            }
        }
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
        switch (mode)
        {
            case 0:
            {
                CarrierViewHolder holder;

                // A recycled view is reused only if tagged. Carrier rows are tagged with an
                // CarrierViewHolder and country rows with a CountryViewHolder, so a view from the
                // other mode would fail the cast.
                if ((convertView == null) || (convertView.getTag() == null))
                {
                    convertView = inflater.inflate(R.layout.text_list_item, viewGroup, false);

                    holder = new CarrierViewHolder();
                    holder.textView = (TextView) convertView.findViewById(R.id.text);
                    convertView.setTag(holder);
                }
                else
                {
                    holder = (CarrierViewHolder) convertView.getTag();
                }

                // A null carrier entry clears the recycled row's text so an earlier carrier name
                // does not linger.
                if (items.get(i) != null)
                {
                    holder.textView.setText(((MobileCarrier) items.get(i)).getName());
                }
                else
                {
                    holder.textView.setText("");
                }

                return convertView;
            }
            default:
            {
                CountryViewHolder holder;

                // Same reuse rule as the carrier branch, but the tag is cast to CountryViewHolder.
                if ((convertView == null) || (convertView.getTag() == null))
                {
                    convertView = inflater.inflate(R.layout.text_list_item, viewGroup, false);

                    holder = new CountryViewHolder();
                    holder.textView = (TextView) convertView.findViewById(R.id.text);
                    convertView.setTag(holder);
                }
                else
                {
                    holder = (CountryViewHolder) convertView.getTag();
                }

                holder.textView.setText(((Country) items.get(i)).name);

                return convertView;
            }
        }
    }
}
